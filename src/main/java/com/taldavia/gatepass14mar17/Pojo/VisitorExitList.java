/*
 * Holds one visitor exit record as eleven Strings: an account id, entry date and time, host mobile
 * and name, visitor name, exit id, image link, visitor type, building name and address. The
 * constructor fills every field, and each field has a plain getter and setter. Date and time are
 * kept as text, so nothing here parses, orders or compares them, and any format a caller passes is
 * stored unchanged.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class VisitorExitList {

    /**
     * The fields have no access modifier, so other classes in the Pojo package can access them
     * directly.
     */
    String exitaccountId;
    String exitentrydate;
    String exitentrytime;
    String exithostmobile;
    String exithostname;
    String exitvisitorname;
    String visitorexitid;
    String imagelink;
    String visitortype;
    String buildingname;
    String address;


    /**
     * The parameter order follows the field declaration order: account id, entry date, entry time,
     * host mobile, host name, visitor name, exit id, image link, visitor type, building name,
     * address. Every argument is a String, so a swapped pair still compiles and is stored in the
     * wrong field.
     */
    public VisitorExitList(String exitaccountId, String exitentrydate, String exitentrytime, String exithostmobile, String exithostname, String exitvisitorname, String visitorexitid, String imagelink, String visitortype, String buildingname, String address) {
        this.exitaccountId = exitaccountId;
        this.exitentrydate = exitentrydate;
        this.exitentrytime = exitentrytime;
        this.exithostmobile = exithostmobile;
        this.exithostname = exithostname;
        this.exitvisitorname = exitvisitorname;
        this.visitorexitid = visitorexitid;
        this.imagelink = imagelink;
        this.visitortype = visitortype;
        this.buildingname = buildingname;
        this.address = address;
    }

    public String getVisitortype() {
        return visitortype;
    }

    public void setVisitortype(String visitortype) {
        this.visitortype = visitortype;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getVisitorexitid() {
        return visitorexitid;
    }

    public void setVisitorexitid(String visitorexitid) {
        this.visitorexitid = visitorexitid;
    }


    public String getExitaccountId() {
        return exitaccountId;
    }

    public void setExitaccountId(String exitaccountId) {
        this.exitaccountId = exitaccountId;
    }

    public String getExitentrydate() {
        return exitentrydate;
    }

    public void setExitentrydate(String exitentrydate) {
        this.exitentrydate = exitentrydate;
    }

    public String getExitentrytime() {
        return exitentrytime;
    }

    public void setExitentrytime(String exitentrytime) {
        this.exitentrytime = exitentrytime;
    }

    public String getExithostmobile() {
        return exithostmobile;
    }

    public void setExithostmobile(String exithostmobile) {
        this.exithostmobile = exithostmobile;
    }

    public String getExithostname() {
        return exithostname;
    }

    public void setExithostname(String exithostname) {
        this.exithostname = exithostname;
    }

    public String getExitvisitorname() {
        return exitvisitorname;
    }

    public void setExitvisitorname(String exitvisitorname) {
        this.exitvisitorname = exitvisitorname;
    }
}
