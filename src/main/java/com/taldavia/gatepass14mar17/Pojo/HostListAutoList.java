/*
 * Holds one host record as five Strings: a name, email, mobile, address and id. The constructor
 * sets all five, and each has a plain getter and setter. Values are stored unchanged and without
 * validation.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class HostListAutoList {
    String autohostname;
    String autohostemail;

    /**
     * The parameters are in the order name, email, mobile, address, id. This differs from the
     * order in which the fields are declared, because mobile, address and id are declared at the
     * bottom of the class.
     */
    public HostListAutoList(String autohostname, String autohostemail, String autohostmobile, String autohostaddress, String autoId) {
        this.autohostname = autohostname;
        this.autohostemail = autohostemail;
        this.autohostmobile = autohostmobile;
        this.autohostaddress = autohostaddress;
        this.autoId = autoId;
    }

    public String getAutohostname() {
        return autohostname;
    }

    public void setAutohostname(String autohostname) {
        this.autohostname = autohostname;
    }

    public String getAutohostemail() {
        return autohostemail;
    }

    public void setAutohostemail(String autohostemail) {
        this.autohostemail = autohostemail;
    }

    public String getAutohostmobile() {
        return autohostmobile;
    }

    public void setAutohostmobile(String autohostmobile) {
        this.autohostmobile = autohostmobile;
    }

    public String getAutohostaddress() {
        return autohostaddress;
    }

    public void setAutohostaddress(String autohostaddress) {
        this.autohostaddress = autohostaddress;
    }

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    /**
     * These fields are declared below the methods that read them, which Java permits because a
     * field is in scope throughout its class.
     */
    String autohostmobile;
    String autohostaddress;
    String autoId;
}
