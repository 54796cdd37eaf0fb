/*
 * Holds one entry that links an access module to a role and a module, with its selection state.
 * The selection is stored twice: as the String isSelected and as the boolean isSelect. No code
 * here keeps these two fields consistent.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class RoleAssessmentList {

    String accessmodulename;
    String roleid;
    String moduleid;
    String accessmoduleid;
    /**
     * This String is set only through its constructor argument and setIsSelected; changing it does
     * not update the boolean isSelect.
     */
    String isSelected;
    boolean isSelect;

    /**
     * The last two arguments set the String and boolean selection fields separately, so a caller
     * must pass matching values if both are meant to agree.
     */
    public RoleAssessmentList(String accessmodulename, String roleid, String moduleid, String accessmoduleid, String isSelected,boolean isSelect) {
        this.accessmodulename = accessmodulename;
        this.roleid = roleid;
        this.moduleid = moduleid;
        this.accessmoduleid = accessmoduleid;
        this.isSelected = isSelected;
        this.isSelect = isSelect;
    }

    public String getAccessmodulename() {
        return accessmodulename;
    }

    public void setAccessmodulename(String accessmodulename) {
        this.accessmodulename = accessmodulename;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getAccessmoduleid() {
        return accessmoduleid;
    }

    public void setAccessmoduleid(String accessmoduleid) {
        this.accessmoduleid = accessmoduleid;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * These accessors follow the JavaBean boolean naming pattern, so bean-based tools would see a
     * property called "select" that is separate from isSelected.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
