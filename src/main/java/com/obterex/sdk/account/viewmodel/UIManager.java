package com.obterex.sdk.account.viewmodel;

import com.fun.sdk.base.log.FunLog;

/**
 * Opens the account's views.
 */
public class UIManager {
    private UIManager() {
    }

    private static class InstanceImpl {
        private static final UIManager mInstance = new UIManager();
    }

    public static UIManager getInstance() {
        return InstanceImpl.mInstance;
    }

    public void showLoginView() {
        FunLog.w("[UIManager] the login view comes with the account UI issue");
    }

    public void showUserCenterView() {
        FunLog.w("[UIManager] the user center comes with the account UI issue");
    }
}
