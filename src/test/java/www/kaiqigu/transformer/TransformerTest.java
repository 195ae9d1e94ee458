/*
 * Robolectric tests that start Transformer and play the part of the native side by calling
 * AndroidNDKHelper.RecieveCppMessage, or the registered platform listener, directly. setUp clears
 * the Ralnevan stub's static listeners and signed-in user so that each test starts alone. It also
 * hooks ShadowMediaPlayer so that every data source opened is recorded in played. Effects are read
 * from ShadowLog by tag, from the view tree, from the latest toast, and from an exit count kept by
 * a temporary SecurityManager.
 */
package www.kaiqigu.transformer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.view.ViewGroup;

import com.easyndk.classes.AndroidNDKHelper;
import com.ralnevan.android.Error;
import com.ralnevan.android.Ralnevan;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The game as the native side drives it, started as Transformer. */
@RunWith(RobolectricTestRunner.class)
public class TransformerTest {
	/**
	 * Every data source a MediaPlayer opened, in order; the last entry is the one playing now.
	 */
	private final List<DataSource> played = new ArrayList<>();
	private ActivityController<Transformer> controller;
	private Transformer activity;
	/**
	 * Counts the System.exit calls that withExitBlocked intercepted, summed over all calls within
	 * one test.
	 */
	private int exits;

	@Before
	public void setUp() {
		// The stub keeps its listeners and signed-in user in statics, so without these resets they
		// would carry over from an earlier test.
		Ralnevan.getPlatformListeners().clear();
		Ralnevan.signIn(null);
		// Asset descriptors have no path to print, so each source is named by its offset;
		// assertPlaying builds its expected value through the same transform.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// Every source is recorded and reported as 1000 ms long with no preparation delay, which
		// is why idling the main looper for 1000 ms plays the video to its end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		controller = Robolectric.buildActivity(Transformer.class).setup();
		activity = controller.get();
	}

	@Test
	public void start() throws Exception {
		assertTrue(logs("Ralnevan").contains("initialize CN SANDBOX sdk_app_id:YOUR_APP_ID YOUR_APP_ID"));
		// Start-up registers exactly one platform listener, which platformEvents later drives by
		// hand.
		assertEquals(1, Ralnevan.getPlatformListeners().size());
		assertTrue(logs("UMGameAgent").contains("init " + activity));
		assertPlaying("introdution.mp4");
		// After the intro's 1000 ms, onCompletion has removed the VideoView.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(videoShown());
	}

	@Test
	public void logInSendsUidOnceThenReplaysIntro() throws Exception {
		// With u1 signed in, the first logIn sends the uid to native exactly once; the send is
		// posted to the GL thread, hence the wait before reading the log.
		Ralnevan.signIn("u1");
		AndroidNDKHelper.RecieveCppMessage("logIn", new JSONObject());
		finishGLThread();
		assertEquals(List.of("to native: logIn {\"uid\":\"u1\"}"), logs("AndroidNDKHelper"));
		assertTrue(logs("Ralnevan").containsAll(List.of("hideSplashScreen", "showMenubar 1")));

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		// A second logIn, after the intro has ended, sends userLogout with {"test":1} as the
		// second native message and plays the intro again.
		AndroidNDKHelper.RecieveCppMessage("logIn", new JSONObject());
		finishGLThread();
		assertEquals("to native: userLogout {\"test\":1}", logs("AndroidNDKHelper").get(1));
		assertPlaying("introdution.mp4");
	}

	@Test
	public void logInWithNobodySignedInSendsNothing() throws Exception {
		AndroidNDKHelper.RecieveCppMessage("logIn", new JSONObject());
		finishGLThread();
		// With nobody signed in, the platform reports login required; this is logged under the tag
		// "11" and nothing goes to native.
		assertTrue(logs("11").contains("onLoginRequired !!!2"));
		assertTrue(logs("AndroidNDKHelper").isEmpty());
	}

	@Test
	public void playShenkaVideoPlaysMain0() throws Exception {
		// Called on the main thread, so runOnUiThread in playVideo runs at once and no idling is
		// needed before the check.
		AndroidNDKHelper.RecieveCppMessage("playShenkaVideo", new JSONObject());
		assertPlaying("main0.mp4");
	}

	@Test
	public void userLogoutIsLogged() {
		AndroidNDKHelper.RecieveCppMessage("userLogout", new JSONObject());
		// This message is logged with an empty tag.
		assertTrue(logs("").contains(" ---- userLogout ---- "));
	}

	@Test
	public void exitGameAndResetUserEndTheGame() {
		// exitGame finishes the activity and calls System.exit. Each intercepted exit ends its
		// handler, so two calls give exactly two exits.
		withExitBlocked(() -> AndroidNDKHelper.RecieveCppMessage("exitGame", new JSONObject()));
		assertTrue(activity.isFinishing());
		withExitBlocked(() -> AndroidNDKHelper.RecieveCppMessage("resetUser", new JSONObject()));
		assertEquals(2, exits);
	}

	@Test
	public void lifecycleReachesRalnevanAndUmeng() {
		// containsAll checks only that each entry is present, not the order in which the events
		// came.
		controller.pause().stop().restart().start().resume().windowFocusChanged(false).pause().stop().destroy();
		assertTrue(logs("Ralnevan").containsAll(List.of("onPause", "onStop", "onRestart", "setCurrentActivity " + activity,
				"onResume", "onWindowFocusChanged false", "onDestroy")));
		assertTrue(logs("UMGameAgent").containsAll(List.of("onPause " + activity, "onResume " + activity)));
	}

	@Test
	public void platformEvents() {
		Ralnevan.PlatformListener listener = Ralnevan.getPlatformListeners().get(0);
		// A login error leads to the same login-required log as a check with nobody signed in.
		listener.onLoginError(new Error());
		assertTrue(logs("11").contains("onLoginRequired !!!2"));
		// Freeze, logout, quit and an account switch each exit once, four exits in all.
		withExitBlocked(listener::onUserFreeze);
		withExitBlocked(listener::onLogoutComplete);
		withExitBlocked(listener::onQuitComplete);
		withExitBlocked(() -> listener.onSwitchAccount(true));
		assertEquals(4, exits);
		assertTrue(activity.isFinishing());
		// Closing the dashboard only shows a toast and does not exit.
		listener.onDashboardClose();
		assertEquals("已退出社区", ShadowToast.getTextOfLatestToast());
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Waits until the GL thread has run everything posted to it so far. */
	private void finishGLThread() throws InterruptedException {
		// Runnables on the GL thread's handler run in the order they were posted, so once this one
		// runs, everything posted earlier has finished; the 5 s limit turns a stuck thread into a
		// failure instead of a hang.
		CountDownLatch done = new CountDownLatch(1);
		activity.runOnGLThread(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/**
	 * Only direct children of the content frame are checked, which is where addContentView puts
	 * the VideoView.
	 */
	private boolean videoShown() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof VideoView) {
				return true;
			}
		}
		return false;
	}

	private void assertPlaying(String asset) throws Exception {
		// The expected source is built from the same asset's descriptor through the transform set
		// in setUp, so equality means this asset was the last one opened.
		try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
			assertEquals(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()),
					played.get(played.size() - 1));
		}
		assertTrue(videoShown());
	}

	@SuppressWarnings("removal")
	private void withExitBlocked(Runnable run) {
		// The previous manager is restored in finally, whether or not run throws.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission allows every other check, so installing this manager blocks
			// nothing but exit.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing aborts the exit; the exception unwinds out of run and is swallowed
				// below, so code after the exit call in the handler never runs.
				exits++;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			run.run();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(old);
		}
	}
}
