/*
 * Robolectric tests of the RalnevanAlliance singleton. setUp points it at a fresh activity and
 * runs its onCreate, which reads the affcode meta-data and so routes every call to the
 * LengjingUtility stub. Each test then checks the effect in one of three ways: logs read back from
 * ShadowLog by tag and level, the shared events list that the listeners append to, or the
 * activity's shadow.
 */
package com.sydelix.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydelix.lengjing.LengjingUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The alliance library called from an activity of this app, whose manifest names lengjing. */
@RunWith(RobolectricTestRunner.class)
public class RalnevanAllianceTest {
	private final RalnevanAlliance alliance = RalnevanAlliance.getInstance();
	/**
	 * Filled by the login, logout and quit listeners that the tests hand in, in the order they
	 * fire.
	 */
	private final List<String> events = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it is live before the
		// alliance sees it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		alliance.setCurrentActivity(activity);
		// This onCreate is what reads the channel from the manifest; the debug lines checked in
		// onCreatePicksTheChannelFromAffcode come from this call.
		alliance.onCreate(activity);
	}

	@Test
	public void executeStartsTheIntentForResult() {
		// A well-formed intent URI with the VIEW action is parsed and started for result under
		// ALLIANCE_REQUEST_CODE; the agent string ends up in the static USER_AGENT.
		alliance.execute(activity, "intent:#Intent;action=android.intent.action.VIEW;end", "agent", "example.org");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals(RalnevanAlliance.ALLIANCE_REQUEST_CODE, started.requestCode);
		assertEquals("agent", RalnevanAlliance.USER_AGENT);

		// Without the closing ";end" the URI cannot be parsed, so nothing is started and exactly
		// one error is logged under RalnevanAlliance.
		alliance.execute(activity, "intent:#Intent;action=x", "agent", "example.org");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, logs("RalnevanAlliance", 'E').size());
	}

	@Test
	public void executeLoginReachesTheChannel() {
		// The stub's initial reports this user, so the listener receives "lj1" and the log shows
		// the redirect URL passed through unchanged.
		LengjingUtility.getInstance().signIn("lj1");
		alliance.executeLogin(activity, "lengjing", "http://example.org/back", events::add);
		assertEquals(List.of("lj1"), events);
		assertTrue(logs("LengjingUtility", 'I').contains("initial http://example.org/back user lj1"));

		// The current activity is now a different one, yet an unknown channel finishes the
		// activity that was passed to executeLogin and leaves the current one running.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		alliance.setCurrentActivity(other);
		alliance.executeLogin(activity, "nochannel", "http://example.org/back", events::add);
		assertTrue(activity.isFinishing());
		assertFalse(other.isFinishing());
	}

	@Test
	public void executeLogoutReachesTheChannelListener() {
		// The stub's logout calls the listener that the alliance holds, so events receives
		// "logout" and executeLogout reports true.
		alliance.setRalnevanAllianceLogoutListener(() -> events.add("logout"));
		assertTrue(alliance.executeLogout(activity));
		assertEquals(List.of("logout"), events);

		// After a login that names xiaomi, logout reports false and no listener fires, so events
		// keeps its single entry.
		alliance.executeLogin(activity, "xiaomi", "", events::add);
		assertFalse(alliance.executeLogout(activity));
		assertEquals(1, events.size());
	}

	@Test
	public void onCreatePicksTheChannelFromAffcode() {
		// The manifest's affcode and channel_version come back as these two debug lines; the
		// channel's only info line so far is the onCreate from setUp.
		assertTrue(logs("RalnevanAlliance", 'D').containsAll(List.of("onCreate - channel name: lengjing", "Channel version: 1.0")));
		assertEquals(List.of("onCreate"), logs("LengjingUtility", 'I'));
	}

	@Test
	public void lifecycleReachesTheChannel() {
		// The expected list fixes the order as well as the content, so each lifecycle call must
		// reach the channel once and in the order it was made.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		alliance.onResume(activity);
		alliance.onPause(activity);
		alliance.onStop(activity);
		alliance.onRestart(activity);
		alliance.onDestroy(activity);
		alliance.onNewIntent(intent);
		// Activity.RESULT_OK is -1 and the data is null, which gives the log "onActivityResult 7
		// -1 null".
		alliance.onActivityResult(activity, 7, Activity.RESULT_OK, null);
		assertEquals(List.of("onCreate", "onResume", "onPause", "onStop", "onRestart", "onDestroy", "onNewIntent " + intent,
				"onActivityResult 7 -1 null"), logs("LengjingUtility", 'I'));
	}

	@Test
	public void quitAllianceReachesTheChannelListener() {
		// Same pattern as logout: the stub's quit calls the listener given here, and a later
		// switch to xiaomi makes quitAlliance report false.
		assertTrue(alliance.quitAlliance(activity, () -> events.add("quit")));
		assertEquals(List.of("quit"), events);

		alliance.executeLogin(activity, "xiaomi", "", events::add);
		assertFalse(alliance.quitAlliance(activity, () -> events.add("quit")));
		assertEquals(1, events.size());
	}

	@Test
	public void menubarReachesTheChannel() {
		// The stub always answers true; RalnevanMenubarPlaceRightLower reaches the channel as
		// place 3.
		assertTrue(alliance.hasMenubar());
		alliance.hideMenubar(activity);
		alliance.showMenubar(activity);
		alliance.showMenubar(activity, RalnevanAlliance.RalnevanAllianceMenubarType.RalnevanMenubarPlaceRightLower);
		assertEquals(List.of("onCreate", "hasMenubar", "hideMenubar", "showMenubar", "showMenubar 3"),
				logs("LengjingUtility", 'I'));
	}

	@Test
	public void setExtDataReachesTheChannel() {
		// The JSON text reaches the channel unchanged, quotes included.
		alliance.setExtData(activity, "{\"zone\":1}");
		assertEquals(List.of("onCreate", "setExtData {\"zone\":1}"), logs("LengjingUtility", 'I'));
	}

	/**
	 * Robolectric log items use android.util.Log's level constants, VERBOSE 2 through ERROR 6, so
	 * the index in "VDIWE" plus 2 gives the type; for 'E' that is 4 + 2 = 6.
	 */
	private static List<String> logs(String tag, char level) {
		int type = "VDIWE".indexOf(level) + 2;
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.type == type).map(item -> item.msg)
				.collect(Collectors.toList());
	}
}
