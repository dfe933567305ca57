package com.fb.sdk;

import android.app.Activity;

/**
 * Stand-in for the social sign-in SDK: nothing to sign in to.
 */
public class FbSdkApi {

	public static void init(Activity activity) {
	}
}
