/*
 * Robolectric tests for LocalNotificationServer. schedule() builds the game's start intent
 * carrying a DataParcelable, start() creates the service once and delivers each intent through
 * onStartCommand, and fire() triggers the earliest alarm and feeds the intent it sends back to
 * start(). One service therefore sees the game's list and then each alarm in turn. Results are
 * read from ShadowAlarmManager, from the notifications shown, and from the files the service
 * writes: the serialized list, "codename" and "LSTname". restartService() throws the service away,
 * so the next start() builds a new one that has only those files to go on.
 */
package com.pellalix.nativeaccess.LocalNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Parcel;

import com.pellalix.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The reminder service driven as Android drives it: the game's start intent, then its alarms. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationServerTest {

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
    private ServiceController<LocalNotificationServer> service;
    /**
     * Taken before each test. All reminder times are offsets from it, so expected times are exact
     * sums such as now + HOUR + DAY.
     */
    private long now;

    @Before
    public void clock() {
        now = System.currentTimeMillis();
    }

    private static MyData reminder(String type, long timestamp) {
        MyData d = new MyData();
        d.title = "title " + type;
        d.body = "body " + type;
        d.type = type;
        d.timestamp = timestamp;
        // This app's own package, so the intent opened by a tap resolves to MainActivity.
        d.pacageName = "com.pellalix";
        return d;
    }

    /** The game's start intent, carried through a Parcel as it is between processes. */
    private Intent schedule(MyData... reminders) {
        Intent intent = new Intent(app, LocalNotificationServer.class);
        intent.putExtra("DataParcelable", new DataParcelable(new ArrayList<>(Arrays.asList(reminders))));
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back forces DataParcelable through
        // writeToParcel and CREATOR, instead of handing over the same object.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The unparcelled extras need this class loader to find DataParcelable's class.
        received.setExtrasClassLoader(LocalNotificationServer.class.getClassLoader());
        return received;
    }

    private void start(Intent intent) {
        // Built and created only the first time. Later intents go to the running service, as
        // Android delivers repeated start calls.
        if (service == null) {
            service = Robolectric.buildService(LocalNotificationServer.class, intent).create();
        }
        // Every call uses flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }

    private void restartService() {
        service.destroy();
        // With null, the next start() builds and creates a fresh service.
        service = null;
    }

    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    /** Fires the earliest alarm and hands the service the intent that it sends. */
    private Intent fire() {
        // Sending the alarm's PendingIntent starts the service, and getNextStartedService picks up
        // that intent.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        Intent sent = shadowOf(app).getNextStartedService();
        start(sent);
        return sent;
    }

    @SuppressWarnings("unchecked")
    private List<MyData> saved() throws Exception {
        // The list file holds one Java-serialized List<MyData>.
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("localNotificatonObj"))) {
            return (List<MyData>) in.readObject();
        }
    }

    private long savedTime(String type) throws Exception {
        for (MyData d : saved()) {
            if (d.type.equals(type)) {
                return d.timestamp;
            }
        }
        // -1 when no entry of that type is left, for example after a "once" entry is dropped.
        return -1;
    }

    private String savedFile(String name) throws Exception {
        try (Scanner in = new Scanner(app.openFileInput(name))) {
            // Returns the file's first whitespace-separated token.
            return in.next();
        }
    }

    private MyData[] mixedList() {
        // Listed out of time order: everyDay at +1h comes first, then everyWeek at +2h, once at
        // +3h and test at +4h.
        return new MyData[] {reminder("once", now + 3 * HOUR), reminder("everyWeek", now + 2 * HOUR),
                reminder("everyDay", now + HOUR), reminder("test", now + 4 * HOUR)};
    }

    @Test
    public void scheduleSetsOneAlarmForTheEarliestAndSavesTheList() throws Exception {
        start(schedule(mixedList()));

        ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
        // One alarm for the earliest entry only, not one per reminder.
        assertEquals(List.of(now + HOUR), alarmTimes());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        // The alarm intent carries the reminder's own fields plus flag 1 and notification id 100.
        assertEquals(1, sent.getIntExtra("flag", 0));
        assertEquals("title everyDay", sent.getStringExtra("title"));
        assertEquals("body everyDay", sent.getStringExtra("body"));
        assertEquals("everyDay", sent.getStringExtra("type"));
        assertEquals(100, sent.getIntExtra("id", 0));
        assertEquals("com.pellalix", sent.getStringExtra("package"));

        assertEquals(4, saved().size());
        // everyDay's saved time moves forward by a day as soon as its alarm is set: now+1h becomes
        // now+1h+DAY.
        assertEquals(now + HOUR + DAY, savedTime("everyDay"));
        // "codename" holds the id 100, and "LSTname" holds the alarm time in ms as text.
        assertEquals("100", savedFile("codename"));
        assertEquals(String.valueOf(now + HOUR), savedFile("LSTname"));
    }

    @Test
    public void firedAlarmShowsTheNotificationAndSetsTheNextAlarm() {
        start(schedule(reminder("everyDay", now + HOUR), reminder("once", now + 2 * HOUR)));
        // Fires the everyDay alarm at +1h.
        fire();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        assertEquals("title everyDay", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("body everyDay", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getResources().getIdentifier("app_icon", "drawable", "com.pellalix"),
                shown.getSmallIcon().getResId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The alarm for the next entry, once at +2h, is now set.
        assertTrue(alarmTimes().contains(now + 2 * HOUR));
    }

    @Test
    public void recreatedServiceResumesTheSavedList() throws Exception {
        start(schedule(reminder("everyDay", now + HOUR), reminder("everyWeek", now + 2 * HOUR)));
        restartService();
        // The new service gets the alarm intent first, without the game's list, so it must read
        // the saved list to set the next alarm.
        fire();

        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertTrue(alarmTimes().contains(now + 2 * HOUR));
        // Setting everyWeek's alarm moves its saved time by seven days: +2h becomes +2h+7 days.
        assertEquals(now + 2 * HOUR + 7 * DAY, savedTime("everyWeek"));
    }

    @Test
    public void eachTypeMovesToItsNextTimeWhenItsAlarmIsSet() throws Exception {
        start(schedule(mixedList()));
        // The three fires run everyDay (+1h), everyWeek (+2h) and once (+3h). Each fire sets the
        // alarm of the next earliest entry, which ends at test (+4h).
        fire();
        fire();
        fire();

        // The once entry is gone. everyDay moved a day, everyWeek seven days, and test ten minutes
        // when its alarm was set.
        assertEquals(3, saved().size());
        assertEquals(now + HOUR + DAY, savedTime("everyDay"));
        assertEquals(now + 2 * HOUR + 7 * DAY, savedTime("everyWeek"));
        assertEquals(now + 4 * HOUR + 10 * 60000L, savedTime("test"));
    }

    @Test
    public void intentsWithoutTheListOrWithAMissingFieldChangeNothing() throws Exception {
        start(schedule(mixedList()));
        Intent alarm = shadowOf(alarmManager.peekNextScheduledAlarm().operation).getSavedIntent();
        // A start intent with no DataParcelable extra.
        start(new Intent(app, LocalNotificationServer.class));
        alarm.removeExtra("title");
        // A fired alarm with its title extra removed.
        start(alarm);

        // Nothing moved: no second day added, all four entries kept, no notification, and still
        // only the one alarm.
        assertEquals(now + HOUR + DAY, savedTime("everyDay"));
        assertEquals(4, saved().size());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals(List.of(now + HOUR), alarmTimes());
    }

    @Test
    public void pastEntriesRollForwardOrAreDropped() throws Exception {
        // Every entry is already in the past.
        start(schedule(reminder("once", now - HOUR), reminder("test", now - 2 * HOUR),
                reminder("everyDay", now - 5 * DAY / 2), reminder("everyWeek", now - 8 * DAY)));

        // Past once and test entries are dropped. everyDay at -2.5 days rolls by whole days to
        // +0.5 day and takes the only alarm. everyWeek at -8 days rolls by 14 days to +6 days.
        assertEquals(List.of(now + DAY / 2), alarmTimes());
        assertEquals(2, saved().size());
        // everyDay has moved one more day, to +1.5 days, because its alarm is set.
        assertEquals(now + 3 * DAY / 2, savedTime("everyDay"));
        assertEquals(now + 6 * DAY, savedTime("everyWeek"));
    }

    @Test
    public void remindersAtTheSameTimeAreBothShownAfterARestart() throws Exception {
        // Taken from the clock rather than from now, because the sleep below waits on real time.
        long due = System.currentTimeMillis() + 1000;
        MyData second = reminder("once", due);
        second.title = "second";
        start(schedule(reminder("once", due), second));
        restartService();
        // An alarm comes at or after its time.
        Thread.sleep(Math.max(0, due + 10 - System.currentTimeMillis()));
        fire();
        // The second fire handles the second reminder due at the same moment.
        fire();

        // Both reminders use id 100, so the later one, titled "second", replaces the first.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        assertEquals("second", shown.extras.getString(Notification.EXTRA_TITLE));
        // Both once entries leave the list after they fire.
        assertTrue(saved().isEmpty());
    }

    @Test
    public void alarmAfterTheListFileIsLostStillShowsItsReminder() throws Exception {
        start(schedule(mixedList()));
        restartService();
        // Overwrites the list with bytes that are not a serialized list. Mode 0 is MODE_PRIVATE.
        try (FileOutputStream out = app.openFileOutput("localNotificatonObj", 0)) {
            out.write("not a list".getBytes());
        }
        fire();

        // The reminder is still shown from the alarm intent's own extras, even though the list
        // can't be read.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
