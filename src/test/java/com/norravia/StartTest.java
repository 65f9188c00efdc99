/*
 * Starts MainActivity once and checks three things: the tab strip holds nine tabs with the
 * car-price tab last, all nine page fragments exist at once, and the bank table was seeded. It
 * then prints the tab titles and the visible, non-empty texts of the current page.
 */
package com.norravia;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.activity.MainActivity;
import com.norravia.utils.App;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;

/** The start: also the README's start command, which prints what the screen shows. */
public class StartTest extends AppTest {

    @Test
    public void startShowsEveryTabAndSeedsTheBanks() {
        MainActivity activity = start();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The strip is the first child of the SmartTabLayout and holds one view per tab. The
        // TextView casts below assume that every tab is a TextView.
        ViewGroup tabStrip = (ViewGroup) ((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getChildAt(0);
        assertEquals(9, tabStrip.getChildCount());
        assertEquals("قیمت خودرو", ((TextView) tabStrip.getChildAt(8)).getText().toString());
        // every page is created at start
        assertEquals(9, activity.getSupportFragmentManager().getFragments().size());

        // The seed holds 34 banks, and the first one whose pishShomare contains 603799 must have
        // id 1. The like pattern matches those digits anywhere in the column.
        assertEquals(34, DatabaseUtils.queryNumEntries(App.DB, "bank"));
        Cursor bank = App.DB.rawQuery("select id, name from bank where pishShomare like ?", new String[]{"%603799%"});
        bank.moveToFirst();
        assertEquals(1, bank.getInt(0));
        bank.close();

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabs.append(" | ").append(((TextView) tabStrip.getChildAt(i)).getText());
        }
        System.out.println("MainActivity tabs:" + tabs + " |");
        System.out.println("Page " + pager.getCurrentItem() + " shows:");
        print(pager.getChildAt(pager.getCurrentItem()));
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with all its
     * children. Every TextView subclass with text prints as two spaces, its simple class name, a
     * colon and the text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
