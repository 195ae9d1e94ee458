/*
 * Stand-in for the lengjing channel class with its channel SDK (not rebuilt): the methods that
 * RalnevanAlliance looks up for lengjing, each logging what it got. initial reports the channel
 * user that a test's or a run's own call to signIn signed in; logout and quit call the listeners
 * that RalnevanAlliance holds.
 */
package com.sydelix.lengjing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sydelix.alliance.RalnevanAlliance;
import com.sydelix.alliance.RalnevanAllianceLoginCompleteListener;
import com.sydelix.alliance.RalnevanAllianceLogoutCompleteListener;
import com.sydelix.alliance.RalnevanAllianceQuitCompleteListener;

public class LengjingUtility {
	private static final String TAG = "LengjingUtility";
	private static LengjingUtility instance;
	private String signedInUser;

	public static LengjingUtility getInstance() {
		if (instance == null) {
			instance = new LengjingUtility();
		}
		return instance;
	}

	/** The channel user that initial reports; null while nobody is signed in. */
	public void signIn(String userId) {
		signedInUser = userId;
	}

	public void initial(Activity activity, String redirectUrl, RalnevanAllianceLoginCompleteListener listener) {
		Log.i(TAG, "initial " + redirectUrl + " user " + signedInUser);
		if (signedInUser != null) {
			listener.onLoginComplete(signedInUser);
		}
	}

	public void logout(Activity activity) {
		Log.i(TAG, "logout");
		RalnevanAllianceLogoutCompleteListener listener = RalnevanAlliance.getInstance().getRalnevanAllianceLogoutCompleteListener();
		if (listener != null) {
			listener.onLogoutComplete();
		}
	}

	public void quit(Activity activity) {
		Log.i(TAG, "quit");
		RalnevanAllianceQuitCompleteListener listener = RalnevanAlliance.getInstance().getRalnevanAllianceQuitCompleteListener();
		if (listener != null) {
			listener.onQuitComplete();
		}
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	/** The lengjing channel has a floating menubar. */
	public boolean hasMenubar() {
		Log.i(TAG, "hasMenubar");
		return true;
	}

	public void hideMenubar(Activity activity) {
		Log.i(TAG, "hideMenubar");
	}

	public void showMenubar(Activity activity) {
		Log.i(TAG, "showMenubar");
	}

	public void showMenubar(Activity activity, int place) {
		Log.i(TAG, "showMenubar " + place);
	}

	public void setExtData(Activity activity, String ext) {
		Log.i(TAG, "setExtData " + ext);
	}
}
