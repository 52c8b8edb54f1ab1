package com.hhixtech.lib.reconsitution.navigate;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Query helpers for in-app navigation links (e.g. "hhixnative://app/teacherfacecollect?user_id=1").
 */
public class NavigateUtil {

    /**
     * The link without the query parameter {@code key}: what is left is the place to go, the value
     * of key is read with {@link #getValue}. An empty link is returned as it is.
     */
    public static String changeUri(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build().toString();
    }

    /** The value of the query parameter {@code key} of the link, or null when it has none. */
    public static String getValue(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }
}
