/*
 * Publishes the activity through the static UnityPlayer.currentActivity once it is created, and
 * passes every permission-dialog result straight to the static Permissions class.
 */
package com.lanbenex.StrawberryShortcakeBerryfestParty;

import android.app.Activity;
import android.os.Bundle;

import com.Calsato.Permissions;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: it gives the plug-in its Activity and hands Android's answers to
 * permission requests on to Permissions.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the static field holds a created activity; each new
		// instance replaces the one before.
		UnityPlayer.currentActivity = this;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The three arrays and the request code pass through unchanged.
		Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
