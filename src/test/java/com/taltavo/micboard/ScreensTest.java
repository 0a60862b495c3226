/*
 * Covers the launcher and the language picker under Robolectric. setUp builds LanguageChange, lets
 * the main looper run so the list is filled and laid out, and keeps the list. The tests check the
 * microphone request, search filtering, that a pick is saved, and that leaving the picker opens
 * MainActivity.
 */
package com.taltavo.micboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taltavo.speechtotext.micboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private LanguageChange screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(LanguageChange.class).setup().get();
        // Without this idle the adapter's rows are not bound, and position lookups below would
        // find no holder.
        shadowOf(Looper.getMainLooper()).idle();
        list = screen.findViewById(R.id.recyclerView);
    }

    /**
     * Pops the next started activity, so each call consumes one start.
     */
    private String nextScreen() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherAsksForTheMicrophone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void listsEveryLanguageAndTheSearchBoxFiltersIt() {
        // 128 lines name 127 languages: Cantonese is named twice.
        assertEquals(127, list.getAdapter().getItemCount());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.app_bar_search).getActionView();
        // Typing in capitals still matches the 14 "English (" entries, so filtering ignores case;
        // the filtered list is what languages holds.
        search.setQuery("ENGLISH (", false);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("English (Australia)", screen.languages.get(0));
        search.setQuery("Klingon", false);
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty query brings back all 127 entries.
        search.setQuery("", false);
        assertEquals(127, list.getAdapter().getItemCount());
    }

    @Test
    public void aPickSavesTheLanguageAndOpensMainActivity() {
        // Position 2 holds "Amharic (Ethiopia)"; the holder exists only because setUp let the list
        // lay out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        holder.itemView.performClick();
        assertEquals("Amharic (Ethiopia)", screen.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("lang", ""));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void backOpensMainActivity() {
        screen.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
        // The system back press also starts MainActivity, so a second start is waiting for this
        // nextScreen call.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
