// Stand-in for the Pushe SDK's task service: the target of TaskDispatcher's intents; it finishes each start.
package co.ronash.pushe.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TaskService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
