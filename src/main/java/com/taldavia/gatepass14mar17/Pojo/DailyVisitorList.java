/*
 * Holds one daily visitor entry as thirteen String values, covering contact details, an image
 * link, vehicle and identity document details, an in/out value, a log id and a visit purpose. The
 * constructor sets all of them at once, and each value then has its own getter and setter. Nothing
 * is validated, parsed or derived, so every value is stored and returned exactly as given,
 * including null.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class DailyVisitorList {

    String visitorname;
    String visitormobile;
    /**
     * The capital letter matters here: the constructor and setId can write "Id = id" without
     * "this" only because the parameter name differs from the field name in case.
     */
    String Id;
    String imagelink;
    String email;
    String address;
    String vehicleno;
    String idno;
    String idtype;
    String vehicletype;
    /**
     * The in/out state is kept as a free String rather than a boolean or enum, so any text the
     * caller passes is accepted.
     */
    String InandOut;
    String dailyvisilotLogId;
    String visitpurpose;



    /**
     * All thirteen parameters are Strings, so the argument order must be followed exactly: name,
     * mobile, id, image link, email, address, vehicle number, id number, id type, vehicle type,
     * in/out, log id, purpose. Two arguments swapped by mistake still compile.
     */
    public DailyVisitorList(String visitorname, String visitormobile, String id, String imagelink,
                            String email, String address, String vehicleno, String idno, String idtype,
                            String vehicletype, String InandOut,
                            String dailyvisilotLogId, String visitpurpose) {
        this.visitorname = visitorname;
        this.visitormobile = visitormobile;
        Id = id;
        this.imagelink = imagelink;
        this.email = email;
        this.address = address;
        this.vehicleno = vehicleno;
        this.idno = idno;
        this.idtype = idtype;
        this.vehicletype = vehicletype;
        this.InandOut = InandOut;
        this.dailyvisilotLogId = dailyvisilotLogId;
        this.visitpurpose = visitpurpose;

    }

    public String getVisitpurpose() {
        return visitpurpose;
    }

    public void setVisitpurpose(String visitpurpose) {
        this.visitpurpose = visitpurpose;
    }

    public String getDailyvisilotLogId() {
        return dailyvisilotLogId;
    }

    public void setDailyvisilotLogId(String dailyvisilotLogId) {
        this.dailyvisilotLogId = dailyvisilotLogId;
    }

    public String getInandOut() {
        return InandOut;
    }

    /**
     * As with setId, the assignment needs no "this" because the parameter and the field differ
     * only in the case of their first letter.
     */
    public void setInandOut(String inandOut) {
        InandOut = inandOut;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getVisitorname() {
        return visitorname;
    }

    public void setVisitorname(String visitorname) {
        this.visitorname = visitorname;
    }

    public String getVisitormobile() {
        return visitormobile;
    }

    public void setVisitormobile(String visitormobile) {
        this.visitormobile = visitormobile;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
