/*
 * Holds one visitor entry as ten Strings: the visitor's name, email, mobile, address and vehicle
 * number, the host's name and mobile, and a building name, image link and gate name. The
 * constructor sets all ten at once, and each field has a plain getter and setter. No value is
 * validated or transformed, so null or empty strings pass through unchanged.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class VisitorList {

    /**
     * The fields have no access modifier, so classes in the same package can bypass the accessors.
     */
    String visitorname;
    String hostname;
    String hostmobile;
    String visitoremail;
    String visitormobile;
    String visitoraddress;
    String visitorvehicleno;
    String buildingname;
    String imagelink;
    String gatename;

    /**
     * The argument order is visitor name, host name, host mobile, visitor email, visitor mobile,
     * visitor address, vehicle number, building name, image link, gate name. Host details come
     * between the visitor's name and the visitor's other details, and since all arguments are
     * Strings, placing them out of order still compiles.
     */
    public VisitorList(String visitorname, String hostname, String hostmobile, String visitoremail,
                       String visitormobile, String visitoraddress, String visitorvehicleno,
                       String buildingname, String imagelink, String gatename) {
        this.visitorname = visitorname;
        this.hostname = hostname;
        this.hostmobile = hostmobile;
        this.visitoremail = visitoremail;
        this.visitormobile = visitormobile;
        this.visitoraddress = visitoraddress;
        this.visitorvehicleno = visitorvehicleno;
        this.buildingname = buildingname;
        this.imagelink = imagelink;
        this.gatename = gatename;
    }

    public String getGatename() {
        return gatename;
    }

    public void setGatename(String gatename) {
        this.gatename = gatename;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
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
