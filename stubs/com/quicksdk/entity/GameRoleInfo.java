// Stand-in for QuickSDK's game role (the real SDK can't be had).
package com.quicksdk.entity;

/**
 * Only the level has a getter and nothing can be set after construction, unlike the real class
 * with its setters.
 */
public class GameRoleInfo {
    private final String serverID;
    private final String gameRoleID;
    private final String gameRoleName;
    private final String gameRoleLevel;

    public GameRoleInfo(String serverID, String gameRoleID, String gameRoleName, String gameRoleLevel) {
        this.serverID = serverID;
        this.gameRoleID = gameRoleID;
        this.gameRoleName = gameRoleName;
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }
}
