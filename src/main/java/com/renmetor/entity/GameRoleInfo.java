/*
 * Holds a role's values all as strings, so levels, balance and power must be turned into text by
 * the caller, and an unset value stays null. Most fields have only a setter; gameRoleID and
 * roleCreateTime can also be read back. toString prints every field.
 */
package com.renmetor.entity;

/**
 * The game role reported to the channel, all values as text.
 */
public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    /**
     * Text form of the number; for example, a VIP grade of 3 is passed as "3".
     */
    private String vipLevel;
    private String gameBalance;
    private String gameUserLevel;
    private String partyId;
    private String partyName;
    private String gameRolePower;
    /**
     * Seconds rather than milliseconds, so a millisecond time has to be divided by 1000 first; for
     * example, 5000 ms is stored as "5".
     */
    private String roleCreateTime;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    /**
     * Seconds since the epoch, as decimal text.
     */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        // Concatenation prints each unset field as the text null, so this does not throw on a
        // partly filled object.
        return "GameRoleInfo{serverID=" + serverID + ", serverName=" + serverName
                + ", gameRoleName=" + gameRoleName + ", gameRoleID=" + gameRoleID
                + ", vipLevel=" + vipLevel + ", gameBalance=" + gameBalance
                + ", gameUserLevel=" + gameUserLevel + ", partyId=" + partyId
                + ", partyName=" + partyName + ", gameRolePower=" + gameRolePower
                + ", roleCreateTime=" + roleCreateTime + "}";
    }
}
