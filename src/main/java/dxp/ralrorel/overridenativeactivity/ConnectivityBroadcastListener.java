/*
 * Turns connectivity broadcasts into Unity messages: it reads the active network and, only when
 * the result differs from the static flag OverrideNativeActivity.IsConnected, updates that flag
 * and sends "true" or "false" to OnConnectivityChanged on the Unity object named
 * ConnectivityBroadcastListener.
 */
package dxp.ralrorel.overridenativeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

public class ConnectivityBroadcastListener extends BroadcastReceiver 
{
	 @Override
     public void onReceive(Context context, Intent intent) 
	 {
		 try {
			 ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		     NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		     // No active network counts as disconnected, while a network that is still connecting
		     // counts as connected.
		     boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		     
		     if(isConnected != OverrideNativeActivity.IsConnected)
		     {
		    	 OverrideNativeActivity.IsConnected = isConnected;
		    	 UnityPlayer.UnitySendMessage("ConnectivityBroadcastListener", "OnConnectivityChanged", String.valueOf(isConnected));		    	
		     }
		 }
		 catch (Exception e) {

		 }
     }

}
