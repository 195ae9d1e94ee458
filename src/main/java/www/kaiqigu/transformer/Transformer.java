/*
 * Launcher activity that forwards each lifecycle callback to one PlatformHelper that it owns,
 * always after the engine's own handling has run. The helper's init gets the activity once, in
 * onCreate. Pause, resume and focus changes hand the activity over again; stop, restart and
 * destroy pass nothing.
 */
package www.kaiqigu.transformer;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the game's engine activity, joined to the platform by one PlatformHelper.
 */
public class Transformer extends Cocos2dxActivity {
	/**
	 * Created together with the activity and never replaced, so every callback reaches the same
	 * helper and the state it holds.
	 */
	private final PlatformHelper platformHelper = new PlatformHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first so that the activity is fully created before the helper's init
		// uses it.
		super.onCreate(savedInstanceState);
		platformHelper.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		platformHelper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platformHelper.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		platformHelper.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platformHelper.onRestart();
	}

	@Override
	protected void onDestroy() {
		// The helper hears of destruction only after the engine's own onDestroy has finished.
		super.onDestroy();
		platformHelper.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		platformHelper.onWindowFocusChanged(this, hasFocus);
	}
}
