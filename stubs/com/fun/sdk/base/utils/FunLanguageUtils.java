// Stand-in for the base SDK's language helper: sets the app's locale from a language tag.
package com.fun.sdk.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class FunLanguageUtils {
    private FunLanguageUtils() {
    }

    public static void init(Context context, String lang) {
        Locale locale = Locale.forLanguageTag(lang.replace('_', '-'));
        Locale.setDefault(locale);
        Resources res = context.getApplicationContext().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
