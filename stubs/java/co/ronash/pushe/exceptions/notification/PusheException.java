// Stand-in for co.ronash.pushe.exceptions.notification.PusheException: a failure while building a notification.
package co.ronash.pushe.exceptions.notification;

public class PusheException extends Exception {

    public PusheException(String message) {
        super(message);
    }
}
