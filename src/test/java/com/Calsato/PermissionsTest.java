/*
 * Robolectric tests of Permissions driven through the real MainActivity. Each test builds the
 * activity, sets the app's granted permissions or rationale flags through shadows, and calls the
 * static Permissions methods. Answers to Unity are checked by reading back the lines that
 * UnitySendMessage logged under the UnityPlayer tag.
 */
package com.Calsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanbenex.StrawberryShortcakeBerryfestParty.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
	private MainActivity activity;

	/**
	 * Robolectric gives each test a new application and log, so grants and sent lines do not carry
	 * over between tests.
	 */
	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void grant(String... permissions) {
		shadowOf(activity.getApplication()).grantPermissions(permissions);
	}

	/**
	 * Sends one permission per answer; an empty grantResults is allowed.
	 */
	private void answer(int code, String permission, int... grantResults) {
		activity.onRequestPermissionsResult(code, new String[]{permission}, grantResults);
	}

	/** The lines that the stand-in's UnitySendMessage logged, that is, the answers to Unity. */
	private static List<String> sent() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Must match the stub's log format character for character, or every equality check on sent()
	 * fails.
	 */
	private static String message(String object, String function, String answer) {
		return "UnitySendMessage: " + object + "." + function + "(" + answer + ")";
	}

	@Test
	public void checkPermissionIsTrueOnlyOnceGranted() {
		assertFalse(Permissions.CheckPermission(0));
		grant(Manifest.permission.CAMERA);
		assertTrue(Permissions.CheckPermission(0));
		// Granting the camera leaves code 8 false, so a grant affects only its own code.
		assertFalse(Permissions.CheckPermission(8));
	}

	@Test
	public void shouldShowAnExplinationFollowsTheRationaleFlag() {
		assertFalse(Permissions.ShouldShowAnExplination(3));
		shadowOf(activity.getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		assertTrue(Permissions.ShouldShowAnExplination(3));
	}

	@Test
	public void requestPermissionAsksAndSendsTheGrantToTheGameObject() {
		Permissions.RequestPermission(1, "Mic", "OnMic");
		// Robolectric records the requestPermissions call instead of showing a dialog.
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);
		assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
		answer(1, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
		assertEquals(List.of(message("Mic", "OnMic", "GRANTED")), sent());
	}

	@Test
	public void requiredPermissionsAreTheThreeThatTheManifestRequests() {
		grant(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Three of the four are granted, which is not enough; the answer turns true only once
		// READ_EXTERNAL_STORAGE is added.
		assertFalse(Permissions.AreRequiredPermissionsGranted());
		grant(Manifest.permission.READ_EXTERNAL_STORAGE);
		assertTrue(Permissions.AreRequiredPermissionsGranted());
	}

	@Test
	public void denialsAndCancelledDialogsSendDenied() {
		Permissions.RequestPermission(2, "Contacts", "OnContacts");
		answer(2, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_DENIED);
		// After its answer the code is free again, so this request is accepted with a new
		// callback.
		Permissions.RequestPermission(2, "Contacts", "OnContactsAgain");
		// Empty arrays are what Android delivers when the dialog is cancelled; this too must come
		// back as DENIED.
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertEquals(List.of(message("Contacts", "OnContacts", "DENIED"),
				message("Contacts", "OnContactsAgain", "DENIED")), sent());
	}

	@Test
	public void aPendingCodeIsNotAskedAgainAndOnlyItsFirstCallbackIsAnswered() {
		Permissions.RequestPermission(5, "Sensors", "First");
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		Permissions.RequestPermission(5, "Sensors", "Second");
		// The same request object shows that no second dialog was asked for while code 5 was
		// pending.
		assertSame(asked, shadowOf(activity).getLastRequestedPermission());
		answer(5, Manifest.permission.BODY_SENSORS, PackageManager.PERMISSION_GRANTED);
		// The reply goes only to the first callback; "Second" is never sent.
		assertEquals(List.of(message("Sensors", "First", "GRANTED")), sent());
	}

	@Test
	public void anAnswerThatNobodyAskedForSendsNothing() {
		// Code 6 was never requested, so there is no pending callback to answer.
		answer(6, Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
		assertTrue(sent().isEmpty());
	}

	@Test
	public void belowApi23EverythingAnswersAtOnce() {
		// SDK_INT is changed by reflection and restored in the finally block so that later tests
		// see the real level.
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		try {
			assertTrue(Permissions.CheckPermission(7));
			shadowOf(activity.getPackageManager())
					.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
			// Below API 23 the rationale flag is ignored, so this is false even though it was set
			// to true.
			assertFalse(Permissions.ShouldShowAnExplination(7));
			Permissions.RequestPermission(7, "Storage", "OnStorage");
			// No request is recorded: below API 23 the game gets GRANTED at once, without a
			// dialog.
			assertNull(shadowOf(activity).getLastRequestedPermission());
			assertEquals(List.of(message("Storage", "OnStorage", "GRANTED")), sent());
			assertTrue(Permissions.AreRequiredPermissionsGranted());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
