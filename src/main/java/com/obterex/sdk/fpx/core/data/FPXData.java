/*
 * Singleton holding the current user and the entered role for any code that reads them. The
 * setters replace whole objects, so references fetched earlier keep the old data.
 */
package com.obterex.sdk.fpx.core.data;

import com.obterex.sdk.account.bean.FPXUserData;

/**
 * The logged-in user and the entered role. Both start empty, never null.
 */
public class FPXData {
    private FPXUserData userData = new FPXUserData();
    private FPXGameData gameData = new FPXGameData();

    private FPXData() {
    }

    private static class InstanceImpl {
        private static final FPXData mInstance = new FPXData();
    }

    public static FPXData getInstance() {
        return InstanceImpl.mInstance;
    }

    public FPXUserData getUserData() {
        return userData;
    }

    public void setUserData(FPXUserData userData) {
        // A null user is swapped for a fresh empty FPXUserData, so getUserData callers need no
        // null check.
        this.userData = userData == null ? new FPXUserData() : userData;
    }

    public FPXGameData getGameData() {
        return gameData;
    }

    /**
     * The role is stored as given, with no substitution for null.
     */
    public void updateGameData(FPXGameData gameData) {
        this.gameData = gameData;
    }
}
