/*
 * Holds one row of a report of visitors in a building as thirteen Strings. The row covers the
 * visitor's details, the host's name and mobile, a purpose, an entry date and time, a building
 * name, an address and an image URL. The constructor fills every field, and each field has a plain
 * getter and setter. Two address fields exist: address and visitoraddress are separate, and
 * nothing copies one into the other.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class VisitorsInBuildingReports {

    String visitorname;
    String hostname;
    String hostmobile;
    String visitoremail;
    String visitormobile;
    String visitoraddress;
    String visitorvehicleno;
    String purpose;
    String entrytime;
    /**
     * This field is distinct from visitoraddress, and the constructor fills the two from different
     * arguments.
     */
    String address;
    String buildingname;
    String android_image_url;
    /**
     * The entry date is plain text with no parsing, so sorting or comparing rows by it depends on
     * whatever format the caller supplies.
     */
    String entrydate;

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    /**
     * The parameter order differs from the field declaration order, so callers must follow this
     * signature and not the field list. The order is entry date, image URL, address, building
     * name, visitor name, host name, host mobile, visitor email, visitor mobile, visitor address,
     * vehicle number, entry time, purpose. For example, the twelfth argument is the entry time
     * even though purpose is declared before entrytime. Because every parameter is a String, a
     * wrong order compiles without error.
     */
    public VisitorsInBuildingReports(String entrydate, String android_image_url,String address, String buildingname, String visitorname, String hostname, String hostmobile, String visitoremail, String visitormobile, String visitoraddress, String visitorvehicleno, String entrytime, String purpose) {
        this.visitorname = visitorname;
        this.hostname = hostname;
        this.hostmobile = hostmobile;
        this.visitoremail = visitoremail;
        this.visitormobile = visitormobile;
        this.visitoraddress = visitoraddress;
        this.visitorvehicleno = visitorvehicleno;
        this.purpose = purpose;
        this.entrytime = entrytime;
        this.address = address;
        this.buildingname = buildingname;
        this.android_image_url = android_image_url;
        this.entrydate = entrydate;
    }

    public String getAndroid_image_url() {
        return android_image_url;
    }

    public void setAndroid_image_url(String android_image_url) {
        this.android_image_url = android_image_url;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getVisitoremail() {
        return visitoremail;
    }

    public void setVisitoremail(String visitoremail) {
        this.visitoremail = visitoremail;
    }

    public String getVisitormobile() {
        return visitormobile;
    }

    public void setVisitormobile(String visitormobile) {
        this.visitormobile = visitormobile;
    }

    public String getVisitoraddress() {
        return visitoraddress;
    }

    public void setVisitoraddress(String visitoraddress) {
        this.visitoraddress = visitoraddress;
    }

    public String getVisitorvehicleno() {
        return visitorvehicleno;
    }

    public void setVisitorvehicleno(String visitorvehicleno) {
        this.visitorvehicleno = visitorvehicleno;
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

    public String getHostmobile() {
        return hostmobile;
    }

    public void setHostmobile(String hostmobile) {
        this.hostmobile = hostmobile;
    }
}
