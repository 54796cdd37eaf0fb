/*
 * Carries one vehicle log entry: the visitor's name and mobile, the vehicle number and type, entry
 * and exit dates and times, and an image link, all held as strings. The constructor sets every
 * field at once, and each field has a plain getter and setter with no validation. Dates and times
 * therefore stay in whatever text form the caller passes.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class VehicleLogList {

    String visitorname;
    String vehicleno;
    String vehicletype;
    String exittime;
    String entrytime;
    String mobileno;
    String entrydate;
    String exitdate;
    String imagelink;

    /**
     * Unlike the two other log classes, exittime comes before entrytime here; for example new
     * VehicleLogList(name, no, type, "18:00", "09:00", ...) stores 18:00 as the exit and 09:00 as
     * the entry.
     */
    public VehicleLogList(String visitorname, String vehicleno, String vehicletype, String exittime, String entrytime, String mobileno, String entrydate, String exitdate, String imagelink) {
        this.visitorname = visitorname;
        this.vehicleno = vehicleno;
        this.vehicletype = vehicletype;
        this.exittime = exittime;
        this.entrytime = entrytime;
        this.mobileno = mobileno;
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

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getExittime() {
        return exittime;
    }

    public void setExittime(String exittime) {
        this.exittime = exittime;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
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
