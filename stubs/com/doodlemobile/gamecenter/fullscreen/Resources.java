package com.doodlemobile.gamecenter.fullscreen;

/**
 * Stand-in for the ad platform's listener types.
 */
public class Resources {

	public interface GetServerTimeListener {
		void onServerTimeRecived(long servertime);
	}

	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}
}
