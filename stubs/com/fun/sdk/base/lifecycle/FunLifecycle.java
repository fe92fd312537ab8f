// Stand-in for the base SDK's lifecycle types: a callback whose hooks do nothing until overridden.
package com.fun.sdk.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public final class FunLifecycle {
    private FunLifecycle() {
    }

    public static class LifecycleCallback {
        public void onCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onStarted() {
        }

        public void onResumed() {
        }

        public void onPaused() {
        }

        public void onStopped() {
        }

        public void onRestarted() {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onDestroyed() {
        }
    }
}
