/*
 * Lazily created singleton that keeps the application context of the activity given to initialize;
 * until initialize runs, mContext stays null.
 */
package com.sydelix.alliance.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context that the SDK's resource look-ups use.
 */
public class RalnevanResource
{
    private static RalnevanResource mInstance = null;
    private Context mContext;

    private RalnevanResource()
    {
    }

    public static RalnevanResource getInstance()
    {
        if (mInstance == null)
            mInstance = new RalnevanResource();

        return mInstance;
    }

    public void initialize(Activity activity)
    {
        // The application context is kept instead of the activity, so this static singleton does
        // not hold the activity alive after it is destroyed.
        mContext = activity.getApplicationContext();
    }
}
