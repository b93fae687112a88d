/*
 * Keeps a saved, time-sorted list of scheduled messages and turns them into Android notifications,
 * one alarm at a time. A list that arrives in the "DataParcelable" extra replaces the stored one.
 * It is then sorted and its earliest entry is scheduled. When that alarm fires, it restarts this
 * service with flag 1, which shows that notification and schedules the next earliest entry.
 * pushNext asks sendPendingIntentRepead for the alarm and then moves the entry on to its next
 * occurrence, so data holds times not yet scheduled. The list, the notification id and
 * lastSchedTimestamp are saved to private files after each start command that carries an intent
 * and on destroy, and read back in onCreate.
 */
package com.pellalix.nativeaccess.LocalNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class LocalNotificationServer extends Service {

    /**
     * Notification id put into each alarm intent and used as the notify id; persisted under
     * codename. It must not be 0, since getNotificationData drops an intent whose id is 0.
     */
    private int code = 100;
    private Context context;
    /**
     * Entries still to be scheduled, earliest first after each sort. It is null when nothing was
     * received or the saved file could not be read; sort and recivedData allow for that.
     */
    public ArrayList<MyData> data;

    /**
     * Names of private app files: the serialized list, the id as text, and lastSchedTimestamp as
     * text.
     */
    private final String filename = "localNotificatonObj";
    private final String codename = "codename";
    private final String LSTname = "LSTname";

    /**
     * Only an entry at or after this gets an alarm. It is reset to 0 when a new list arrives, so
     * the first entry then always passes.
     */
    private long lastSchedTimestamp = 0;//上次设置的唤醒时刻

    private AlarmManager alarmManager;
    private PowerManager.WakeLock wakeLock;

    private NotificationManager notificationManager;

    public LocalNotificationServer() {

    }

    @Override
    public void onCreate() {
        Log.d("localnoti", "service oncrate");
        // Set before readAllData, which needs the context to open its files.
        context = getApplicationContext();
        // 读取数据
        readAllData();
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Held only while onStartCommand handles an intent, so the device stays awake through the
        // scheduling and file writes after an alarm wakes it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "LocalNotificationServer");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("localnoti", "service onbind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("localnoti", "service onstartCommand");
        wakeLock.acquire();
        // START_STICKY lets the system restart the service with a null intent; then there is
        // nothing to process or save.
        if (intent != null) {
            // Both handlers run on every intent: one takes a new list, the other a fired alarm,
            // and each returns early when its own extras are absent.
            getParceData(intent);
            getNotificationData(intent);

            saveAllData();
        }
        wakeLock.release();
        return START_STICKY;
    }


    private void getParceData(Intent intent) {
        // 重新获得数据
        DataParcelable pa = intent.getParcelableExtra("DataParcelable");
        // A start without this extra leaves the list and the last scheduled time untouched.
        if (pa == null) return;

        // 新数据到来，重置上次调度时刻
        lastSchedTimestamp = 0;

        // A parcel with no list still clears lastSchedTimestamp but keeps the old list.
        if (pa.data == null) return;

        data = pa.data;

        //对所有消息按照时间戳排序
        sort(data);

        // 调度时间最早的一条消息
        if (data.size() >= 1) {
            pushNext(data.get(0));
        }
    }


    // 接收到通知，重新获得数据
    private void getNotificationData(Intent intent) {
        // Flag 1 marks the intent built by sendPendingIntentRepead: title, body, type and package
        // come from the entry, and the id comes from code.
        int flag = intent.getIntExtra("flag", 0);
        if (flag == 1) {
            String title = intent.getStringExtra("title");
            String body = intent.getStringExtra("body");
            String type = intent.getStringExtra("type");
            int id = intent.getIntExtra("id", 0);
            String pacageName = intent.getStringExtra("package");
            // Any missing field, or the default id 0, drops the alarm without a notification and
            // without scheduling the next entry.
            if (title == null || body == null || type == null || id == 0 || pacageName == null)
                return;
            showNotification(title, body, type, pacageName, id);

            //对所有消息按照时间戳排序
            sort(data);

            // 调度时间最早的一条消息
            if (data != null && data.size() >= 1) {
                // The fired entry was already advanced or removed when its alarm was set, so index
                // 0 is now the next time due; its alarm replaces the one that just fired.
                pushNext(data.get(0));
            }


        } else {
            test_show("flag!=1");
        }
    }

    // 调度第一条距现在超过 5 分钟的消息
    public void recivedData() {

        if (data == null) {
            return;
        }
        //对所有消息按照时间戳排序
        sort(data);
        // Five minutes in milliseconds. Example: at now = 1,000,000, an entry at 1,200,000 is
        // skipped and one at 1,400,000 is scheduled, since only times after 1,300,000 pass.
        final long GENERATE_AHEAD = 300000L;
        long nowtime = System.currentTimeMillis();
        for (int o = 0; o < data.size(); o++) {

            if (data.get(o).timestamp <= nowtime + GENERATE_AHEAD) {
                continue;//未到达预生成消息条件
            }

            // 生成顺位第一条消息
            if (data.size() >= 1) {
                pushNext(data.get(o));
            }
            // The list is sorted, so the entry scheduled is the earliest one beyond the window,
            // and no later one is touched.
            break;
        }
    }


    /**
     * Writes the list, then the id, then the last scheduled time. Each write replaces its file and
     * logs rather than throws on failure.
     */
    public void saveAllData() {
        //保存订阅数据
        writeFileList(filename, data);

        //保存通知id
        writefile(codename, String.valueOf(code));

        //保存timestamp
        writefile(LSTname, String.valueOf(lastSchedTimestamp));
    }

    /**
     * A missing or unreadable list file leaves data null; missing text files keep the field
     * defaults 100 and 0.
     */
    public void readAllData() {
        //读取所有订阅数据
        data = readFile(filename);

        //读取通知id
        String id = readfile(codename, context);
        if (id != null) code = Integer.valueOf(id);

        //读取timestamp
        id = readfile(LSTname, context);
        if (id != null) lastSchedTimestamp = Long.valueOf(id);
    }


    /**
     * Schedules d, then moves it to its next time. Example: an everyDay entry at T gets an alarm
     * at T and stays in the list as T + 86,400,000. If the alarm call skipped d because it is
     * earlier than lastSchedTimestamp, d is still advanced or removed here.
     */
    private void pushNext(MyData d) {
        if (d == null) return;

        long scheduled = d.timestamp;
        sendPendingIntentRepead(d);
        // A past entry was already rolled forward and moved on by the pushNext inside it.
        if (d.timestamp != scheduled) return;
        // 当前任务
        switch (d.type) {
            // One-shot types, and any type not listed, leave the list once their alarm is set.
            case "once":
                data.remove(d);
                break;
            case "everyWeek":
                d.timestamp += 24 * 3600000L * 7;
                break;
            case "everyDay":
                d.timestamp += 24 * 3600000L;
                break;
            // A test entry repeats every 600,000 ms, which is ten minutes.
            case "test":
                d.timestamp += 10 * 60000L;
                break;
            default:
                data.remove(d);
                break;
        }
    }

    // 利用AlarmManager在消息时间戳到达时启动本服务
    private void sendPendingIntentRepead(MyData d) {
        // Only a time no earlier than the alarm already set is scheduled. An entry at that same
        // time gets its own alarm after it, even though that time has passed.
        if (d.timestamp < lastSchedTimestamp) {
            test_show("d.timestamp < lastSchedTimestamp");
            return;
        }

        long nowtime = System.currentTimeMillis();
        // A time already passed is not set as an alarm. Repeating entries are moved past now,
        // others are dropped, and then the earliest remaining entry is retried through pushNext.
        if (d.timestamp <= nowtime && d.timestamp != lastSchedTimestamp) {

            test_show("timestamp<=nowtime");

            // 非一次性任务，算出当前周期的下一个任务
            if (d.type.equals("everyDay")) {
                // Whole days elapsed plus one gives the first occurrence after now. Example: an
                // entry 2.5 days late gives s = 2, then 3, and moves 3 days on, to half a day from
                // now.
                int s = (int) ((nowtime - d.timestamp) / (24 * 3600000L));
                s++;
                test_show("s=" + s);
                d.timestamp += s * (24 * 3600000L);
            } else if (d.type.equals("everyWeek")) {
                // The same step in weeks: an entry 10 days late gives s = 1, then 2, and moves 14
                // days on, to 4 days ahead.
                int s = (int) ((nowtime - d.timestamp) / (24 * 3600000L * 7));
                s++;
                d.timestamp += s * (24 * 3600000L * 7);
            } else {
                // Once, test and any other non-repeating type are dropped when their time has
                // passed.
                test_show("once <=nowtime");
                data.remove(d);
            }
            //对所有消息按照时间戳排序
            sort(data);
            // 调度时间最早的一条消息
            if (data.size() >= 1) {
                // Recurses through pushNext; each pass through this branch removes the entry or
                // moves it past now before retrying.
                pushNext(data.get(0));
            }
            return;
        }
        // The alarm restarts this service with flag 1 and the entry's fields, which
        // getNotificationData reads back.
        Intent intent = new Intent(context, LocalNotificationServer.class);
        intent.putExtra("title", d.title);
        intent.putExtra("body", d.body);
        intent.putExtra("type", d.type);
        // The notification id is the current code, not a value stored in the entry.
        intent.putExtra("id", code);
        intent.putExtra("flag", 1);
        intent.putExtra("package", d.pacageName);
        // The fixed request code 1314 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent
        // of this kind, so only the latest alarm set can fire.
        PendingIntent pi = PendingIntent.getService(context, 1314, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // api 23以上，使用该方法。
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, d.timestamp, pi);
        } else {
            //api 23以下该方法
            alarmManager.set(AlarmManager.RTC_WAKEUP, d.timestamp, pi);
        }
        // Recorded so that entries earlier than this time are not scheduled over it.
        lastSchedTimestamp = d.timestamp;


        Log.d("localnoti", "service sendPendingIntentRepead");

    }

    @Override
    public void onDestroy() {
        Log.d("localnoti", "service ondestroy");
        // Saves state when the service is destroyed, in addition to the save after each start
        // command.
        saveAllData();

    }

    /**
     * In-place bubble sort, ascending by timestamp. Equal times keep their order, because only a
     * strictly larger value is swapped. Example: the first pass turns [30, 10, 20] into [10, 30,
     * 20] and then [10, 20, 30]. A null list is ignored.
     */
    private void sort(ArrayList<MyData> ly) {
        if (ly == null) return;
        final int size = ly.size();
        for (int i = size; i > 1; i--) {
            for (int j = 0; j < i - 1; j++) {
                if (ly.get(j).timestamp > ly.get(j + 1).timestamp) {
                    MyData temp = ly.get(j);
                    ly.set(j, ly.get(j + 1));
                    ly.set(j + 1, temp);
                }
            }
        }
    }

    /**
     * Builds a notification that opens the named package's launch activity. messageId is both the
     * PendingIntent request code and the notify id, so a later call with the same id replaces the
     * shown notification.
     */
    private void showNotification(String title, String text, String type, String packageName, int messageId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        PendingIntent contentIntent = PendingIntent.getActivity(context, messageId, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentIntent(contentIntent);

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND);


        Resources r = context.getResources();
        // Looks up a drawable named app_icon in that package through this app's own Resources. A
        // result of 0 means it was not found, and the package's launcher icon is used instead.
        int res_id = r.getIdentifier("app_icon", "drawable", packageName);
        if (res_id == 0) {
            try {
                // The cast fails when the icon is not a BitmapDrawable, and getApplicationIcon
                // throws for an unknown package; both fall back to the platform default icon.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getPackageManager().
                        getApplicationIcon(packageName);
                Bitmap icon = bitmapDrawable.getBitmap();
                // An Icon as the small icon needs API 23, so older versions get the default small
                // icon while still showing the bitmap as the large icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    builder.setSmallIcon(Icon.createWithBitmap(icon));
                } else {
                    builder.setSmallIcon(android.R.drawable.sym_def_app_icon);

                }
                builder.setLargeIcon(icon);//icon
            } catch (Exception e) {
                builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
            }
        } else {
            builder.setSmallIcon(res_id);
            builder.setLargeIcon(BitmapFactory.decodeResource(r, res_id));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // builder.build() needs API 16; getNotification is the older equivalent.
            notificationManager.notify(messageId, builder.build());
        } else {
            notificationManager.notify(messageId, builder.getNotification());
        }

    }


    // 读取list
    private ArrayList<MyData> readFile(String name) {
        // Deserializes the list written by writeFileList. Any failure, including a missing file on
        // first start, returns null.
        ObjectInputStream ois = null;
        try {
            FileInputStream fis = context.openFileInput(name);
            ois = new ObjectInputStream(fis);
            ArrayList<MyData> list = (ArrayList<MyData>) ois.readObject();
            ois.close();
            return list;
        } catch (Exception e) {
            Log.d("localnoti", "service read file faild");

        }


        return null;
    }

    // 保存List
    private void writeFileList(String name, ArrayList<MyData> l) {
        ObjectOutputStream ous = null;

        try {
            // MODE_PRIVATE replaces the file, not appending to it.
            FileOutputStream fos = context.openFileOutput(name, MODE_PRIVATE);

            ous = new ObjectOutputStream(fos);
            ous.writeObject(l);
            ous.close();

        } catch (Exception e) {
            Log.d("localnoti", "service save file faild" + e.getMessage());
        }
    }

    // 保存成功返回true，否则返回false
    public boolean writefile(String name, String data) {
        try {
            FileOutputStream outStream = context.openFileOutput(name, MODE_PRIVATE);
            // Uses the platform default charset, the same one the InputStreamReader in readfile
            // decodes with.
            outStream.write(data.getBytes());
            outStream.flush();
            outStream.close();
            return true;
        } catch (Exception e) {
            Log.d("localnoti", "write failed msg="+e.getMessage());
        }
        return false;
    }

    /**
     * Reads the whole file as text in 1024-char chunks until read returns -1. Returns null when
     * the file is missing or unreadable.
     */
    public String readfile(String name, Context c) {
        try {
            int size = 1024;
            char[] buffer = new char[size];
            FileInputStream fin = c.openFileInput(name);

            InputStreamReader isr = new InputStreamReader(fin);

            int rsz = 0;
            StringBuilder out = new StringBuilder();

            do {
                rsz = isr.read(buffer, 0, buffer.length);
                if (rsz < 0) break;

                out.append(buffer, 0, rsz);
            } while (true);
            isr.close();

            return out.toString();

        } catch (Exception e) {
            Log.d("localnoti", "service read file faild2" + e.getMessage());
        }
        return null;
    }


    /**
     * Logs at error level under the same localnoti tag.
     */
    private void test_show(String s) {
        Log.e("localnoti", s);

    }


}
