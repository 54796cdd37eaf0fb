/*
 * Holds one user's record as seven strings: a user type id, a description, name, mobile, e-mail,
 * an id and the password. The constructor fills them all, and plain getters and setters read or
 * replace them one at a time.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class UserList {

    String usertypeid;
    String desrciption;
    String name;
    String mobile;
    String email;
    String id1;
    String password;

    /**
     * Argument order matters: usertypeid comes first and password last. Every parameter is a
     * String, so a misordered call still compiles.
     */
    public UserList(String usertypeid, String desrciption, String name, String mobile, String email, String id1, String password) {
        this.usertypeid = usertypeid;
        this.desrciption = desrciption;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.id1 = id1;
        this.password = password;
    }

    public String getUsertypeid() {
        return usertypeid;
    }

    public void setUsertypeid(String usertypeid) {
        this.usertypeid = usertypeid;
    }

    public String getDesrciption() {
        return desrciption;
    }

    public void setDesrciption(String desrciption) {
        this.desrciption = desrciption;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
