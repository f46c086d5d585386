/*
 * Checks search in the item list of a new service order. A keyword filters the list on the server
 * side and is stored in a history that the search box shows, that can be picked from again, and
 * that can be cleared. openItemList reaches the list through a ticket's order form. search opens
 * the search view and submits the keyword through the keyboard action, as a user would. The tall
 * screen keeps all the rows on screen, so the presence or absence of an item can be checked by its
 * text.
 */
package b1.mobile.android.fragment.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;

@Config(qualifiers = "h4000dp")
public class SearchFragmentTest extends AppTest {

    /** The item list of a new service order of the first ticket. */
    private static MainActivity openItemList() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        click(main, "floatingActionButton");
        click(main, "order_layout");
        settle();
        tapMenu(main, ""); // the add item: an icon without title
        clickText(main, "Items");
        settle();
        return main;
    }

    /** Search, then the keyword typed and sent from the keyboard. */
    private static void search(MainActivity main, String keyword) {
        tapMenu(main, "Search");
        settle();
        EditText box = view(main, "search_src_text");
        // Focus is set both on the view and in the shadow activity, so the search view treats the
        // box as active when the editor action arrives.
        box.requestFocus();
        shadowOf(main).setCurrentFocus(box);
        box.setText(keyword);
        // IME_ACTION_SEARCH submits the query as the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void searchFiltersTheListAndIsKeptInTheHistory() {
        MainActivity main = openItemList();
        search(main, "toner");
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Toner cartridge X1") && !screen.contains("Office router R2"));
        // The filter runs on the server: the keyword ends up in a substringof filter of the
        // InventoryList request.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path().endsWith("/InventoryList") && r.query().contains("substringof('toner'")));
        search(main, "router");
        // Opening search again with an empty box shows the history instead of results.
        tapMenu(main, "Search");
        settle();
        screen = screenText(main);
        assertTrue(screen, screen.contains("Recent searches") && screen.contains("toner") && screen.contains("router"));
        // Picking a history entry runs that search again.
        clickText(main, "toner");
        settle();
        screen = screenText(main);
        assertTrue(screen, screen.contains("Toner cartridge X1") && !screen.contains("Office router R2"));
    }

    @Test
    public void cancelShowsTheWholeListAgainAndClearAllEmptiesTheHistory() {
        MainActivity main = openItemList();
        search(main, "toner");
        tapMenu(main, "Search");
        settle();
        // Clears the history, so its heading disappears with the entries.
        click(main, "delete_all");
        assertFalse(screenText(main).contains("Recent searches"));
        // Cancel drops the filter, and both items are listed again.
        click(main, "cancelButton");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Toner cartridge X1") && screen.contains("Office router R2"));
        tapMenu(main, "Search");
        settle();
        // The cleared keyword does not come back when search reopens.
        assertFalse(screenText(main).contains("toner"));
    }
}
