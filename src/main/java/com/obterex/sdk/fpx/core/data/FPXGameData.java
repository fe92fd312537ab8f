/*
 * Plain holder of the role's fields, all public Strings with no checks, so levels and timestamps
 * are text.
 */
package com.obterex.sdk.fpx.core.data;

/**
 * The role the game entered with.
 */
public class FPXGameData {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String vipLevel;
    public String serverName;
    public String createTimeTs;
    public String sessionId;
    public String aid;
    public String fpId;
}
