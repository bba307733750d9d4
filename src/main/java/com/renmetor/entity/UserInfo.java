package com.renmetor.entity;

/**
 * The user signed in to the channel.
 */
public class UserInfo {
    private String uID;
    private String token;
    private boolean stopCreateRole;
    private String stopCreateTime;

    public String getUID() {
        return uID;
    }

    public void setUID(String uID) {
        this.uID = uID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Whether this account may no longer create roles.
     */
    public boolean isStopCreateRole() {
        return stopCreateRole;
    }

    public void setStopCreateRole(boolean stopCreateRole) {
        this.stopCreateRole = stopCreateRole;
    }

    /**
     * Seconds since the epoch, as decimal text, from which role creation is stopped.
     */
    public String getStopCreateTime() {
        return stopCreateTime;
    }

    public void setStopCreateTime(String stopCreateTime) {
        this.stopCreateTime = stopCreateTime;
    }

    @Override
    public String toString() {
        return "UserInfo{uID=" + uID + ", token=" + token + ", stopCreateRole=" + stopCreateRole
                + ", stopCreateTime=" + stopCreateTime + "}";
    }
}
