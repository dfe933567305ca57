package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine: logs each message that the game's scripts would receive.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i("Unity", gameObject + "." + method + "(" + argument + ")");
	}
}
