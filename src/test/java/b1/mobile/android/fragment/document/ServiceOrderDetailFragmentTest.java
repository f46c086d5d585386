/*
 * Checks an order's detail screen. It covers the four tabs with their header, line, logistics and
 * accounting fields, the detail of a single line, and which actions the action bar and the
 * more-actions sheet offer for a given approval and document status. Orders are opened from the
 * list by their row text. To get a pending approval, the server's stored order is changed before
 * the order is opened.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class ServiceOrderDetailFragmentTest extends OrdersAppTest {

    @Test
    public void orderDetailHasFourTabsAndLineDetail() {
        MainActivity main = openOrders();
        openOrder(main, "501 - Norm Thompson");
        String screen = screenText(main);
        // Items (02) counts the order's two lines, shown zero-padded.
        assertTrue(screen, screen.contains("Header\nContents\nLogistics\nAccounting\n") && screen.contains("Items (02)")
                && screen.contains("Contact person\nBill Levine") && screen.contains("Sales channel\nField service"));
        clickText(main, "Contents");
        screen = screenText(main);
        // This line totals 2 × 60.00 = 120.00 USD.
        assertTrue(screen, screen.contains("Toner cartridge X1\nA0001\nQuantity: 2\nUnit price: 60.00 USD\nTotal: 120.00 USD")
                && screen.contains("Total\n302.40 USD"));
        clickText(main, "Logistics");
        screen = screenText(main);
        assertTrue(screen, screen.contains("Ship-to address\n1 Airport Way") && screen.contains("Bill-to address\n3920 SW Bond Ave"));
        clickText(main, "Accounting");
        assertTrue(screenText(main).contains("Payment Terms\nNet 30\nPayment Method\nCHECK\nCurrency\nUSD"));

        clickText(main, "Contents");
        clickText(main, "Service hour");
        screen = screenText(main);
        assertTrue(screen, screen.contains("Item code\nS0001") && screen.contains("Warehouse\n01 - General Warehouse")
                && screen.contains("Unit price\n80.00 USD"));
        // back on the order, the more-actions sheet offers only what an open order allows
        main.onBackPressed();
        settle();
        // Here the more-actions button is at position 1. In the pending case below it is at
        // position 0, because no edit item is shown.
        clickMenu(main, 1);
        String sheet = screenText(main);
        assertTrue(sheet, sheet.contains("Cancel order\nDuplicate\nCancel\n") && !sheet.contains("Copy To"));
    }

    @Test
    public void editAndCancelAreOfferedOnlyOutsideApproval() throws Exception {
        MainActivity main = openOrders();
        // Changes the stored order under the server's lock before its detail is fetched, so the
        // detail loads it as pending.
        synchronized (server) {
            stored("SalesOrders", 1).put("AuthorizationStatus", "dasPending");
        }
        openOrder(main, "501 - Norm Thompson");
        assertTrue(screenText(main).contains("501 - Norm Thompson\nOpen\nPending"));
        // no edit while approval is pending: the only action is the more-actions sheet, without cancel
        clickMenu(main, 0);
        String sheet = screenText(main);
        assertTrue(sheet, sheet.contains("Duplicate") && !sheet.contains("Cancel order"));
        // Closes the sheet before going back to the list.
        clickText(main, "Cancel");
        main.onBackPressed();
        settle();
        // Switches the list filter so that the closed order 502 is listed too.
        clickText(main, "All");
        openOrder(main, "502 - Norm Thompson");
        assertTrue(screenText(main).contains("502 - Norm Thompson\nClosed"));
        // A closed order shows no action bar items at all.
        assertEquals(0, actionItems(main));
    }
}
