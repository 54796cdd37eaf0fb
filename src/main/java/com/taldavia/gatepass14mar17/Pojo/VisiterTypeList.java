/*
 * Holds one visitor type as three strings. The constructor takes description first, then
 * visitertype, then id, an order different from UserTypeList, which puts id first.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class VisiterTypeList {

    String description;
    String visitertype;
    String id;

    public VisiterTypeList(String description, String visitertype, String id) {
        this.description = description;
        this.visitertype = visitertype;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisitertype() {
        return visitertype;
    }

    public void setVisitertype(String visitertype) {
        this.visitertype = visitertype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
