/*
 * A plain holder for one purchase: the server, role, product and order the game passes, plus three
 * ext fields; every field is a String and starts null.
 */
package com.valratec.mobile.net.model;

public class Lhwl_PayParams {
    private String serverId, serverName, roleId, roleName, roleLevel, pruductId, cpOrderId, ext1, ext2, ext3,
            userName, gameId, plat;

    /**
     * Getters return null for any field the game did not set.
     */
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getPruductId() { return pruductId; }
    public void setPruductId(String pruductId) { this.pruductId = pruductId; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getExt1() { return ext1; }
    public void setExt1(String ext1) { this.ext1 = ext1; }
    public String getExt2() { return ext2; }
    public String getExt3() { return ext3; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public void setPlat(String plat) { this.plat = plat; }
}
