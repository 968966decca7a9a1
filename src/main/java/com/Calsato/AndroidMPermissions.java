/*
 * Maps the integer codes 0 to 7 to Android runtime permission names. It uses them to check,
 * explain or request those permissions on the current Unity activity. Checks report granted below
 * API 23, and requests do nothing there. A request records the Unity object and function to notify
 * in two caller-owned maps. They are keyed by the same code that is sent as the Android request
 * code, so the asynchronous result can be matched back to its caller.
 */
package com.Calsato;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

@TargetApi(android.os.Build.VERSION_CODES.M)
public class AndroidMPermissions {
	private static final String TAG = "Permissions";


	/**
	 * Returns true when the mapped permission is granted or the device is below API 23. Returns
	 * false for a code that returnPermissionString cannot map, or for a permission not yet
	 * granted.
	 */
	public boolean CheckPermission(int _permission){
		boolean _return = true;

		Log.e(TAG, "CheckPermission: Android Version is: " + android.os.Build.VERSION.SDK_INT + " >= 23");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	        Log.e(TAG, "CheckPermission: Past version check");

	        String requestedPermission = returnPermissionString(_permission);

			// Codes outside 0 to 7 get no permission name, so the grant check is skipped and the
			// result is false.
			if(requestedPermission == ""){
				_return = false;
	        	Log.e(TAG, "The Requested Permission to be CHECKED was: " + requestedPermission + " It could not be paired up with a PERMISSION GROUP");
			}
			else {
	        	if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity,
	        	   		requestedPermission) != PackageManager.PERMISSION_GRANTED) {
					_return = false;
	        	}
			}
	    }
	    else {
	    	Log.e(TAG, "Not Android M, Return True");
		}

		return _return;
	}

	/**
	 * Asks the activity whether the user has denied this permission before and a rationale should
	 * be shown. Callers should only reach it on API 23 or newer, as Permissions ensures.
	 */
	public boolean ShouldShowAnExplination(int _permission){
		return UnityPlayer.currentActivity.shouldShowRequestPermissionRationale(returnPermissionString(_permission));	
	}

	/**
	 * The permission code doubles as the Android request code. For example, code 7 asks for
	 * WRITE_EXTERNAL_STORAGE with request code 7 and stores ObjectName and FunctionName under key
	 * 7 in both maps.
	 */
	public void RequestPermission(final int permissionRequestCode, String ObjectName, String FunctionName ,Map<Integer,String> CallbackObjects, Map<Integer,String> CallbackFunctions) {	

 		Log.e(TAG, "RequestPermission: Android Version is: " + android.os.Build.VERSION.SDK_INT + " >= 23");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
		    Log.e(TAG, "RequestPermission: Past version check");

			// Skip the request while a callback for this code is still pending
	    	if(!CallbackObjects.containsKey(permissionRequestCode)){	        			        
		        // No explanation needed, we can request the permission.
		        UnityPlayer.currentActivity.requestPermissions( new String[]{returnPermissionString(permissionRequestCode)}, permissionRequestCode);

		    	// Both maps are filled together because Permissions.onRequestPermissionsResult
		    	// reads both by request code and removes both entries after notifying Unity.
		    	CallbackObjects.put(permissionRequestCode, ObjectName);
		    	CallbackFunctions.put(permissionRequestCode,FunctionName);		        
		        
	    	}
	    }
	}

    /**
     * Reads every permission the app's manifest declares and returns false if any one accepted by
     * isRequiredPermission is not granted. Declared permissions outside that set are ignored.
     */
    public boolean AreRequiredPermissionsGranted() {
        boolean isPermissionGranted = true;
        Log.e(TAG, "AreRequiredPermissionsGranted: Android Version is: " + android.os.Build.VERSION.SDK_INT + " >= 23");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Log.e(TAG, "AreRequiredPermissionsGranted: Past version check");
            try {
                String packageName = UnityPlayer.currentActivity.getPackageName();
                PackageInfo packInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_PERMISSIONS);
                String[] permissions = packInfo.requestedPermissions;
                for (String p : permissions) {
                    if (isRequiredPermission(p)) {
                        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity,
                                p) != PackageManager.PERMISSION_GRANTED) {
                            isPermissionGranted = false;
                        }
                    }
                }
            }
            catch (PackageManager.NameNotFoundException nex) {
                // If the package lookup fails, the flag is still true, so the method reports
                // granted.
                Log.e(TAG, "Could not find package " + nex);
            }
        }
        return isPermissionGranted;
    }


    /**
     * Only phone state and external storage read and write count as required here, independent of
     * the 0 to 7 code table.
     */
    private boolean isRequiredPermission(String p) {
        boolean isRequired = false;

        if (   p.equals("android.permission.READ_PHONE_STATE")
                || p.equals("android.permission.WRITE_EXTERNAL_STORAGE")
                || p.equals("android.permission.READ_EXTERNAL_STORAGE")) {
            isRequired = true;
        }
        return isRequired;
    }

	/**
	 * Maps codes 0 to 7 to manifest permission names. Any other code leaves the initial empty
	 * string, which CheckPermission treats as unmapped.
	 */
	private String returnPermissionString(int _permission){
		String requestedPermission = "";

		switch(_permission){
			


			case 0:
				requestedPermission = Manifest.permission.CAMERA;
				break;
			case 1:
				requestedPermission = Manifest.permission.RECORD_AUDIO;
				break;
			case 2:
				requestedPermission =  Manifest.permission.READ_CONTACTS;
				break;
			case 3:
				requestedPermission =Manifest.permission.ACCESS_FINE_LOCATION;
				break;
			case 4:
				requestedPermission =Manifest.permission.READ_PHONE_STATE;
				break;
			case 5:
				requestedPermission =Manifest.permission.BODY_SENSORS;
				break;
			case 6:
				requestedPermission =Manifest.permission.SEND_SMS;
				break;
			case 7:
				requestedPermission =Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;

		}//End of switch

		return requestedPermission;
	}//End of returnPermissionString

}//End of Class
