/*
 * Pairs a user type's id with its description and type label, all strings. The constructor sets
 * them in the order id, description, usertype, and setters can change them later.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class UserTypeList {

    String id;
    String description;
    String usertype;

    public UserTypeList(String id, String description, String usertype) {
        this.id = id;
        this.description = description;
        this.usertype = usertype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
