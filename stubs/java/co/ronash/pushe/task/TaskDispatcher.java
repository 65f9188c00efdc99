// Stand-in for co.ronash.pushe.task.TaskDispatcher: builds the service intent that runs a task with its params.
package co.ronash.pushe.task;

import android.content.Context;
import android.content.Intent;

import co.ronash.pushe.notification.TaskParams;

public class TaskDispatcher {

    public static final String EXTRA_TASK = "co.ronash.pushe.task.TASK";
    public static final String EXTRA_PARAMS = "co.ronash.pushe.task.PARAMS";

    private static TaskDispatcher instance;

    private final Context context;

    private TaskDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized TaskDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    public Intent dispatch(Class<?> task, TaskParams params) {
        Intent intent = new Intent(context, TaskService.class);
        intent.putExtra(EXTRA_TASK, task.getName());
        intent.putExtra(EXTRA_PARAMS, params.toBundle());
        return intent;
    }
}
