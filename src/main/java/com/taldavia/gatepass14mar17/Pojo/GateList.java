/*
 * Holds one gate record: a record id plus a building, gate type and gate name, each kept both as a
 * display value and as an id. The constructor fills all seven Strings, and each has a plain getter
 * and setter. No value is checked or changed.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class GateList {

    String Id;
    String buildingname;
    String gatetype;
    String gatename;
    String buildingnameid;

    /**
     * The parameter order is id, building name, gate type, gate name, then the building, gate type
     * and gate name ids. Because every parameter is a String, a wrong order still compiles.
     */
    public GateList(String id, String buildingname, String gatetype, String gatename, String buildingnameid, String gatetypeid, String gatenameid) {
        Id = id;
        this.buildingname = buildingname;
        this.gatetype = gatetype;
        this.gatename = gatename;
        this.buildingnameid = buildingnameid;
        this.gatetypeid = gatetypeid;
        this.gatenameid = gatenameid;
    }

    public String getBuildingnameid() {
        return buildingnameid;
    }

    public void setBuildingnameid(String buildingnameid) {
        this.buildingnameid = buildingnameid;
    }

    public String getGatetypeid() {
        return gatetypeid;
    }

    public void setGatetypeid(String gatetypeid) {
        this.gatetypeid = gatetypeid;
    }

    public String getGatenameid() {
        return gatenameid;
    }

    public void setGatenameid(String gatenameid) {
        this.gatenameid = gatenameid;
    }

    /**
     * These two fields are declared after the accessors that use them, which is legal because a
     * field's scope is the whole class.
     */
    String gatetypeid;
    String gatenameid;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getGatetype() {
        return gatetype;
    }

    public void setGatetype(String gatetype) {
        this.gatetype = gatetype;
    }

    public String getGatename() {
        return gatename;
    }

    public void setGatename(String gatename) {
        this.gatename = gatename;
    }
}
