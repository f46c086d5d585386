/*
 * Exercises the more-actions sheet of an order's detail. One test duplicates an order into a new
 * stored copy and then cancels the original through the cancel action. The other closes the order
 * on the server first, so the cancel is refused and a warning is shown.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class ServiceOrderMoreActionsTest extends OrdersAppTest {

    @Test
    public void duplicateThenCancelAnOrder() {
        MainActivity main = openOrders();
        openOrder(main, "501 - Norm Thompson");
        // Menu item 1 opens the action sheet; its entries are checked before one is picked by view
        // id.
        clickMenu(main, 1);
        String sheet = screenText(main);
        assertTrue(sheet, sheet.contains("Cancel order\nDuplicate\nCancel\n"));
        click(main, "duplicate");
        assertTrue(screenText(main).contains("Items\n2 lines"));
        clickText(main, "Create");
        settle();
        // The copy is expected under entry 4 and must keep the source's customer code and both of
        // its lines.
        JSONObject copy = stored("SalesOrders", 4);
        assertEquals("C20000", copy.optString("CardCode"));
        assertEquals(2, copy.optJSONArray("DocumentLines").length());

        clickMenu(main, 1);
        click(main, "cancelDoc");
        assertTrue(screenText(main).contains("Do you want to cancel this document?"));
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("The document has been canceled."));
        // The cancel is sent as an action PATCH on entry 1 and not as a field update.
        assertTrue(requests("SalesOrderCanceller").get(0).startsWith("PATCH $key=1&$action=Cancel"));
        assertEquals("tYES", stored("SalesOrders", 1).optString("Cancelled"));
    }

    @Test
    public void cancelRefusedByTheServerShowsAWarning() throws Exception {
        MainActivity main = openOrders();
        openOrder(main, "501 - Norm Thompson");
        // The data is changed while holding the server's lock, so the change does not interleave
        // with a request being answered; a closed order makes the cancel fail.
        synchronized (server) {
            stored("SalesOrders", 1).put("DocumentStatus", "bost_Close");
        }
        clickMenu(main, 1);
        click(main, "cancelDoc");
        clickText(main, "OK");
        settle();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("The document could not be canceled."));
        // The refused cancel leaves the stored flag at tNO.
        assertEquals("tNO", stored("SalesOrders", 1).optString("Cancelled"));
    }
}
