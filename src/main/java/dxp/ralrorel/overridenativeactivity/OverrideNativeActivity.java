/*
 * Hosts the Unity player and keeps the connectivity receiver enabled only while the activity is
 * resumed, disabling it again on pause. On each resume it also checks the network directly,
 * sharing the IsConnected flag with the receiver so Unity hears of a change only once.
 */
package dxp.ralrorel.overridenativeactivity;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class OverrideNativeActivity extends UnityPlayerNativeActivity   { 
    /**
     * Starts true, so the first check messages Unity only if the device is offline.
     */
    public static boolean IsConnected = true;

    @Override
    protected void onResume()
    {
        super.onResume();

        ComponentName receiver = new ComponentName(this, ConnectivityBroadcastListener.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The receiver is disabled while paused, so any change made in that time is caught here.
        checkConnection();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ComponentName receiver = new ComponentName(this, ConnectivityBroadcastListener.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager.DONT_KILL_APP);
    }



    void checkConnection()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(IsConnected != isConnected)
        {
            IsConnected = isConnected;

            UnityPlayer.UnitySendMessage("ConnectivityBroadcastListener",  "OnConnectivityChanged", String.valueOf(isConnected));
        }



    }
}
