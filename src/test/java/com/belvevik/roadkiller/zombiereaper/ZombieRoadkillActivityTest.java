/*
 * Exercises ZombieRoadkillActivity under Robolectric by calling its private methods reflectively,
 * as Unity scripts would, and draining the main looper after each call. Results are checked
 * through views, dialogs, log lines, toasts and started intents, and messages to Unity show up as
 * log lines tagged "Unity". Server time is pushed straight into the listener that the activity
 * registered on Platform, which makes day boundaries predictable. Persistence is checked by
 * launching a second activity, which reads the same stored values.
 */
package com.belvevik.roadkiller.zombiereaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.fullscreen.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ZombieRoadkillActivityTest {

	private static final long DAY = 24 * 3600;
	/**
	 * Day 20000 after the epoch at 12:00 UTC, in seconds. Adding 11 h stays on that date (23:00),
	 * while adding 18 h lands on the next date (06:00), so the bonus test can tell calendar days
	 * apart from elapsed 24-hour spans.
	 */
	private static final long NOON = 20000 * DAY + 12 * 3600;

	private ZombieRoadkillActivity launch() {
		// setup runs create, start, postCreate, resume and visible, so everything onCreate shows
		// or requests has already been issued.
		return Robolectric.buildActivity(ZombieRoadkillActivity.class).setup().get();
	}

	/** Calls a method as Unity does through JNI, then lets the main looper run what it posted. */
	private Object call(ZombieRoadkillActivity activity, String name, ClassParameter<?>... args) {
		Object result = ReflectionHelpers.callInstanceMethod(activity, name, args);
		// In Robolectric's paused-looper mode, posted work such as a Platform dialog or time
		// delivery runs only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static ClassParameter<Integer> i(int value) {
		// Reflection needs the primitive int.class, not Integer, to find a method declared with an
		// int parameter.
		return ClassParameter.from(int.class, value);
	}

	private static boolean unityGot(String message) {
		// UnitySendMessage logs "gameObject.method(argument)" under tag Unity, so this matches a
		// message sent to the Platform object.
		return logged("Unity", "Platform." + message);
	}

	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only an exact, whole message counts; a different argument does not match.
			if (item.msg.equals(message)) return true;
		}
		return false;
	}

	/**
	 * The listener field is static, so the time goes to whichever activity registered last, and it
	 * replaces any clock time delivered at launch.
	 */
	private static void serverTime(long seconds) {
		((Resources.GetServerTimeListener) ReflectionHelpers.getStaticField(Platform.class, "serverTimeListener"))
				.onServerTimeRecived(seconds);
	}

	@Test
	public void launchShowsOverlayTellsUnityAndShowsDisclaimer() {
		ZombieRoadkillActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fake_loading).getVisibility());
		assertTrue(unityGot("onAndroidCreate(1)"));
		// Only the keep-screen-on bit is tested, because other window flags may also be set.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertSame(activity, Platform.getActivity());
		assertNotEquals(0L, (long) (Long) ReflectionHelpers.getField(activity, "currentSeverTime"));
	}

	@Test
	public void hideFakeLoadingHidesOverlay() {
		ZombieRoadkillActivity activity = launch();
		call(activity, "internalHideFakeLoading");
		assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
	}

	@Test
	public void noDailyBonusBeforeServerTime() {
		// Built with create alone instead of launch(), so the later lifecycle steps never run.
		ZombieRoadkillActivity activity = Robolectric.buildActivity(ZombieRoadkillActivity.class).create().get();
		assertFalse((Boolean) call(activity, "internalCanShowBonus"));
		assertEquals(0, call(activity, "internalGetDailyBonusDay"));
	}

	@Test
	public void dailyBonusFollowsCalendarDaysAndSurvivesRelaunch() {
		ZombieRoadkillActivity activity = launch();
		serverTime(NOON);
		assertTrue((Boolean) call(activity, "internalCanShowBonus"));
		assertEquals(1, call(activity, "internalGetDailyBonusDay"));
		// Once the bonus is claimed for a date, a second check on that same date returns false.
		assertFalse((Boolean) call(activity, "internalCanShowBonus"));
		serverTime(NOON + 11 * 3600);
		assertFalse((Boolean) call(activity, "internalCanShowBonus"));
		// 06:00 on the next date is only 18 hours after the claim, yet the bonus is allowed again
		// and the bonus day advances to 2.
		serverTime(NOON + DAY - 6 * 3600);
		assertTrue((Boolean) call(activity, "internalCanShowBonus"));
		assertEquals(2, call(activity, "internalGetDailyBonusDay"));

		// A fresh activity reads the claimed date and day from storage, so the same time is
		// refused again.
		activity = launch();
		assertEquals(2, call(activity, "internalGetDailyBonusDay"));
		serverTime(NOON + DAY - 6 * 3600);
		assertFalse((Boolean) call(activity, "internalCanShowBonus"));
		// Day+3 at noon skips day+2 entirely, so the streak falls back to day 1.
		serverTime(NOON + 3 * DAY);
		assertTrue((Boolean) call(activity, "internalCanShowBonus"));
		assertEquals(1, call(activity, "internalGetDailyBonusDay"));
	}

	@Test
	public void limitedOfferCountsDownAndSurvivesRelaunch() {
		ZombieRoadkillActivity activity = launch();
		call(activity, "internalSaveTimeLimitedOffer", i(0));
		int left = (Integer) call(activity, "internalGetRemainLimitedTime");
		// Saving 0 starts a 24-hour countdown, measured in seconds; the lower bound allows up to 5
		// seconds of test time.
		assertTrue(left > DAY - 5 && left <= DAY);
		assertTrue((Integer) call(launch(), "internalGetRemainLimitedTime") > DAY - 5);
		call(activity, "internalSaveTimeLimitedOffer", i(1));
		// Saving 1 ends the offer, and a relaunched activity then reports no time left.
		assertTrue((Integer) call(launch(), "internalGetRemainLimitedTime") <= 0);
	}

	@Test
	public void goldIsSavedAndSurvivesRelaunch() {
		ZombieRoadkillActivity activity = launch();
		call(activity, "internalSaveGoldAmounts", i(1234));
		assertEquals(1234, call(activity, "internalGetGoldAmounts"));
		assertEquals(1234, call(launch(), "internalGetGoldAmounts"));
	}

	@Test
	public void adFreeSurvivesRelaunchAndStopsExitFullScreen() {
		ZombieRoadkillActivity activity = launch();
		assertFalse((Boolean) call(activity, "internalGetAdFree"));
		call(activity, "internalSetAdFreeTrue");
		activity = launch();
		assertTrue((Boolean) call(activity, "internalGetAdFree"));
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		// With ad-free stored, no exit dialog appears, so the latest dialog is still the
		// disclaimer from the relaunch.
		call(activity, "internalShowFullScreenExitSmall");
		assertSame(disclaimer, ShadowDialog.getLatestDialog());
	}

	@Test
	public void exitFullScreenTellsUnityWhenClosed() {
		ZombieRoadkillActivity activity = launch();
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		call(activity, "internalShowFullScreenExitSmall");
		Dialog exit = ShadowDialog.getLatestDialog();
		assertNotSame(disclaimer, exit);
		assertFalse(unityGot("onFullScreenSmallClosed()"));
		// Unity hears of the close only after dismissal, when Platform's close listener runs on
		// the idled looper.
		exit.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(unityGot("onFullScreenSmallClosed()"));
	}

	@Test
	public void buyingSendsUnityTheSkuOnlyWhenPaid() {
		ZombieRoadkillActivity activity = launch();
		call(activity, "callBilling", i(2));
		// The one Unity line is launch's onAndroidCreate; an unpaid purchase adds none.
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
		((Store) ReflectionHelpers.getField(activity, "store")).setPaid(true);
		call(activity, "callBilling", i(2));
		// Goods index 2 carries SKU product_3, and its onPurchaseSuccess forwards that SKU to
		// Unity.
		assertTrue(unityGot("onPurcaseSuccess(product_3)"));
	}

	@Test
	public void rateOpensMarketOrToastsWithoutOne() {
		ZombieRoadkillActivity activity = launch();
		call(activity, "internalDirectToMarket");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.belvevik.roadkiller.zombiereaper", intent.getDataString());
		// With checkActivities on, starting an intent that nothing resolves throws, so the
		// activity falls back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		call(activity, "internalDirectToMarket");
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitGameLogs() {
		call(launch(), "internalQuitGame");
		assertTrue(logged("zombie", "_internalQuitGame"));
	}

	@Test
	public void leftTimeCountsFromLaunch() throws InterruptedException {
		ZombieRoadkillActivity activity = launch();
		Thread.sleep(50);
		float left = (Float) call(activity, "internalGetLeftTime");
		// The value counts in milliseconds from launch, so after a 50 ms sleep it must be at least
		// 50 and well under 5 seconds.
		assertTrue(left >= 50 && left < 5000);
		assertEquals(ReflectionHelpers.getField(activity, "isUnityAds"), activity.CheckIsUnityAds());
	}

	@Test
	public void lifecycleLogsEachStepAndDisposesStore() {
		ActivityController<ZombieRoadkillActivity> controller = Robolectric.buildActivity(ZombieRoadkillActivity.class).setup();
		assertTrue(logged("zombie", "onStart java"));
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("zombie", "onStop java"));
		assertTrue(logged("zombie", "dispose"));
		// Destroying the activity reaches Platform.onDestroy, which clears the activity Platform
		// held.
		assertNull(Platform.getActivity());
	}
}
