package com.obterex.sdk.img_loader;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.thread.ThreadUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Images of the SDK's views.
 */
public class ImgLoader {

    public interface DownloadListener {
        void onDownloaded(File file, String url);
    }

    /** Fetches url into file on a background thread; listener hears of a finished download on the UI thread. */
    public static void download(String url, File file, DownloadListener listener) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                ThreadUtil.runOnUI(() -> listener.onDownloaded(file, url));
            } catch (Exception e) {
                FunLog.w("[ImgLoader] download " + url + ": " + e);
            }
        }).start();
    }
}
