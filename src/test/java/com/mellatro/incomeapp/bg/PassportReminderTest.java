/*
 * Builds the traveller profile screen and has it schedule a passport reminder one day ahead. The
 * test then fires the alarm that Robolectric recorded and checks what the notification manager
 * holds. Sending the pending intent only queues the broadcast, so the main looper is idled before
 * the notification is looked up. The test requires the posted notification's channel and title,
 * and that the channel itself was created.
 */
package com.mellatro.incomeapp.bg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileEntryActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** BG-4: the passport-expiry alarm the traveller profile screen sets fires OTBroadcastReceiver, which posts the reminder. */
public class PassportReminderTest extends AppTest {

    @Test
    public void theReminderAlarmPostsTheNotificationOnItsChannel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        OTProfileEntryActivity profile = Robolectric.buildActivity(OTProfileEntryActivity.class).setup().get();
        // 86_400_000 ms is 24 hours. The same 7 appears below as the id the notification is
        // fetched by and as the month count in the expected title.
        profile.scheduleNotification(profile, 86_400_000L, 7, "***567A", false);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // A null check comes first because getNextScheduledAlarm returns null when nothing was
        // scheduled.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(7);
        assertNotNull(posted);
        assertEquals("OTProfilePassportExpiry", posted.getChannelId());
        assertEquals("Your passport ***567A will expire after 7 months", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notifications.getNotificationChannel("OTProfilePassportExpiry"));
    }
}
