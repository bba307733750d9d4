/*
 * Carries one purchase as plain mutable fields, with no checks on what is stored, so any value,
 * null included, is kept as given. The boxed Integer fields start as null and stay null until set,
 * while timestamp is a primitive int and starts at 0. familyId, familyName and rolePower have
 * getters but no setters here, so only same-package code or a subclass can fill them through the
 * protected fields. createTime is the reverse, with a setter and no getter. Nothing in this class
 * computes or verifies sign.
 */
package com.dorratia.cdk;

import java.util.Date;

/**
 * One purchase: the role, the product and the game's order, as pay sends them to the server.
 */
public class PayOrder {
    protected String areaId;
    protected String areaName;
    protected String familyId;
    protected String familyName;
    protected String roleId;
    protected String roleName;
    /**
     * Boxed, so the getter can return null, and unboxing that null into an int throws
     * NullPointerException; the same holds for vipGrade and rolePower.
     */
    protected Integer roleLevel;
    protected Integer vipGrade;
    protected Integer rolePower;
    protected String productId;
    protected String productName;
    protected String productDescribe;
    protected String gameOrderNo;
    /**
     * Whole cents, so an amount of 600 stands for 6 once divided by 100; it is null until
     * setAmount is called.
     */
    protected Integer amount;
    protected String extension;
    /**
     * A primitive, so an order whose timestamp was never set reports 0 rather than null.
     */
    protected int timestamp;
    protected String sign;
    /**
     * No getter exists for this field, so other classes can read it only through the protected
     * field, from the same package or a subclass.
     */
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

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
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

    public Integer getRolePower() {
        return rolePower;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    /**
     * In cents; the channel is given amount / 100.
     */
    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
