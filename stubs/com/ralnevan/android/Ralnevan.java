/*
 * Stand-in for the platform's sign-in SDK (not rebuilt). It reads the server mode from the given
 * XML resource, keeps the listeners that addPlatformListener gets, reports the splash complete on
 * onCreate and the signed-in user on checkLoginStatus; only a test's or a run's own call to
 * signIn signs a user in. Every other call, initialize included, logs what it got.
 */
package com.ralnevan.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Ralnevan {
	private static final String TAG = "Ralnevan";
	private static final List<PlatformListener> listeners = new ArrayList<PlatformListener>();
	private static String signedInUser;

	public enum ServerMode { SANDBOX, PRODUCTION, RESERVED0 }

	public enum Region { CN }

	public interface PlatformListener {
		void onLoginCancel();
		void onLoginComplete(String userId);
		void onLoginError(Error error);
		void onLoginRequired();
		void onSplashComplete();
		void onUserFreeze();
		void onLogoutComplete();
		void onQuitComplete();
		void onSwitchAccount(boolean isSwitched);
		void onDashboardClose();
	}

	/** The user that checkLoginStatus reports; null while nobody is signed in. */
	public static void signIn(String userId) {
		signedInUser = userId;
	}

	/** The listeners given to addPlatformListener, for playing the platform's events. */
	public static List<PlatformListener> getPlatformListeners() {
		return listeners;
	}

	public static void registerRalnevanResource(Activity activity, String rClassName) {
		Log.i(TAG, "registerRalnevanResource " + rClassName);
	}

	/** Reads the serverMode attribute of the resource's first element that has one; null if none does. */
	public static ServerMode getPlatformEnvironment(Context context, int xmlResId)
			throws PackageManager.NameNotFoundException, ClassNotFoundException, XmlPullParserException, IOException {
		XmlResourceParser parser = context.getResources().getXml(xmlResId);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String mode = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "serverMode") : null;
				if (mode != null) {
					return ServerMode.valueOf(mode.trim());
				}
			}
			return null;
		} finally {
			parser.close();
		}
	}

	public static void initialize(Region region, ServerMode serverMode, String appId, String consumerSecret,
			String appKey, Context context) {
		Log.i(TAG, "initialize " + region + " " + serverMode + " " + appId + " " + appKey);
	}

	public static void addPlatformListener(PlatformListener listener) {
		listeners.add(listener);
	}

	public static void onCreate() {
		Log.i(TAG, "onCreate");
		for (PlatformListener listener : new ArrayList<PlatformListener>(listeners)) {
			listener.onSplashComplete();
		}
	}

	public static void checkLoginStatus() {
		Log.i(TAG, "checkLoginStatus " + signedInUser);
		for (PlatformListener listener : new ArrayList<PlatformListener>(listeners)) {
			if (signedInUser != null) {
				listener.onLoginComplete(signedInUser);
			} else {
				listener.onLoginRequired();
			}
		}
	}

	public static void setCurrentActivity(Activity activity) {
		Log.i(TAG, "setCurrentActivity " + activity);
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged " + hasFocus);
	}

	public static void hideSplashScreen() {
		Log.i(TAG, "hideSplashScreen");
	}

	public static void initializeMenubar(Activity activity) {
		Log.i(TAG, "initializeMenubar " + activity);
	}

	public static void showMenubar(Activity activity, int place) {
		Log.i(TAG, "showMenubar " + place);
	}

	public static void registerTick() {
		Log.i(TAG, "registerTick");
	}
}
