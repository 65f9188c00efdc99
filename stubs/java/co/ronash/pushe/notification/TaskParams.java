// Stand-in for the Pushe SDK's task parameters: string pairs handed to a task.
package co.ronash.pushe.notification;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : values.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }
}
