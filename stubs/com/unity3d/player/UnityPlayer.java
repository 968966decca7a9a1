// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, which is not rebuilt here: only
// the two members that this plug-in uses. In the game the engine sets currentActivity; here the
// game's MainActivity does. UnitySendMessage logs one line instead of reaching a GameObject.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Unity delivers the message later, on its main thread; this logs it at once.
		Log.i("UnityPlayer", "UnitySendMessage: " + gameObject + "." + methodName + "(" + message + ")");
	}
}
