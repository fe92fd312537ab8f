package com.obterex.sdk.account.callback;

import com.obterex.sdk.account.bean.FPUser;

/**
 * The game's listener for an account deleted from the user center (the account UI).
 */
public interface FPAccountDeleteCallback {
    void onDeleted(FPUser user);
}
