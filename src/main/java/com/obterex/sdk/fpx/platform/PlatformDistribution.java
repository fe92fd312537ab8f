package com.obterex.sdk.fpx.platform;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.thread.ThreadUtil;
import com.obterex.sdk.fpx.platform.pay.IPlatformPay;
import com.obterex.sdk.fpx.platform.template.IPlatformTemplate;

/**
 * Holds the channel's template and pay object (either may be null) and runs the platform's work
 * with them.
 */
public class PlatformDistribution {
    private IPlatformTemplate platformTemplate;
    private IPlatformPay fpxPay;

    public interface Work {
        void run(IPlatformTemplate platformTemplate, IPlatformPay fpxPay) throws Exception;
    }

    public interface OnError {
        void onError(Exception e);
    }

    private PlatformDistribution() {
    }

    private static class InstanceImpl {
        private static final PlatformDistribution mInstance = new PlatformDistribution();
    }

    public static PlatformDistribution getInstance() {
        return InstanceImpl.mInstance;
    }

    public void setPlatform(IPlatformTemplate platformTemplate, IPlatformPay fpxPay) {
        this.platformTemplate = platformTemplate;
        this.fpxPay = fpxPay;
    }

    /**
     * runOnUI true posts the work to the UI thread; false runs it now. A failure is logged.
     */
    public void distribute(Work work, boolean runOnUI) {
        Runnable runnable = () -> distribute(work, e -> FunLog.e("[PlatformDistribution] " + e));
        if (runOnUI) {
            ThreadUtil.runOnUI(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Runs the work now; a failure goes to onError.
     */
    public void distribute(Work work, OnError onError) {
        try {
            work.run(platformTemplate, fpxPay);
        } catch (Exception e) {
            onError.onError(e);
        }
    }
}
