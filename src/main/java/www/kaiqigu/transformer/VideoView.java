/*
 * Full-screen SurfaceView for one-shot asset playback. playVideo builds and prepares a MediaPlayer
 * on the UI thread, then lays the view over the activity's content and starts playback.
 * surfaceCreated attaches the player's display once the surface exists, and onCompletion removes
 * the view and releases the player. Each call therefore owns one player and one view, from
 * creation until playback ends.
 */
package www.kaiqigu.transformer;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * A full-screen video surface laid over the game; it plays one asset once and then goes.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	private static final String TAG = "VideoView";
	/**
	 * Each view owns its own player; once the view is added, onCompletion is the only place that
	 * releases it.
	 */
	private final MediaPlayer player;

	private VideoView(Activity activity, MediaPlayer player) {
		super(activity);
		this.player = player;
		// Places this surface above the engine's surface in the window's layering, so the video is
		// not hidden behind the game.
		setZOrderMediaOverlay(true);
		getHolder().addCallback(this);
		// Without this listener the view would stay on screen after playback ends and the player
		// would never be released.
		player.setOnCompletionListener(this);
	}

	/** Plays assets/assetName over the activity's content; may be called from any thread. */
	public static void playVideo(final String assetName, final Activity activity) {
		// Setting up the player and calling addContentView must happen on the UI thread; posting
		// here lets callers on any thread use this method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MediaPlayer player = new MediaPlayer();
				try {
					AssetFileDescriptor fd = activity.getAssets().openFd(assetName);
					try {
						// openFd gives a descriptor for the whole APK, so the start offset and
						// length select this asset's slice of it.
						player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					} finally {
						// MediaPlayer keeps its own reference to the data, so the descriptor can
						// be closed once the source is set; finally also closes it when
						// setDataSource throws.
						fd.close();
					}
					// Synchronous prepare. A missing asset, or one stored compressed, makes openFd
					// throw a FileNotFoundException before this point, which the catch below
					// handles.
					player.prepare();
				} catch (IOException e) {
					Log.e(TAG, "can't play " + assetName, e);
					// On failure no view has been added yet, so releasing the player here leaves
					// nothing behind.
					player.release();
					return;
				}
				activity.addContentView(new VideoView(activity, player), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Playback can begin before surfaceCreated runs; the video frames are shown once
				// the display is attached.
				player.start();
			}
		});
	}

	/**
	 * Runs when playback ends: the view leaves its parent and the player is freed, so a later
	 * playVideo starts with a new view and a new player.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		((ViewGroup) getParent()).removeView(this);
		player.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface exists only from this point on, which is why the display is attached here
		// and not in the constructor.
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
