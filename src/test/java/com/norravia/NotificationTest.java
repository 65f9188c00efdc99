/*
 * Builds Notification objects straight from PushMessage values through the push library's
 * NotificationBuilder, without posting them. message fills a title, content, id and click target.
 * build hands the application, the message and 7 to the builder. The tests check title, text, big
 * text, action buttons, small icons, and the failure thrown when the message's image cannot be
 * downloaded.
 */
package com.norravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Notification;
import android.content.Context;

import co.ronash.pushe.action.ClickTarget;
import co.ronash.pushe.exceptions.notification.PusheException;
import co.ronash.pushe.message.downstream.PushMessage;
import co.ronash.pushe.notification.NotificationBuilder;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A notification built from a push message. */
public class NotificationTest extends AppTest {

    static PushMessage message(String title, String content) {
        PushMessage message = new PushMessage();
        message.title = title;
        message.content = content;
        message.messageId = "m1";
        message.clickTarget = new ClickTarget("https://example.org/news");
        return message;
    }

    static Notification build(PushMessage message) throws PusheException {
        return new NotificationBuilder(RuntimeEnvironment.getApplication(), message, 7).build();
    }

    @Test
    public void buildsNotificationsFromMessages() throws PusheException {
        Notification plain = build(message("خبر", "متن خبر"));
        assertEquals("خبر", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("متن خبر", plain.extras.getString(Notification.EXTRA_TEXT));
        // With no bigContent set, no big text is added to the extras.
        assertNull(plain.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        // no ic_silhouette drawable: the application's icon
        assertEquals(R.drawable.ic_launcher, plain.getSmallIcon().getResId());

        PushMessage longer = message("خبر", "متن خبر");
        longer.bigContent = "متن کامل خبر";
        assertEquals("متن کامل خبر", build(longer).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        PushMessage withButton = message("خبر", "متن خبر");
        PushMessage.Action action = new PushMessage.Action();
        action.title = "بازکردن";
        // The action icon is given by drawable name and resolves to the app's drawable of that
        // name.
        action.icon = "logo_mci";
        action.clickTarget = new ClickTarget("https://example.org/more");
        withButton.buttons = Collections.singletonList(action);
        Notification.Action[] actions = build(withButton).actions;
        assertEquals(1, actions.length);
        assertEquals("بازکردن", actions[0].title);
        assertEquals(R.drawable.logo_mci, actions[0].getIcon().getResId());

        PushMessage pusheIcon = message("خبر", "متن خبر");
        // usePusheIcon makes the library's own drawable the small icon instead of the app's.
        pusheIcon.usePusheIcon = true;
        assertEquals(co.ronash.pushe.R.drawable.ic_pushe, build(pusheIcon).getSmallIcon().getResId());
    }

    @Test
    public void anImageThatCannotBeDownloadedFailsTheNotification() {
        PushMessage message = message("خبر", "متن خبر");
        // This image URL cannot be fetched, so build must throw PusheException rather than return
        // a notification without the image.
        message.imageUrl = "http://localhost:1/missing.png";
        try {
            build(message);
            fail();
        } catch (PusheException expected) {
            assertEquals("Downloading pushe_custom_notification image failed", expected.getMessage());
        }
    }
}
