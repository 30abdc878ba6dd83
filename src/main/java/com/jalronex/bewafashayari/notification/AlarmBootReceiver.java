/*
 * Reschedules the repeating elapsed-time notification through NotificationHelper whenever this
 * receiver gets a broadcast, whatever the intent holds.
 */
package com.jalronex.bewafashayari.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//alarm reboot receiver
public class AlarmBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.scheduleRepeatingElapsedNotification(context);
    }
}
