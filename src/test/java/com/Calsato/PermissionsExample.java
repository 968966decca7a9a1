/*
 * A printed walk-through rather than a test: nothing is asserted. It builds the activity so the
 * static Permissions calls have one to work on, prints their answers, requests the camera and then
 * plays the user's reply in two steps.
 */
package com.Calsato;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.lanbenex.StrawberryShortcakeBerryfestParty.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: Android starts the game's activity, then this does what the game's C# script
 * would, and answers the dialog as a user would. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsExample {
	@Test
	public void run() {
		// setup() runs onCreate, which sets UnityPlayer.currentActivity before any Permissions
		// call below.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("CheckPermission(0) camera: " + Permissions.CheckPermission(0));
		System.out.println("CheckPermission(4) phone state: " + Permissions.CheckPermission(4));
		System.out.println("CheckPermission(9) unknown: " + Permissions.CheckPermission(9));
		System.out.println("ShouldShowAnExplination(0): " + Permissions.ShouldShowAnExplination(0));
		System.out.println("AreRequiredPermissionsGranted: " + Permissions.AreRequiredPermissionsGranted());

		// Robolectric shows no dialog; it only records the request, so the answer has to be played
		// by hand below.
		Permissions.RequestPermission(0, "PermissionManager", "OnCameraPermission");
		System.out.println("The user grants the camera at the dialog");
		// Robolectric does not change the granted state when a result arrives, so the grant comes
		// first; without it the last line would still print false.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Code 0 matches the request above.
		activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
				new int[]{PackageManager.PERMISSION_GRANTED});
		System.out.println("CheckPermission(0) camera: " + Permissions.CheckPermission(0));
	}
}
