/*
 * A plain holder the game fills with its role state; the int fields read 0 until set, and the
 * String fields read null.
 */
package com.valratec.mobile.net.model;

/** The game's role data. */
public class Lhwl_UserExtraData {
    /**
     * serverId here is an int, while Lhwl_PayParams keeps its serverId as a String, so moving a
     * value between them needs a parse or String.valueOf.
     */
    private int dataType, serverId, roleLevel, moneyNum;
    private String serverName, roleId, roleName;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public int getServerId() { return serverId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public int getMoneyNum() { return moneyNum; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
}
