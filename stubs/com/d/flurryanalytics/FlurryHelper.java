package com.d.flurryanalytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/**
 * Stand-in for the analytics helper library: starts the real Flurry agent with a placeholder key.
 */
public class FlurryHelper {

	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

	public static void flurryInit(Context context) {
		new FlurryAgent.Builder().build(context, FLURRY_ID);
	}
}
