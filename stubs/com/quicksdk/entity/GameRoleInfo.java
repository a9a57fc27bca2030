// Stand-in for QuickSDK's role record: it keeps what it is handed and prints it for the log.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRoleInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setServerID(String v) { fields.put("serverID", v); }
    public void setServerName(String v) { fields.put("serverName", v); }
    public void setGameRoleName(String v) { fields.put("gameRoleName", v); }
    public void setGameRoleID(String v) { fields.put("gameRoleID", v); }
    public void setGameUserLevel(String v) { fields.put("gameUserLevel", v); }
    public void setVipLevel(String v) { fields.put("vipLevel", v); }
    public void setGameBalance(String v) { fields.put("gameBalance", v); }
    public void setPartyName(String v) { fields.put("partyName", v); }
    public void setRoleCreateTime(String v) { fields.put("roleCreateTime", v); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
