package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.doodlemobile.gamecenter.fullscreen.Resources;

/**
 * Stand-in for the ad platform and its game time server: server time is this machine's clock,
 * and message 17 shows a plain exit screen. Ads themselves are not shown.
 */
public class Platform {

	private static Activity activity;
	private static Resources.GetServerTimeListener serverTimeListener;
	private static Resources.FullScreenCloseListener fullScreenCloseListener;
	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17 && activity != null) {
				new AlertDialog.Builder(activity).setMessage("Exit").setPositiveButton("OK", null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (fullScreenCloseListener != null) fullScreenCloseListener.onFullSCreenClosed();
					}
				}).show();
			}
		}
	};

	public static void setFull_Admob_ID(String id) {
	}

	public static void setGoogleAnalyticsID(String id) {
	}

	public static void onCreate(Activity a, boolean b) {
		activity = a;
	}

	/** Hands this machine's clock, in seconds, to the listener later on the main looper. */
	public static void getServerTime() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (serverTimeListener != null) serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
			}
		});
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Context context) {
		return handler;
	}

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
		activity = null;
	}
}
