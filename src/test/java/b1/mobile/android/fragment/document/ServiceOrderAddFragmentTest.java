/*
 * Checks adding a service order for a ticket. The form is prefilled from the ticket's business
 * partner, values picked in the form reach the stored order, and an order flagged by the approval
 * check is not added. Create sends the approval request first, and the order is added only when
 * that check passes. The tests verify this through the recorded requests and the server's stored
 * SalesOrders.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class ServiceOrderAddFragmentTest extends OrdersAppTest {

    @Test
    public void addOrderForTicketWithPickedValues() {
        MainActivity main = openOrders();
        addFormWithItem(main, "Toner cartridge X1");
        String form = screenText(main);
        assertTrue(form, form.contains("Business partner\nNorm Thompson\nContact person\nBill Levine")
                && form.contains("Total\n64.80 USD"));
        // Each pair opens a field's choice list by its label and picks a value by its visible
        // text.
        for (String[] pick : new String[][]{{"Contact person", "Ann Pierce"}, {"Series", "Field"},
                {"Shipping Type", "UPS"}, {"Payment Method", "WIRE"}}) {
            clickText(main, pick[0]);
            settle();
            clickText(main, pick[1]);
        }
        // a line change sends a price preview; the chosen shipping type stays
        clickText(main, "Items");
        clickText(main, "Toner cartridge X1");
        clickText(main, "Quantity");
        type(main, "textEditValue", "2");
        clickText(main, "OK");
        settle();
        clickText(main, "Done");
        // The first Done closes the line and the second closes the cart, which leads back to the
        // form.
        clickText(main, "Done");
        assertTrue(screenText(main).contains("Shipping Type\nUPS"));
        clickText(main, "Create");
        settle();
        // the approval check comes first, the order is added with the service call
        assertEquals(1, requests("DocumentApprover").size());
        // The stored order keeps codes rather than shown names: Ann Pierce, Field and UPS are
        // stored as 2, 2 and 2, while WIRE and the item code A0001 are kept as typed.
        JSONObject order = stored("SalesOrders", 4);
        assertEquals("2 2 2 WIRE A0001", order.optString("ContactPersonCode") + " " + order.optString("Series") + " "
                + order.optString("TransportationCode") + " " + order.optString("PaymentMethod") + " "
                + order.optJSONArray("DocumentLines").optJSONObject(0).optString("ItemCode"));
        String screen = screenText(main);
        // Back on the orders list, the new order is shown as open.
        assertTrue(screen, screen.contains("504 - Norm Thompson\nOpen\n"));
    }

    @Test
    public void orderNeedingApprovalIsNotAdded() {
        MainActivity main = openOrders();
        addFormWithItem(main, "Laser printer X1");
        clickText(main, "Items");
        clickText(main, "Laser printer X1");
        clickText(main, "Quantity");
        // The quantity 12 goes into the approval request, and the server answers that request with
        // a caution.
        type(main, "textEditValue", "12");
        clickText(main, "OK");
        settle();
        clickText(main, "Done");
        clickText(main, "Done");
        clickText(main, "Create");
        settle();
        assertTrue(screenText(main).contains("Caution\nThis order needs approval"));
        assertTrue(requests("DocumentApprover").get(0).contains("\"Quantity\":\"12\""));
        // No AddServiceOrder request means the caution stopped the add.
        assertTrue(requests("AddServiceOrder").isEmpty());
    }
}
