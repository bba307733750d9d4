/*
 * Holds one role's values as plain mutable fields, with no checks, so any value, null included, is
 * kept as given. Every numeric field is a boxed Integer, so each stays null until set, and a
 * caller that unboxes one must handle that. familyID and familyName have getters but no setters,
 * and createTime has a setter but no getter. These values therefore pass only through the
 * protected fields, from the same package or a subclass.
 */
package com.dorratia.cdk;

import java.util.Date;

/**
 * The game role that report hands to the channel.
 */
public class RoleInfo {
    protected String areaId;
    protected String areaName;
    protected String roleId;
    protected String roleName;
    protected Integer roleLevel;
    protected Integer vipGrade;
    /**
     * PayOrder has no matching field; the money count is carried only on this type.
     */
    protected Integer moneyNum;
    protected Integer rolePower;
    protected String familyID;
    protected String familyName;
    protected Date createTime;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }

    public Integer getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(Integer moneyNum) {
        this.moneyNum = moneyNum;
    }

    public Integer getRolePower() {
        return rolePower;
    }

    public void setRolePower(Integer rolePower) {
        this.rolePower = rolePower;
    }

    public String getFamilyID() {
        return familyID;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
