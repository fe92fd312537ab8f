package com.obterex.sdk.img_loader;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.thread.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads an image into an ImageView: "android_asset://dir/x.png" from the assets, else a file path.
 */
public class ImgLoader {
    private static final String ASSET_PREFIX = "android_asset://";

    public interface DownloadListener {
        void onDownloaded(File file, String url);
    }

    /** Fetches url into file on a background thread; listener hears of a finished download on the UI thread. */
    public static void download(String url, File file, DownloadListener listener) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                ThreadUtil.runOnUI(() -> listener.onDownloaded(file, url));
            } catch (Exception e) {
                FunLog.w("[ImgLoader] download " + url + ": " + e);
            }
        }).start();
    }

    public static Request load(String res) {
        return new Request(res);
    }

    public static class Request {
        private final String res;
        private boolean autoMirrored;

        private Request(String res) {
            this.res = res;
        }

        /** The drawable flips in right-to-left layouts. */
        public Request autoMirrored() {
            autoMirrored = true;
            return this;
        }

        /** Decodes at once; a missing or broken image is only logged and leaves the view as it is. */
        public void into(ImageView view) {
            try (InputStream in = res.startsWith(ASSET_PREFIX)
                    ? view.getContext().getAssets().open(res.substring(ASSET_PREFIX.length()))
                    : new FileInputStream(res)) {
                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
                drawable.setAutoMirrored(autoMirrored);
                view.setImageDrawable(drawable);
            } catch (Exception e) {
                FunLog.w("ImgLoader load " + res + " failed: " + e);
            }
        }
    }
}
