package com.obterex.sdk.fpx.core;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's Application: starts the wrappers and reads the settings file.
 */
public class FPXApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FPXInternal.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FPXInternal.getInstance().appOnCreate(this);
    }
}
