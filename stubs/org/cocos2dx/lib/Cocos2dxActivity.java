/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt): an Activity
 * with a plain content view where the game's GL surface would be, and a GL thread of its own
 * that runOnGLThread posts to.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private HandlerThread mGLThread;
	private Handler mGLHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		mGLThread = new HandlerThread("GLThread");
		mGLThread.start();
		mGLHandler = new Handler(mGLThread.getLooper());
	}

	/**
	 * Cocos2d-x queues this on its GL surface view's render thread; this stub posts it to a
	 * HandlerThread of its own.
	 */
	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}

	@Override
	protected void onDestroy() {
		mGLThread.quitSafely();
		super.onDestroy();
	}
}
