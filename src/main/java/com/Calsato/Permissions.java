/*
 * Static entry points for Unity that hand permission checks and requests to AndroidMPermissions on
 * API 23 and newer, and answer directly on older devices. The two static maps hold, per request
 * code, the Unity object and function to notify. RequestPermission fills them, and
 * onRequestPermissionsResult sends GRANTED or DENIED through UnitySendMessage and then clears the
 * entry.
 */
package com.Calsato;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

@TargetApi(android.os.Build.VERSION_CODES.M)
@SuppressLint("UseSparseArrays")
public class Permissions{
	private static final String TAG ="Permissions";
	/**
	 * An entry means a request is awaiting its result, which also blocks a repeat request with the
	 * same code.
	 */
	private static Map<Integer,String> CallbackObjects = new HashMap<Integer, String>();
	private static Map<Integer,String> CallbackFunctions = new HashMap<Integer, String>();

	public static boolean CheckPermission(int _permission){
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			return new AndroidMPermissions().CheckPermission(_permission);				
		}
		else{
			return true;
		}
	}

	public static boolean ShouldShowAnExplination(int _permission){
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			return new AndroidMPermissions().ShouldShowAnExplination(_permission);				
		}
		else{
			return false;
		}
	}

	public static void RequestPermission(int _permission,String ObjectName, String FunctionName){
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			new AndroidMPermissions().RequestPermission(_permission,ObjectName,FunctionName,CallbackObjects,CallbackFunctions);				
		}
		else{
			// Below API 23 the callback fires at once with GRANTED, so Unity receives the same
			// message shape on every version.
			UnityPlayer.UnitySendMessage(ObjectName, FunctionName, "GRANTED");
		}
	}


	//Permissions Response callback
	//Unity Send Message to the GameObject name stored for the request code
	public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	 	
	 //If the Callbacks are storing the Requested Permission Then it needs to return to Unity
		if(CallbackObjects.containsKey(requestCode)){
		
		    // Only the first result is read, since each request asks for one permission. An empty
		    // result array counts as DENIED.
		    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
		    {
	        	// permission was granted
				UnityPlayer.UnitySendMessage(CallbackObjects.get(requestCode), CallbackFunctions.get(requestCode), "GRANTED");
		    }
		    else
		    {	
		       // permission denied
				UnityPlayer.UnitySendMessage(CallbackObjects.get(requestCode), CallbackFunctions.get(requestCode), "DENIED");
		    }
			
			// Removing both entries lets a later request with the same code go through again.
			CallbackObjects.remove(requestCode);
			CallbackFunctions.remove(requestCode);	 	    
	 	}
	}

	public static boolean AreRequiredPermissionsGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return new AndroidMPermissions().AreRequiredPermissionsGranted();
        }
        else {
            return true;
        }
    }


} //End of Class
