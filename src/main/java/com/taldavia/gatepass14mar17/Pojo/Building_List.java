/*
 * Holds one building record as ten String values: a name, an address, an id, a pincode, and a
 * country, state and district, each given both as a name and as an id. All values are set together
 * through the constructor and can be read or replaced one at a time through the getters and
 * setters. None of the methods checks or changes a value, so null or empty strings are stored and
 * returned exactly as passed.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class Building_List {

    /**
     * The fields have no access modifier, so classes in the same Pojo package can read and write
     * them directly without the accessors.
     */
    String buildingname;

    /**
     * Every parameter is a String, so swapping two arguments still compiles and silently stores
     * values in the wrong fields. The order is name, address, id, pincode, country, state,
     * district, then the country, state and district ids.
     */
    public Building_List(String buildingname, String buildingadress, String buildingId, String buildingpincode, String buildingcountry, String buildingstate, String buildingdistrict, String buildingcountryid, String buildingstateid, String buildingdistrictid) {
        this.buildingname = buildingname;
        this.buildingadress = buildingadress;
        this.buildingId = buildingId;
        this.buildingpincode = buildingpincode;
        this.buildingcountry = buildingcountry;
        this.buildingstate = buildingstate;
        this.buildingdistrict = buildingdistrict;
        this.buildingcountryid = buildingcountryid;
        this.buildingstateid = buildingstateid;
        this.buildingdistrictid = buildingdistrictid;
    }

    /**
     * Each id accessor pairs with a name accessor of the same level, such as getBuildingcountryid
     * with getBuildingcountry; nothing here keeps the two in step when only one is set.
     */
    public String getBuildingcountryid() {
        return buildingcountryid;
    }

    public void setBuildingcountryid(String buildingcountryid) {
        this.buildingcountryid = buildingcountryid;
    }

    public String getBuildingstateid() {
        return buildingstateid;
    }

    public void setBuildingstateid(String buildingstateid) {
        this.buildingstateid = buildingstateid;
    }

    public String getBuildingdistrictid() {
        return buildingdistrictid;
    }

    public void setBuildingdistrictid(String buildingdistrictid) {
        this.buildingdistrictid = buildingdistrictid;
    }

    /**
     * These fields are declared below the constructor and accessors that use them, which Java
     * allows because a field is in scope across its whole class body.
     */
    String buildingadress;
    String buildingId;
    String buildingpincode;
    String buildingcountry;
    String buildingstate;
    String buildingdistrict;
    String buildingcountryid;
    String buildingstateid;
    String buildingdistrictid;

    public String getBuildingpincode() {
        return buildingpincode;
    }

    public void setBuildingpincode(String buildingpincode) {
        this.buildingpincode = buildingpincode;
    }

    public String getBuildingcountry() {
        return buildingcountry;
    }

    public void setBuildingcountry(String buildingcountry) {
        this.buildingcountry = buildingcountry;
    }

    public String getBuildingstate() {
        return buildingstate;
    }

    public void setBuildingstate(String buildingstate) {
        this.buildingstate = buildingstate;
    }

    public String getBuildingdistrict() {
        return buildingdistrict;
    }

    public void setBuildingdistrict(String buildingdistrict) {
        this.buildingdistrict = buildingdistrict;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getBuildingadress() {
        return buildingadress;
    }

    public void setBuildingadress(String buildingadress) {
        this.buildingadress = buildingadress;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
