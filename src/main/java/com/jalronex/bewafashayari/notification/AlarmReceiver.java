/*
 * On each broadcast, fills a list of short verse lines, picks one at random and posts it as a
 * notification that opens MainActivity when tapped. onReceive sets textList and pos first and then
 * calls buildLocalNotification, which reads both fields, so that order must hold. The notification
 * id and the PendingIntent request code both use NotificationHelper.ALARM_TYPE_RTC, so each new
 * post replaces the one before it.
 */
package com.jalronex.bewafashayari.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.activities.MainActivity;
import com.jalronex.bewafashayari.utils.Utility;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Entries are appended on every onReceive call and never cleared, so an instance that receives
     * twice holds each line twice; only the size used for the random pick changes.
     */
    ArrayList<String> textList = new ArrayList<>();
    /**
     * Index into textList read by buildLocalNotification; it is meaningful only after onReceive
     * has filled the list and assigned it.
     */
    int pos = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        textList.add("सारी दुनिया को दिखा दो अपना गम");
        textList.add("दिखा दो अपने दिल का दर्द सबको");
        textList.add("बता दो उस बेवफा को की कितना प्यार करते हो तुम उससे");
        textList.add("धोखा मिला है प्यार में दिखा दो सारी दुनिया को");
        textList.add("दिखा दो अपने दिल में छुपा हुआ दर्द का तू\u095eान");
        textList.add("बता दो उसे की इंतजार कर रहे हो आप उसका");
        textList.add("त\u095cप रहे हो उसकी यादों में ? बता दो उसे शायरी से");
        textList.add("ब्रेकअप हो गया ? बता दो दुनिया को की प्यार न करे");
        textList.add("क्या आपको भी मिला कोई बेवफा ? देखिये ये शायरी");
        textList.add("कर रहे किसी का इंतजार? बताइये इस शायरी से");
        textList.add("गुजर रहे है दिन रात किसी की यादों में - शायरी");
        textList.add("चित्रकार तुझे उस्ताद मानुँगा, दर्द भी खिंच मेरी तस्वीर के साथ।");
        textList.add("चिइशक के दरद ही कुछ ऐसे हैं… लोग जान दे देते हैं मगर इंतजार नहीं करते।।");
        textList.add("Ab to Dard ki Adat ho gai h… Ab to Dard tab hota h, jab Dard naa ho…");
        textList.add("Aao Mil Kar Haste Hai, Apni Apni Mohabbatoon Par.");
        textList.add("Hai Koi Janaaza Padne Wala; Main Apne Dil Ko Maar Betha Hun!");
        textList.add("कितना मुश्किल सवाल पूछा है, आज उसने मेरा हाल पूछा है!");
        textList.add("ये दिल तेरे लिए बे\u0958रार आज भी है, मेरी आँखों को तेरा इंत\u095bार आज भी है");
        textList.add("हम आपको कभी खोने नही देगे, जुदा होना चाहा तो भी होने नही देगे");
        textList.add("मोहब्बत करो तो धोखा ना देना, प्यार को आंसुओ का तोहफा ना देना");
        textList.add("तू क्या जाने क्या है तन्हाई");
        textList.add("सबने कहा इश्\u0958 दर्द है, हमने कहा ये दर्द कबूल है");
        textList.add("तारे आसमान में ही चमकते है, बादल इतने दूर है फिर भी बरसते है");
        textList.add("जिंदगी जैसे एक सजा सी हो गयी है, गम के सागर में इस कदर खो गयी है");
        textList.add("दो कश मुहब्बत के क्या लिये हमने, जिंदगी ही धुआँ धुआँ हो गई!!");
        textList.add("नहीं मिला कोई तुम जैसा आज तक, पर ये सितम अलग है की मिले तुम भी नही!!");
        textList.add("दिल से ब\u095cी कोई क\u093cब्र नहीं, रोज\u093c कोई ना कोई एहसास दफ\u093cन होता है!!");
        // The index must lie in 0..size-1 (0..26 for the 27 entries above) for textList.get to
        // succeed.
        pos = Utility.getRandomNum(textList.size());

        // Create RTC notification.
        Intent intentToRepeat = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished and it is
        // brought forward instead of stacking a new copy.
        intentToRepeat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with this request code and
        // replaces its extras with those of the new intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotificationHelper.ALARM_TYPE_RTC, intentToRepeat, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder nb = buildLocalNotification(context, pendingIntent);
        Notification repeatedNotification = nb.build();
        NotificationHelper.getNotificationManager(context).notify(NotificationHelper.ALARM_TYPE_RTC, repeatedNotification);
    }

    /**
     * On Android 8.0 and later the notification is shown only if a channel with this id exists;
     * setAutoCancel removes it once it is tapped.
     */
    public NotificationCompat.Builder buildLocalNotification(Context context, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CH_ID_TDT_BEWAFA_SHAYARI")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(textList.get(pos))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true);
        return builder;
    }
}
