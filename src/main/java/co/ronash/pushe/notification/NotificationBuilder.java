/*
 * Turns a PushMessage into an Android Notification with NotificationCompat.Builder. build() first
 * attaches a content intent and a delete intent, both service PendingIntents built from
 * TaskDispatcher dispatching ClickTask. It then chooses the body (a custom background layout, or
 * title and text), an expanded style, icons, lights, action buttons, sound, channel, ongoing flag
 * and priority. Each remote image is downloaded synchronously through BitmapDownloader, and any
 * failed download aborts the build with PusheException instead of falling back. The constructor
 * stores the context, message and id that every method reads.
 */
package co.ronash.pushe.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import co.ronash.pushe.Constants;
import co.ronash.pushe.R;
import co.ronash.pushe.action.ClickTarget;
import co.ronash.pushe.exceptions.notification.PusheException;
import co.ronash.pushe.image.BitmapDownloader;
import co.ronash.pushe.message.downstream.PushMessage;
import co.ronash.pushe.task.TaskDispatcher;
import co.ronash.pushe.task.tasks.ClickTask;
import co.ronash.pushe.util.text.Strings;

public final class NotificationBuilder extends BaseNotification {

    private Context context;
    private PushMessage message;
    /**
     * Written as a string into every task's parameters, so the dispatched ClickTask can tell which
     * shown notification fired.
     */
    private int notificationId;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public final Notification build() throws PusheException {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The request code comes from RequestCodes.next(). The system matches PendingIntents on
        // request code plus an equivalent intent, and FLAG_UPDATE_CURRENT overwrites the extras of
        // a match. The null action id marks a click on the body rather than on a button.
        PendingIntent contentIntent = PendingIntent
                .getService(context, RequestCodes.next(),
                        createTaskIntent(message.clickTarget, null),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // The delete intent builds its parameters inline instead of calling createTaskIntent, so
        // it carries no click target and no action id.
        TaskParams params = new TaskParams();
        params.put(Constants.get(""), String.valueOf(notificationId));
        params.put(Constants.get(""), message.messageId);
        params.put(Constants.get(""),
                Constants.get(""));
        PendingIntent deleteIntent = PendingIntent.getService(context,
                RequestCodes.next(),
                TaskDispatcher.getInstance(context).dispatch(ClickTask.class,
                        params), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);
        // An empty URL counts as absent, the same as null.
        boolean customBackground = message.backgroundUrl != null && !message.backgroundUrl.isEmpty();

        if (customBackground) {
            // Only the background image is placed into this layout; title and content text are not
            // set on the builder in this branch.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.pushe_custom_notification);
            Bitmap bkgrnd = BitmapDownloader.download(message.backgroundUrl);
            if (bkgrnd == null) {
                // A failed download yields no notification at all, because the exception
                // propagates to the caller of build().
                throw new PusheException("Downloading pushe_custom_notification big icon failed");
            }
            remoteView.setImageViewBitmap(R.id.pushe_notif_bkgrnd_image, bkgrnd);
            builder.setContent(remoteView);
        } else {
            builder.setContentTitle(message.title);
            builder.setContentText(message.content);
        }
        if (message.ticker != null && !message.ticker.isEmpty())
            builder.setTicker(message.ticker);

        final NotificationCompat.Style style;
        // A picture style takes precedence: when imageUrl is set, bigContent is ignored and only
        // bigTitle and summary are applied.
        if (message.imageUrl != null && !message.imageUrl.isEmpty()) {
            style = new NotificationCompat.BigPictureStyle();
            if (message.bigTitle != null && !message.bigTitle.isEmpty())
                ((NotificationCompat.BigPictureStyle) style).setBigContentTitle(message.bigTitle);
            if (message.summary != null && !message.summary.isEmpty())
                ((NotificationCompat.BigPictureStyle) style).setSummaryText(message.summary);
            if (message.bigIconUrl != null && !message.bigIconUrl.isEmpty()) {
                Bitmap bkgrnd = BitmapDownloader.download(message.bigIconUrl);
                if (bkgrnd == null) {
                    throw new PusheException("Downloading pushe_custom_notification big icon failed");
                }
                ((NotificationCompat.BigPictureStyle) style).bigLargeIcon(bkgrnd);
            }
            if (message.imageUrl != null && !message.imageUrl.isEmpty()) {
                Bitmap bkgrnd = BitmapDownloader.download(message.imageUrl);
                if (bkgrnd == null) {
                    throw new PusheException("Downloading pushe_custom_notification image failed");
                }
                ((NotificationCompat.BigPictureStyle) style).bigPicture(bkgrnd);
            }
        } else if ((message.bigTitle != null && !message.bigTitle.isEmpty()) ||
                (message.bigContent != null && !message.bigContent.isEmpty())) {
            // Each big field falls back to its normal counterpart. For example, if bigTitle is
            // empty and bigContent is "X", the expanded view shows message.title over "X".
            style = new NotificationCompat.BigTextStyle();
            ((NotificationCompat.BigTextStyle) style).setBigContentTitle(message.bigTitle != null && !message.bigTitle.isEmpty() ?
                    message.bigTitle : message.title);
            ((NotificationCompat.BigTextStyle) style).bigText(message.bigContent != null && !message.bigContent.isEmpty() ?
                    message.bigContent : message.content);
            if (message.summary != null && !message.summary.isEmpty())
                ((NotificationCompat.BigTextStyle) style).setSummaryText(message.summary);
        } else {
            style = null;
        }
        if (style != null) {
            builder.setStyle(style);
        }

        boolean largeImage = message.iconUrl != null && !message.iconUrl.isEmpty();

        // Small icon precedence: the bundled pushe icon first, then the named app drawable, then
        // ic_silhouette on Lollipop or later, and otherwise the application's launcher icon.
        if (message.usePusheIcon) {
            builder.setSmallIcon(R.drawable.ic_pushe);
        } else if (message.smallIcon != null && !message.smallIcon.isEmpty()) {
            String iconName = "";
            iconName += message.smallIcon.replaceAll("", "");
            int smallIcon = context.getResources().getIdentifier(iconName, "drawable",
                    context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and in that case this branch
            // sets no small icon.
            if (smallIcon > 0) {
                builder.setSmallIcon(smallIcon);
            }
        } else {
            boolean supportsSilhouette = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            int silhouette = context.getResources().getIdentifier("ic_silhouette", "drawable",
                    context.getPackageName());
            if (supportsSilhouette && silhouette > 0) {
                builder.setSmallIcon(silhouette);
            } else {
                builder.setSmallIcon(context.getApplicationInfo().icon);
            }
        }

        if (largeImage) {
            Bitmap largeImageIcon = BitmapDownloader.download(message.iconUrl);
            if (largeImageIcon == null) {
                throw new PusheException("Downloading pushe_custom_notification large image icon failed");
            }
            builder.setLargeIcon(largeImageIcon);
        }

        // A ledColor equal to Color.TRANSPARENT (0) means no lights are requested.
        if (message.ledColor != Color.TRANSPARENT) {
            builder.setLights(message.ledColor, message.ledOnTime, message.ledOffTime);
        }

        addActions(builder);

        // sound
        if (!Strings.isBlank(message.sound)) {
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
        // Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (message.channelId != null && !message.channelId.isEmpty()) {
                builder.setChannelId(message.channelId);
            } else {
                builder.setChannelId(Constants.get(""));
            }
        }
        // Ongoing
        builder.setOngoing(message.ongoing);
        // Priority
        builder.setPriority(message.priority);
        // Build final notification
        return builder.build();
    }

    public NotificationBuilder(Context context, PushMessage message,
                               int notificationId) {
        this.context = context;
        this.message = message;
        this.notificationId = notificationId;
    }

    /**
     * Shared by the body click and the buttons. The click target's data is added only when a
     * target exists, and actionId stays null for body clicks.
     */
    private Intent createTaskIntent(ClickTarget target, final String actionId) {
        TaskParams params = new TaskParams();
        if (target != null)
            params.put(Constants.get(""), target.getData());
        params.put(Constants.get(""), String.valueOf(notificationId));
        params.put(Constants.get(""), message.messageId);
        params.put(Constants.get(""), Constants.get(""));
        params.put(Constants.get(""), actionId);
        return TaskDispatcher.getInstance(context).dispatch(
                ClickTask.class, params);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private void addActions(NotificationCompat.Builder builder) {
        // A message with no buttons adds no actions, and the loop is skipped.
        if (message.buttons == null) {
            return;
        }

        for (PushMessage.Action action : message.buttons) {
            int resId = IconResolver.resolve(context, action.icon);
            if (resId == 0) // no icon resource found with name
                resId = context.getResources().getIdentifier("ic_empty",
                        "drawable", context.getPackageName());
            // add pending intent for this action
            PendingIntent actionIntent = PendingIntent.getService(context,
                    RequestCodes.next(), createTaskIntent(action.clickTarget, String.valueOf(action.id)), 0);
            builder.addAction(resId, action.title, actionIntent);
        }
    }
}
