package com.belvevik.roadkiller.zombiereaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Android's part of launching the game under Robolectric and prints the log.
 * Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ZombieRoadkillActivity.class).create().start().resume().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
