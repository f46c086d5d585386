package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.view.menu.ActionMenuItemView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.test.AppTest;
import stub.server.MobileServiceStub;

/**
 * Base of the service-order tests: a tall screen, so that lists show all their rows, and the real TabHost
 * (Robolectric's legacy TabHost shadow keeps tabs out of the view tree).
 */
@Config(qualifiers = "h4000dp", shadows = {OrdersAppTest.RealTabHost.class, OrdersAppTest.RealTabSpec.class})
public abstract class OrdersAppTest extends AppTest {

    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup { }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec { }

    /** Logs on, taps the ticket, opens its more-actions sheet and the sales orders. */
    protected static MainActivity openOrders() {
        MainActivity main = logOn();
        clickText(main, "Printer jams on every page");
        settle();
        click(main, "floatingActionButton");
        click(main, "order_layout");
        settle();
        return main;
    }

    /** Opens the order of the list row with that text and waits for its detail. */
    protected static void openOrder(Activity main, String row) {
        clickText(main, row);
        settle();
    }

    /** From the orders list: the add form, its item cart with the item chosen, back to the form. */
    protected static void addFormWithItem(Activity main, String item) {
        clickMenu(main, 0);
        clickText(main, "Items");
        settle();
        clickText(main, item);
        clickText(main, "Done");
        settle();
        clickText(main, "Done");
    }

    /** The stored record of the stand-in's collection with that DocEntry, or null. */
    protected static JSONObject stored(String collection, long docEntry) {
        synchronized (server) {
            JSONArray all = server.getData().optJSONArray(collection);
            for (int i = 0; all != null && i < all.length(); i++) {
                if (all.optJSONObject(i).optLong("DocEntry") == docEntry) {
                    return all.optJSONObject(i);
                }
            }
            return null;
        }
    }

    /** The requests to that path (decoded query), in order. */
    protected static List<String> requests(String path) {
        List<String> out = new ArrayList<>();
        for (MobileServiceStub.Recorded r : server.getRequests()) {
            if (r.path().equals("/mobileservice/" + path)) {
                out.add(r.method() + " " + URLDecoder.decode(r.query(), StandardCharsets.UTF_8) + " " + r.body());
            }
        }
        return out;
    }

    /** Types into the first text box of the dialog shown last (boxes made in code have no id). */
    protected static void typeInDialog(String text) {
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        while (!(v instanceof EditText)) {
            v = firstEditable(v);
        }
        ((EditText) v).setText(text);
    }

    private static View firstEditable(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c instanceof EditText || (c instanceof ViewGroup && firstEditable(c) != null)) {
                return c;
            }
        }
        return null;
    }

    /** Taps the action-bar item at that position (icons have no text to tap by). */
    protected static void clickMenu(Activity activity, int position) {
        List<ActionMenuItemView> items = new ArrayList<>();
        menuItems(activity.getWindow().getDecorView(), items);
        assertTrue("no action bar item " + position, position < items.size());
        items.get(position).performClick();
        settle();
    }

    /** How many items the action bar shows. */
    protected static int actionItems(Activity activity) {
        List<ActionMenuItemView> items = new ArrayList<>();
        menuItems(activity.getWindow().getDecorView(), items);
        return items.size();
    }

    private static void menuItems(View v, List<ActionMenuItemView> found) {
        if (v instanceof ActionMenuItemView) {
            found.add((ActionMenuItemView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            menuItems(((ViewGroup) v).getChildAt(i), found);
        }
    }
}
