/*
 * Static helpers that post Android status-bar notifications through NotificationCompat. Each one
 * opens FragmentActivityMain when tapped, dismisses itself on tap and uses the default sound,
 * vibration and lights. The id passed to notify decides replacement: posting again with an id that
 * is still shown replaces that notification. clearAllNotify removes all of this app's
 * notifications at once.
 */
package com.dordania.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.proto.CommunityV2Protos;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.FragmentActivityMain;

public class NotificationsManager extends BaseManager {

	/**
	 * Fixed id 0x100 (256) used by the short createNotifyManager overload, so each such call
	 * replaces the previous one instead of stacking.
	 */
	private static final int FLAG_ID = 0x100; // 通知ID flag
	private static final String TAG = NotificationsManager.class.getSimpleName();
	
	/**
	 * 创建通知栏
	 */

	public static void createNotifyManager(Context context, String textTitle,
			String secondText) {

		// The empty title falls back to the app name when the notification is built.
		createNotifyManager(context, "", textTitle, secondText, FLAG_ID);
	}

	/**
	 * 创建通知栏
	 * @param context
	 * @param title
	 * @param textTitle
	 * @param secondText
	 * @param id
	 */
	public static void createNotifyManager(Context context, String title, String textTitle,
			String secondText, int id) {

		WZLog.d(TAG, "[createNotifyManager] title:" + title + " name:" + textTitle + " content:" + secondText);

		NotificationManager NM = (NotificationManager) context                                 
				.getSystemService(Context.NOTIFICATION_SERVICE);                                 

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);         

		builder.setSmallIcon(R.drawable.notification_icon);                                 
		builder.setDefaults(Notification.DEFAULT_ALL);                                              
		builder.setAutoCancel(true);

		// The text is built from both parts. For example, textTitle "A" with secondText "hi" gives
		// "A:hi", and "A" alone gives "A:". When both are empty, the tips14 string is used.
		CharSequence text = StringUtils.getString(R.string.tips14);
		StringBuilder textBuilder = new StringBuilder();

		if (!TextUtils.isEmpty(textTitle)) {
			textBuilder.append(textTitle).append(":");
		}

		if (!TextUtils.isEmpty(secondText)) {
			textBuilder.append(secondText);
		}

		if (textBuilder.length() > 0) {
			text = textBuilder.toString();
		}                                                                       

		builder.setTicker(text);  
		String notificationTitle = title;
		if (TextUtils.isEmpty(notificationTitle)) {
			notificationTitle = context.getResources().getString(R.string.app_name);
		}
		builder.setContentTitle(notificationTitle);    
		builder.setContentText(text);                        
		
		Intent notificationIntent = new Intent(context, FragmentActivityMain.class);

		// Request code 0 and flags 0 are used with the same target intent throughout this class,
		// and equal intents with equal request codes resolve to the same PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);  

		builder.setContentIntent(contentIntent);                                            

		Notification notify = builder.build();                                        
		NM.notify(id, notify);  
	}

	/**
	 * Uses the fixed tips17 and tips19 strings under an id chosen by the caller. The builder uses
	 * the application context, but the NotificationManager comes from the passed context.
	 */
	public static void handleCommunityPostNotification(Context context, int notifyId) {
		Intent intent = new Intent(context, FragmentActivityMain.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(DordaNiaApplication.getSelf().getApplicationContext(), 0, intent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(DordaNiaApplication.getSelf().getApplicationContext())                                                                                                
		.setWhen(System.currentTimeMillis())                                     
		.setContentTitle(StringUtils.getString(R.string.tips17))                        
		.setContentText(StringUtils.getString(R.string.tips19))
		.setContentIntent(pendingIntent)                                         
		.setAutoCancel(true)                                                     
		.setDefaults(Notification.DEFAULT_ALL) 
		.setSmallIcon(R.drawable.notification_icon);

		NotificationManager notificationManager = (NotificationManager) context                                 
				.getSystemService(Context.NOTIFICATION_SERVICE); 
		notificationManager.notify(notifyId, builder.build());  
	}

	/**
	 * The push's alert text becomes the body. Because the post id is the notification id, a second
	 * push for the same post replaces the first one rather than adding another.
	 */
	public static void notifyCommunityMsg(final Context context, CommunityV2Protos.CommunityMessagePush communityMsg){
		Intent intent = new Intent(context, FragmentActivityMain.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(DordaNiaApplication.getSelf().getApplicationContext(),0,intent,0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(DordaNiaApplication.getSelf().getApplicationContext())
		.setWhen(System.currentTimeMillis())
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(communityMsg.getAlert())
		.setContentIntent(pendingIntent)
		.setAutoCancel(true) 
		.setDefaults(Notification.DEFAULT_ALL)
		.setSmallIcon(R.drawable.notification_icon);

		NotificationManager notificationManager = (NotificationManager) context                                 
                .getSystemService(Context.NOTIFICATION_SERVICE); 
		//postId作为通知ID
		notificationManager.notify(communityMsg.getPostId(), builder.build());
}
	/**
	 * Cancels every notification this app has posted, whatever id or method created it.
	 */
	public static void clearAllNotify(Context context) {

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.cancelAll();
	}
}
