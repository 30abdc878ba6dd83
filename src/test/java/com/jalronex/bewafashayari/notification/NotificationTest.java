/*
 * Checks that launching MainActivity sets up daily notifications end to end: a notification
 * channel, a repeating wake-up alarm aimed at AlarmReceiver, and an enabled AlarmBootReceiver. The
 * test then fires that alarm's PendingIntent and checks the posted notification. Last, it cancels
 * the alarm and sends a boot broadcast to check that the alarm comes back.
 */
package com.jalronex.bewafashayari.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalronex.bewafashayari.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.jalronex.bewafashayari.TestSupport.app;
import static com.jalronex.bewafashayari.TestSupport.idleUntil;
import static com.jalronex.bewafashayari.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The manager fields come from the Robolectric application, whose shadows record alarms and
     * notifications so the test can read them back.
     */
    private final AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void startSetsChannelDailyAlarmAndBootReceiverWhoseBroadcastsNotifyAndRescheduleIt() throws Exception {
        offline();
        // setup() drives the activity through its launch lifecycle, so the channel, the alarm and
        // the boot receiver must all be in place once it returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(notificationManager.getNotificationChannel("CH_ID_TDT_BEWAFA_SHAYARI"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The shadow of the PendingIntent exposes the Intent it wraps, so the alarm's target is
        // checked by component class name.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), AlarmBootReceiver.class)));

        // The alarm goes off: AlarmReceiver posts one of its lines.
        alarm.operation.send();
        // Waits for exactly one posted notification before reading it, so the lookup below does
        // not run ahead of the receiver.
        idleUntil(() -> shadowOf(notificationManager).size() == 1);
        // The notification is looked up under the id NotificationHelper.ALARM_TYPE_RTC, so the
        // receiver must post it under that id.
        Notification notification = shadowOf(notificationManager).getNotification(NotificationHelper.ALARM_TYPE_RTC);
        // A separate receiver instance is run only to fill its textList; the posted text is then
        // checked for membership in that list instead of against one fixed string.
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.onReceive(app(), new Intent());
        assertTrue(receiver.textList.contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals("Bewafa Shayari", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // After a reboot the alarm is gone until AlarmBootReceiver sets it again.
        alarmManager.cancel(alarm.operation);
        // Nothing is left scheduled after the cancel, so any alarm seen after the boot broadcast
        // must come from AlarmBootReceiver.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Passes only once the boot broadcast has reached AlarmBootReceiver, which was enabled at
        // launch, and a new alarm has been set.
        idleUntil(() -> shadowOf(alarmManager).getNextScheduledAlarm() != null);
    }
}
