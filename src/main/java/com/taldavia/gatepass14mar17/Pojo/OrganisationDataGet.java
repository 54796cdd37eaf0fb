/*
 * Holds one organisation's details as eleven Strings. District, state, country and organisation
 * type are each kept twice, once as a code field and once as a name field (for example org_state
 * with org_statename). The pin, organisation name and logo are held alone. The constructor sets
 * every field at once, and each field has its own getter and setter. No conversion or lookup links
 * a code to its name, so setting one leaves its partner unchanged.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class OrganisationDataGet {
    /**
     * The fields have no access modifier, so classes in the same Pojo package can use them
     * directly and bypass the setters.
     */
    String org_pin;
    String org_distr;
    String org_distrname;
    String org_state;
    String org_statename;
    String org_country;
    String org_countryname;
    String org_name;
    String org_type;
    String org_type_name;
    String org_logo;

    /**
     * The parameter order matches the field declaration order exactly: pin, district, district
     * name, state, state name, country, country name, name, type, type name, logo. All are
     * Strings, so a misplaced argument still compiles.
     */
    public OrganisationDataGet(String org_pin, String org_distr, String org_distrname, String org_state, String org_statename, String org_country, String org_countryname, String org_name, String org_type, String org_type_name, String org_logo) {
        this.org_pin = org_pin;
        this.org_distr = org_distr;
        this.org_distrname = org_distrname;
        this.org_state = org_state;
        this.org_statename = org_statename;
        this.org_country = org_country;
        this.org_countryname = org_countryname;
        this.org_name = org_name;
        this.org_type = org_type;
        this.org_type_name = org_type_name;
        this.org_logo = org_logo;
    }

    public String getOrg_pin() {
        return org_pin;
    }

    public void setOrg_pin(String org_pin) {
        this.org_pin = org_pin;
    }

    public String getOrg_distr() {
        return org_distr;
    }

    public void setOrg_distr(String org_distr) {
        this.org_distr = org_distr;
    }

    public String getOrg_distrname() {
        return org_distrname;
    }

    public void setOrg_distrname(String org_distrname) {
        this.org_distrname = org_distrname;
    }

    public String getOrg_state() {
        return org_state;
    }

    public void setOrg_state(String org_state) {
        this.org_state = org_state;
    }

    public String getOrg_statename() {
        return org_statename;
    }

    public void setOrg_statename(String org_statename) {
        this.org_statename = org_statename;
    }

    public String getOrg_country() {
        return org_country;
    }

    public void setOrg_country(String org_country) {
        this.org_country = org_country;
    }

    public String getOrg_countryname() {
        return org_countryname;
    }

    public void setOrg_countryname(String org_countryname) {
        this.org_countryname = org_countryname;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getOrg_type() {
        return org_type;
    }

    public void setOrg_type(String org_type) {
        this.org_type = org_type;
    }

    public String getOrg_type_name() {
        return org_type_name;
    }

    public void setOrg_type_name(String org_type_name) {
        this.org_type_name = org_type_name;
    }

    public String getOrg_logo() {
        return org_logo;
    }

    public void setOrg_logo(String org_logo) {
        this.org_logo = org_logo;
    }



}
