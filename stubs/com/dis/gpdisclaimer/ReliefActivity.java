package com.dis.gpdisclaimer;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the disclaimer library: a plain disclaimer dialog with an OK button.
 */
public class ReliefActivity {

	public static void showDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Disclaimer")
				.setMessage("This game is not affiliated with any other game or brand.")
				.setPositiveButton("OK", null).show();
	}
}
