/*
 * Waits a delay taken from its start intent's extras, then shows a notification through
 * DXNotification.showNotification and stops itself. The Handler and its Runnable are built on the
 * first start. Each start posts that Runnable with the given delay. onDestroy removes any pending
 * post.
 */
package com.ralrorel.dxpushnotification;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public class BackgroundTimerService extends Service {
	private Handler mHandler;
	private Runnable mCallback;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart the service with a null intent; with nothing to schedule, the
		// service stops.
		if( null == intent){
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		Bundle extras = intent.getExtras();
		// Milliseconds; a missing key reads as 0, so the notification fires at once. For example,
		// 5000 shows it about five seconds later.
		final long delay = extras.getLong("delay");
		final String message = extras.getString("message");
		final String title = extras.getString("title");
		final String ticker = extras.getString("ticker");

		if( null == mHandler){
			mHandler =  new Handler();
			mCallback = new Runnable() {
				@Override
				public void run() {
					DXNotification.showNotification(title, message,ticker);
					stopSelf();
				}
			};
		}
		mHandler.postDelayed(mCallback, delay);
        return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if( null != mHandler){
			// Stopping the service before the delay ends drops the pending post, so no
			// notification appears later.
			mHandler.removeCallbacks(mCallback);
		}
	}
}
