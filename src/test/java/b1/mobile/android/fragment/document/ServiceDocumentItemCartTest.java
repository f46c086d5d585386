/*
 * Checks the item cart of a new service order. Lines chosen from the item list are priced by the
 * server's document preview. Editing a line's quantity sends a new preview, and the line total and
 * document total change with it. A zero quantity is refused with a message.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class ServiceDocumentItemCartTest extends OrdersAppTest {

    @Test
    public void cartLinesArePricedByTheServerAndEditedInLineEdit() {
        MainActivity main = openOrders();
        clickMenu(main, 0);
        clickText(main, "Items");
        settle();
        String items = screenText(main);
        assertTrue(items, items.contains("Laser printer X1\nP1000") && items.contains("Service hour\nS0001"));
        clickText(main, "Toner cartridge X1");
        clickText(main, "Service hour");
        clickText(main, "Done");
        settle();
        String cart = screenText(main);
        // The line and document totals come from the server's preview answer, not from arithmetic
        // done on the device.
        assertTrue(cart, cart.contains("Toner cartridge X1") && cart.contains("Total: 80.00 USD") && cart.contains("Total\n144.80 USD"));

        clickText(main, "Toner cartridge X1");
        assertTrue(screenText(main).contains("Warehouse\n01 - General Warehouse"));
        clickText(main, "Quantity");
        type(main, "textEditValue", "3");
        clickText(main, "OK");
        settle();
        List<String> previews = requests("DocumentPreviewer");
        // The newest preview request carries the new quantity, sent as the string "3".
        assertTrue(previews.toString(), previews.get(previews.size() - 1).contains("\"Quantity\":\"3\""));
        clickText(main, "Done");
        cart = screenText(main);
        // The new totals are the ones from the preview that followed the quantity change.
        assertTrue(cart, cart.contains("Total: 180.00 USD") && cart.contains("Total\n274.40 USD"));

        // a zero quantity is refused with a message over the edit dialog
        clickText(main, "Service hour");
        clickText(main, "Quantity");
        type(main, "textEditValue", "0");
        clickText(main, "OK");
        settle();
        assertTrue(screenText(main).contains("Enter a quantity."));
    }
}
