// Stand-in for co.ronash.pushe.notification.BaseNotification: base of notification builders.
package co.ronash.pushe.notification;

import android.app.Notification;

import co.ronash.pushe.exceptions.notification.PusheException;

public abstract class BaseNotification {

    public abstract Notification build() throws PusheException;
}
