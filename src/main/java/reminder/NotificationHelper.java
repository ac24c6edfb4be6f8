/*
 * Builds and posts one notification from a caller-given channel, texts, tap intent and optional
 * drawable resource. On API 26 and later the channel is created before each post, because Android
 * does not show a notification whose channel is not registered. Creating a channel id that already
 * exists again is allowed.
 */
package reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The app's notification helper ({@code kind} 9 is the reminder notification): creates the
 * reminder's channel and posts its notification.
 */
public final class NotificationHelper {
    public final Context context;
    public final int kind;

    public NotificationHelper(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Shows one notification that opens {@code intent}; {@code image}, if given, is its picture. */
    public final void s(String channelName, String channelDescription, String channelId, PendingIntent intent,
                        int id, String title, String text, Integer image) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            manager.createNotificationChannel(channel);
        }
        // setAutoCancel removes the notification when the user taps it and its intent fires.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true);
        if (image != null) {
            // image is a drawable resource id. The decoded bitmap serves as both the large icon
            // and the expanded picture.
            Bitmap picture = BitmapFactory.decodeResource(context.getResources(), image);
            builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        manager.notify(id, builder.build());
    }
}
