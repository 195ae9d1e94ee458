/*
 * Stand-in for the EasyNDK Java/C++ bridge. The C++ game is absent: messages to the native side
 * are logged, and RecieveCppMessage is the native side's way in, calling the receiver's public
 * method of the given name that takes a JSONObject.
 */
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
	private static final String TAG = "AndroidNDKHelper";
	private static Object receiver;

	public static void SetNDKReciever(Object reciever) {
		receiver = reciever;
	}

	/**
	 * EasyNDK hands this message to the native side; this stub only logs it.
	 */
	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		Log.i(TAG, "to native: " + methodName + " " + params);
	}

	public static void RecieveCppMessage(String methodName, JSONObject params) {
		try {
			receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, "from native: " + methodName + " failed", e);
		}
	}
}
