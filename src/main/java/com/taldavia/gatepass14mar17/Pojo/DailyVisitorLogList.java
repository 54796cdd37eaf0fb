/*
 * Holds one visitor log entry as seven strings, set by the constructor and read through getters;
 * there are no setters.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class DailyVisitorLogList {

    String visitorname;
    String visitorpurpose;
    String entrytime;
    String entrydate;
    String exittime;
    String exitdate;
    String imagelink;

    /**
     * All parameters are strings, so a swapped pair still compiles; the order is name, purpose,
     * entry time, entry date, exit time, exit date, image link.
     */
    public DailyVisitorLogList(String visitorname, String visitorpurpose, String entrytime, String entrydate, String exittime, String exitdate, String imagelink) {
        this.visitorname = visitorname;
        this.visitorpurpose = visitorpurpose;
        this.entrytime = entrytime;
        this.entrydate = entrydate;
        this.exittime = exittime;
        this.exitdate = exitdate;
        this.imagelink = imagelink;
    }

    public String getVisitorname() {
        return visitorname;
    }

    public String getVisitorpurpose() {
        return visitorpurpose;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public String getExittime() {
        return exittime;
    }

    public String getExitdate() {
        return exitdate;
    }

    public String getImagelink() {
        return imagelink;
    }
}
