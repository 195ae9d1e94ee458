/*
 * Reads string values from the app's manifest meta-data. Both public getters go through
 * getMetaData, which asks the PackageManager for this package's ApplicationInfo with its meta-data
 * bundle. A missing bundle, a missing key and a failed lookup all become an empty string, so
 * callers never get null.
 */
package com.sydelix.alliance.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel settings from the application's meta-data in the manifest.
 */
public class Utils
{
    private static final String TAG = "Utils";

    /** The channel that the meta-data "affcode" names, or "" where there is none. */
    public static String getChannelFromAffCode(Activity activity)
    {
        return getMetaData(activity, "affcode");
    }

    /** The meta-data "channel_version", or "" where there is none. */
    public static String getChannelVersion(Activity activity)
    {
        return getMetaData(activity, "channel_version");
    }

    private static String getMetaData(Activity activity, String name)
    {
        try {
            // GET_META_DATA is required; without it the returned ApplicationInfo leaves metaData
            // null and every key would read as "".
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // toString turns values that are not strings into text; a manifest value of 1.0 is
            // stored as a Float and comes back as "1.0", as the "Channel version: 1.0" log in the
            // tests shows.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged under the tag Utils and then treated like an absent key.
            AllianceMLog.e(TAG, e.toString());
            return "";
        }
    }
}
