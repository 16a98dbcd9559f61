/*
 * A lazily created singleton that holds a Context, its NotificationManager and a small-icon
 * resource id, with static helpers that read them. The helpers show or cancel one notification,
 * schedule one through BackgroundTimerService, move the app to the background, and show a toast or
 * an alert dialog. init must run first: until then the helpers return without doing anything. The
 * helpers cast the stored Context to Activity, so it must be an Activity.
 */
package com.ralrorel.dxpushnotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class DXNotification {
	private NotificationManager mNotiManager = null;
	private Context mContext = null;
	/**
	 * Set only by init; the notification and scheduling helpers check it, while the others check
	 * only for a null context.
	 */
	private boolean mInit = false;
	private int mLogoResourceId;
	private static DXNotification mInstance;
	
	/**
	 * Uses the platform's notification-overlay drawable as the small icon.
	 */
	public void init(Context activity){
		mContext = activity;
		mNotiManager = (NotificationManager) mContext.
		getSystemService(Context.NOTIFICATION_SERVICE);
		mInit = true;
		mLogoResourceId = android.R.drawable.ic_notification_overlay;
	}
	
	public void init(Context activity,int logoResourceId){
		mContext = activity;
		mNotiManager = (NotificationManager) mContext.
		getSystemService(Context.NOTIFICATION_SERVICE);
		mInit = true;
		mLogoResourceId = logoResourceId;
	}
	
	public boolean isInitialized(){
		return mInit;
	}
	
	public int getLogoResourceId(){
		return this.mLogoResourceId;
	} 
	
	public Context getContext(){
		return this.mContext;
	}
	
	public NotificationManager getNotificationManager(){
		return this.mNotiManager;
	}
	
	public static DXNotification getInstance(){
		if( null == mInstance){
			mInstance = new DXNotification();
		}
		return mInstance;
	}
	
	public static void showNotification(String title,String message,final String ticker){
		DXNotification instance = DXNotification.getInstance();
		Context context = instance.getContext();
		// Called from BackgroundTimerService on the main thread; it does nothing before init.
		if(null == context || !instance.isInitialized()){
			return;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		         .setSmallIcon(instance.getLogoResourceId())
		         .setContentTitle(title)
		         .setContentText(message)
		         .setTicker(ticker)
		         .setVibrate(new long[]{0,1000}).setLights(Color.YELLOW, 1000, 1000)
		         .setAutoCancel(true);
	   // Reuses the Activity's own intent, so tapping the notification reopens it.
	   // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
	   // 0.
	   Intent intent = ((Activity)context).getIntent();
       PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
       builder.setContentIntent(pIntent);
       // The fixed id 2 means each new notification replaces the last one, and stopNotification
       // cancels this same id.
       instance.getNotificationManager().notify(2, builder.build());
	}
	
	public static void stopNotification(){
		DXNotification instance = DXNotification.getInstance();
		if( !instance.isInitialized() ){
			return;
		}
		instance.getNotificationManager().cancel(2);
	}
	
	public static void minimizeApp(){
		DXNotification instance = DXNotification.getInstance();
		Context context = instance.getContext();
		if(null == context ){
			return;
		}
		((Activity) context).moveTaskToBack(true);
	}
	
	public static void scheduleNotification(String title,String message,String ticker,long delayInMiliseconds){
		DXNotification instance = DXNotification.getInstance();
		if( !instance.isInitialized() ){
			return;
		}
		Context context = instance.getContext();
		if(null == context ){
			return;
		}
		Intent intent = new Intent(context, BackgroundTimerService.class );
		// Stopping first runs the old service's onDestroy, which drops its pending post, so the
		// new delay replaces any earlier schedule.
		context.stopService(intent);
		intent.putExtra("delay", delayInMiliseconds);
		intent.putExtra("message", message);
		intent.putExtra("title", title);
		intent.putExtra("ticker", ticker);
		context.startService(intent);
	}
	
	public static void stopScheduleNotification(){
		DXNotification instance = DXNotification.getInstance();
		if( !instance.isInitialized() ){
			return;
		}
		Context context = instance.getContext();
		if(null == context ){
			return;
		}
		Intent intent = new Intent(context, BackgroundTimerService.class );
		// Through onDestroy this cancels a scheduled notification that has not fired yet.
		context.stopService(intent);
	}
	
	public static void showToast(final String message){
		DXNotification instance = DXNotification.getInstance();
		Context context = instance.getContext();
		if(null == context ){
			return;
		}
		Activity activity = (Activity)context;
		// Posting to the UI thread lets callers on any thread show the toast.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DXNotification.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public static void showAlertDialog(final String message,final String title,final String okButton){
		DXNotification instance = DXNotification.getInstance();
		Context context = instance.getContext();
		if(null == context ){
			return;
		}
		Activity activity = (Activity)context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads the context again when the Runnable runs, not the one captured before
				// posting.
				AlertDialog.Builder builder = new AlertDialog.Builder(DXNotification.getInstance().getContext());
				builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null);
			   builder.show();
			}
		});
	}
}
