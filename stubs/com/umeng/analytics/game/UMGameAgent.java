/*
 * Stand-in for Umeng game analytics (no registry serves it): each call logs what it got.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	/**
	 * Umeng's agent records and reports analytics; this stub only logs each call.
	 */
	public static void init(Context context) {
		Log.i(TAG, "init " + context);
	}

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + event);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context);
	}
}
