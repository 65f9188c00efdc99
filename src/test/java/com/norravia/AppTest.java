/*
 * Shared setup for the Robolectric tests. start launches MainActivity and runs its pending
 * main-thread work. page finds one of its tab fragments, and addCard writes a card row straight
 * into App.DB. settle and waitFor pump the main looper while Volley and AsyncTask work finishes on
 * other threads, and App.DB is closed after every test.
 */
package com.norravia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.norravia.activity.MainActivity;
import com.norravia.utils.App;
import com.norravia.utils.dbQuery;

import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Base of the tests: the app as it starts, and a wait for answers of the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void closeDatabase() {
        App.DB.close();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs what the pages posted while being created, so their views and data are ready
        // when a test begins.
        idle();
        return activity;
    }

    /** The screen of that type among MainActivity's pages. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Every page is found here because MainActivity keeps all its pages alive at once.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " is not a page");
    }

    /** Stores a card with the next id, as the add-card screen does, without its screen. */
    static void addCard(String number, String name, long bankId) {
        ContentValues v = new ContentValues();
        for (String c : new String[]{"personNumber", "hesabNumber", "shebaNumber", "shobe", "cvv2", "date"}) v.put(c, "");
        // Ids follow the number of stored cards: on an empty table the first call gives 1 and the
        // second gives 2, which is what the card tests expect.
        v.put("id", dbQuery.getCardList().size() + 1);
        v.put("cartNumber", number);
        v.put("personName", name);
        v.put("textColor", Color.BLACK);
        v.put("bank_id", bankId);
        App.DB.insert("card", null, v);
    }

    /** Runs the main looper until the screen's queue (its field of that name) has answered every request. */
    static void settle(Fragment screen, String queue) {
        // mCurrentRequests is the queue's own set of unfinished requests, read by reflection
        // because it is not public; it is empty once every request has finished.
        Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.<RequestQueue>getField(screen, queue), "mCurrentRequests");
        waitFor(current::isEmpty);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; Volley and AsyncTask deliver there. */
    static void waitFor(BooleanSupplier condition) {
        // The condition gets at most 15 seconds, checked every 20 ms. The sleep gives background
        // threads time to post their results, and the looper then runs them.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
