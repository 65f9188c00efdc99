// Stand-in for the Pushe SDK's icon lookup: a drawable id by name in the app package.
package co.ronash.pushe.notification;

import android.content.Context;

import co.ronash.pushe.util.text.Strings;

public final class IconResolver {

    private IconResolver() {
    }

    public static int resolve(Context context, String name) {
        if (Strings.isBlank(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name.trim(), "drawable", context.getPackageName());
    }
}
