/*
 * Stand-in for the game SDK's GameInfo (a sign-in, billing and social service that is not part
 * of this project): the game role that goes with a call.
 */
package com.supersdkintl.open;

public class GameInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String gameVersion;
    private String properties;
    private String combatValue;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setCombatValue(String combatValue) {
        this.combatValue = combatValue;
    }

    @Override
    public String toString() {
        return "GameInfo{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel
                + ", gameVersion=" + gameVersion + ", properties=" + properties
                + ", combatValue=" + combatValue + "}";
    }
}
