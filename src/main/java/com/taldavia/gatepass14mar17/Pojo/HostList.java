/*
 * Holds one host record as seven strings: name, e-mail, mobile, address, an id, and the building's
 * name and id. The constructor fills every field from its arguments, and each field has a plain
 * getter and setter with no checks, so null or empty values are stored and returned unchanged.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class HostList {

    String hostname;
    String hostemail;
    String hostmobile;
    String hostaddress;
    String id;
    String buildingname;
    String buildingId;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps fields; callers must follow this order.
     */
    public HostList(String hostname, String hostemail, String hostmobile, String hostaddress, String id, String buildingname, String buildingId) {
        this.hostname = hostname;
        this.hostemail = hostemail;
        this.hostmobile = hostmobile;
        this.hostaddress = hostaddress;
        this.id = id;
        this.buildingname = buildingname;
        this.buildingId = buildingId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getHostemail() {
        return hostemail;
    }

    public void setHostemail(String hostemail) {
        this.hostemail = hostemail;
    }

    public String getHostmobile() {
        return hostmobile;
    }

    public void setHostmobile(String hostmobile) {
        this.hostmobile = hostmobile;
    }

    public String getHostaddress() {
        return hostaddress;
    }

    public void setHostaddress(String hostaddress) {
        this.hostaddress = hostaddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
