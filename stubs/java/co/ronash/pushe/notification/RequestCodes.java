// Stand-in for the Pushe SDK's PendingIntent request codes: a new code on each call.
package co.ronash.pushe.notification;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCodes {

    private static final AtomicInteger counter = new AtomicInteger();

    private RequestCodes() {
    }

    public static int next() {
        return counter.incrementAndGet();
    }
}
