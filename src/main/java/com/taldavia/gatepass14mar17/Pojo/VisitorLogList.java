/*
 * Carries one visitor log entry seen from the visitor's side: visitor and host names, purpose,
 * entry and exit dates and times, and an image link, all as strings. The constructor sets all
 * eight fields, and plain getters and setters expose them without checks, so empty or null values
 * are stored as given.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class VisitorLogList {

    String visitorname;
    String hostname;
    String entrytime;
    String exittime;
    String visitorpurpose;
    String entrydate;
    String exitdate;
    /**
     * imagelink is held as text only; nothing here loads or checks it.
     */
    String imagelink;

    /**
     * The order is visitorname then hostname, the reverse of HostLogList, which starts with
     * hostname. Both are Strings, so swapping them compiles and shows the wrong names.
     */
    public VisitorLogList(String visitorname, String hostname, String entrytime, String exittime, String visitorpurpose, String entrydate, String exitdate, String imagelink) {
        this.visitorname = visitorname;
        this.hostname = hostname;
        this.entrytime = entrytime;
        this.exittime = exittime;
        this.visitorpurpose = visitorpurpose;
        this.entrydate = entrydate;
        this.exitdate = exitdate;
        this.imagelink = imagelink;
    }

    public String getVisitorname() {
        return visitorname;
    }

    public void setVisitorname(String visitorname) {
        this.visitorname = visitorname;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public String getExittime() {
        return exittime;
    }

    public void setExittime(String exittime) {
        this.exittime = exittime;
    }

    public String getVisitorpurpose() {
        return visitorpurpose;
    }

    public void setVisitorpurpose(String visitorpurpose) {
        this.visitorpurpose = visitorpurpose;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getExitdate() {
        return exitdate;
    }

    public void setExitdate(String exitdate) {
        this.exitdate = exitdate;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }
}
