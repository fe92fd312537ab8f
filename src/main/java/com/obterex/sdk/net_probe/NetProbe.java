package com.obterex.sdk.net_probe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs ping and traceroute against registered addresses through the native NetProbe library, and
 * repeats them every sInterval seconds. All state is changed on the main looper: public calls post
 * their work to sHandler, and native results are posted there too.
 */
public final class NetProbe {

    /**
     * Whether it is open
     */
    private static boolean sEnabled;
    /**
     * Whether it is running
     */
    private static boolean sRunning;
    private static PingCallback sPingCallback;
    private static TraceRouteCallback sTraceRouteCallback;
    private static final SparseArray<Addr> sCurrentAddr;
    private static final Handler sHandler;
    private static final int WHAT__EXEC_TASKS = 1;
    private static int sInterval;

    static {
        System.loadLibrary("NetProbe");
        Log.d("F+Version", "module: NetProbe * fpxVer: " + BuildConfig.FPX_VERSION + " * sdkVer: " + BuildConfig.SDK_VERSION + "#" + BuildConfig.GCID);
    }

    static {
        sCurrentAddr = new SparseArray<>();
        sHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == WHAT__EXEC_TASKS) {
                    execTasks();
                }
            }
        };
        sInterval = 5 * 60;
    }

    public static void setEnabled(boolean enabled) {
        sHandler.post(() -> {
            sEnabled = enabled;
            startRun();
        });
    }

    public static void setInterval(int seconds) {
        // Floors the interval at 60 seconds, so 30 becomes 60. A run that is already scheduled
        // keeps its old delay, and the new value applies from the next delayTask.
        sInterval = Math.max(seconds, 60);
    }

    public static void setTraceRouteCallback(TraceRouteCallback l) {
        sTraceRouteCallback = l;
    }

    public static void setPingCallback(PingCallback l) {
        sPingCallback = l;
    }

    public static void addIPAddr(@NonNull final NetProbe.Addr addr) {
        Log.d("NetProbe", "addIPAddr.id: " + addr.id);
        sHandler.post(() -> addIPAddrImpl(addr));
    }

    public static void addIPAddr(@NonNull final Collection<NetProbe.Addr> list) {
        sHandler.post(() -> addIPAddrImpl(list));
    }

    public static void clearIPAddr() {
        Log.d("NetProbe", "clearIPAddr");
        sHandler.post(NetProbe::clearIPAddrImpl);
    }

    public static void destroy() {
        Log.d("NetProbe", "destroy");
        sHandler.post(NetProbe::destroyImpl);
    }

    private static void initialize() {
        // Native setup is skipped while the native side reports itself initialised. Callbacks are
        // registered right after instantiation.
        if (jniIsInitialize()) {
            return;
        }
        jniInstantiate();
        jniSetMagicNum(32);
        jniSetPingCallback();
        jniSetTraceRouteCallback();
    }

    private static void addIPAddrImpl(@NonNull NetProbe.Addr addr) {
        initialize();
        if (checkIsNewAddr(addr)) {
            sCurrentAddr.put(addr.id, addr);
            jniPing(addr.ip, addr.id);
            jniTraceRoute(addr.ip, addr.id);
            jniAddIPAddr(addr.ip, addr.port);
        }
        startRun();
    }

    /**
     * Matches by ip and port, not id. A second Addr for the same endpoint is skipped, and the
     * first one's id keeps receiving results.
     */
    private static boolean checkIsNewAddr(@NonNull final NetProbe.Addr addr) {
        for (int i = 0; i < sCurrentAddr.size(); i++) {
            if (addr.equals(sCurrentAddr.valueAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static void addIPAddrImpl(@NonNull final Collection<NetProbe.Addr> list) {
        for (Addr addr : list) {
            addIPAddrImpl(addr);
        }
    }

    private static void startRun() {
        // Needs enabled and at least one address, so the loop starts on whichever of setEnabled or
        // the first add comes last. destroyImpl, and a delayTask while disabled, clear sRunning.
        if (!sEnabled || sRunning || sCurrentAddr.size() == 0) {
            return;
        }
        jniStartService();
        delayTask();
        sRunning = true;
    }

    private static void clearIPAddrImpl() {
        sCurrentAddr.clear();
        jniClearIPAddr();
    }

    private static void destroyImpl() {
        sEnabled = false;
        sCurrentAddr.clear();
        sPingCallback = null;
        sTraceRouteCallback = null;
        // Pending runs are dropped before native teardown. Resetting sRunning lets a later enable
        // and add start the loop again.
        sHandler.removeMessages(WHAT__EXEC_TASKS);
        jniDestroy();
        sRunning = false;
    }

    private static void delayTask() {
        if (!sEnabled) {
            sRunning = false;
            return;
        }
        sHandler.removeMessages(WHAT__EXEC_TASKS);
        // Removing first keeps at most one pending run. The long multiply keeps large intervals
        // from overflowing, and 300 s becomes 300000 ms.
        sHandler.sendEmptyMessageDelayed(WHAT__EXEC_TASKS,
                sInterval * 1000L);
    }

    private static void execTasks() {
        if (sCurrentAddr.size() == 0) {
            delayTask();
            return;
        }
        // Clearing before re-adding makes checkIsNewAddr treat every address as new. Each one is
        // then pinged, traced and handed to native again under its original id.
        SparseArray<NetProbe.Addr> clone = sCurrentAddr.clone();
        sCurrentAddr.clear();
        for (int i = 0; i < clone.size(); i++) {
            addIPAddrImpl(clone.valueAt(i));
        }
        delayTask();
    }

    private static void handleTraceRouteDataImpl(@Nullable String data, int id) {
        if (sTraceRouteCallback == null) {
            return;
        }
        // Results whose id is no longer in sCurrentAddr, for example after clearIPAddr, are
        // dropped.
        final NetProbe.Addr addr = sCurrentAddr.get(id);
        if (addr == null) {
            return;
        }
        // A null trace result is passed on as an empty string, with every backslash removed.
        data = fixNull(data).replace("\\", "");
        sTraceRouteCallback.onBack(addr, data);
    }

    private static void handlePingDataImpl(@NonNull String ip, int delay, int id) {
        if (sPingCallback == null) {
            return;
        }
        final NetProbe.Addr addr = sCurrentAddr.get(id);
        if (addr == null) {
            return;
        }
        sPingCallback.onBack(addr, delay);
    }

    private static void onNativeTraceRouteCallback(String data, int id) {
        // Moves the native result onto the main looper, so the map and callbacks are read on the
        // thread that changes them.
        sHandler.post(() -> handleTraceRouteDataImpl(data, id));
    }

    private static void onNativePingCallback(String ip, int delay, int id) {
        sHandler.post(() -> handlePingDataImpl(ip, delay, id));
    }

    @NonNull
    private static String fixNull(@Nullable String text) {
        return text == null ? "" : text;
    }

    private static native boolean jniIsInitialize();

    private static native void jniInstantiate();

    private static native void jniSetMagicNum(int n);

    private static native void jniSetPingCallback();

    private static native void jniSetTraceRouteCallback();

    private static native void jniStartService();

    private static native void jniDestroy();

    private static native void jniClearIPAddr();

    private static native void jniAddIPAddr(@NonNull String ip, int port);

    private static native int jniTraceRoute(@NonNull String addr, int id);

    private static native int jniPing(@NonNull String addr, int id);

    private static native String jniVersion();

    public interface PingCallback {
        void onBack(@NonNull NetProbe.Addr addr, int delayMs);
    }

    public interface TraceRouteCallback {
        void onBack(@NonNull NetProbe.Addr addr, @NonNull String data);
    }

    public static class Addr {
        private static final AtomicInteger sCounter = new AtomicInteger();
        public final int id;
        public final String ip;
        public final int port;

        public Addr(String ip, int port) {
            // Ids come from a shared atomic counter and are unique per Addr, even across threads.
            // They key sCurrentAddr and are passed with each native ping and trace.
            this.id = sCounter.getAndIncrement();
            this.ip = ip;
            this.port = port;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Addr addr = (Addr) o;
            return port == addr.port && Objects.equals(ip, addr.ip);
        }

        @Override
        public int hashCode() {
            return Objects.hash(ip, port);
        }

        @Override
        @NonNull
        public String toString() {
            return "Addr{" +
                    "id=" + id +
                    ", ip='" + ip + '\'' +
                    ", port=" + port +
                    '}';
        }
    }
}
