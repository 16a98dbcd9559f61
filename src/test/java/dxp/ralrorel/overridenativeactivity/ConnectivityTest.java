/*
 * Checks that OverrideNativeActivity reports network state to the game as UnityPlayer messages,
 * which are logged under the tag "Unity". It also checks that the activity enables its
 * ConnectivityBroadcastListener only while resumed. Each assertion compares the whole log for that
 * tag, so a message sent more often than expected shows up as an extra line.
 */
package dxp.ralrorel.overridenativeactivity;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
	@Test
	public void resumePauseAndBroadcastTellTheGameWhenTheNetworkChanges() {
		// IsConnected is static and outlives a single test, so it is set to a known value first.
		OverrideNativeActivity.IsConnected = true;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device counts as offline, so the reported value is false.
		shadowOf(cm).setActiveNetworkInfo(null);

		ActivityController<OverrideNativeActivity> controller =
				Robolectric.buildActivity(OverrideNativeActivity.class).setup();
		PackageManager pm = controller.get().getPackageManager();
		ComponentName receiver = new ComponentName(controller.get(), ConnectivityBroadcastListener.class);
		// setup runs onResume, which should send exactly one false message and enable the
		// receiver.
		assertEquals("ConnectivityBroadcastListener OnConnectivityChanged false\n", unityMessages());
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));

		controller.pause();
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
		controller.resume();
		// The log still holds only the first line, so the second resume, with the network still
		// offline, sent nothing.
		assertEquals("ConnectivityBroadcastListener OnConnectivityChanged false\n", unityMessages());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		controller.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper and only reaches the receiver once the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ConnectivityBroadcastListener OnConnectivityChanged false\n"
				+ "ConnectivityBroadcastListener OnConnectivityChanged true\n", unityMessages());
	}

	/**
	 * Joins every "Unity" log message since the test began, each followed by a newline; an empty
	 * log gives "".
	 */
	private static String unityMessages() {
		String messages = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages += item.msg + "\n";
		}
		return messages;
	}
}
