/*
 * Drives an order's edit screen end to end: the user changes the remarks and the discount, then
 * saves. The test checks the PATCH the server received, the values it stored and the remark shown
 * on the detail screen afterwards.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class ServiceOrderEditTest extends OrdersAppTest {

    @Test
    public void editedOrderIsPatchedAndShown() {
        MainActivity main = openOrders();
        openOrder(main, "501 - Norm Thompson");
        // Menu item 0 opens the edit form, whose item summary must show the order's two lines.
        clickMenu(main, 0);
        assertTrue(screenText(main).contains("Items\n2 lines"));
        type(main, "textEditValue", "Call before visit");
        clickText(main, "Discount (%)");
        type(main, "textEditValue", "10");
        clickText(main, "OK");
        settle();
        clickText(main, "Save");
        settle();
        // The space after the key ends the match, so only a PATCH of entry 1 counts; one of entry
        // 10 or 11 would not.
        assertTrue(requests("SalesOrder").stream().anyMatch(r -> r.startsWith("PATCH $key=1 ")));
        JSONObject order = stored("SalesOrders", 1);
        assertEquals("Call before visit", order.optString("Comments"));
        assertEquals(10, order.optDouble("DiscountPercent"), 0.001);
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Remarks\nCall before visit"));
    }
}
