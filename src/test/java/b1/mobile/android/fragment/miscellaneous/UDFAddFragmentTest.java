/*
 * Creates a sales order through the Orders screens with one item. It sets one header user-defined
 * field and one line field, then reads the order the stub server stored to check that both values
 * arrived.
 */
package b1.mobile.android.fragment.miscellaneous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.document.OrdersAppTest;

public class UDFAddFragmentTest extends OrdersAppTest {

    @Test
    public void orderAndLineUserFieldsAreEditedAndSaved() {
        MainActivity main = openOrders();
        addFormWithItem(main, "Toner cartridge X1");
        clickText(main, "User-defined fields");
        settle();
        String udfs = screenText(main);
        assertTrue(udfs, udfs.contains("Delivery date") && udfs.contains("Sales channel\nField service"));
        clickText(main, "Sales channel");
        clickText(main, "Web shop");
        assertTrue(screenText(main).contains("Sales channel\nWeb shop"));
        clickText(main, "Done");

        clickText(main, "Items");
        clickText(main, "Toner cartridge X1");
        clickText(main, "User-defined fields");
        settle();
        type(main, "textEditValue", "Leave at the front desk");
        // The Done taps back out of the field editor and the screens above the order form, and
        // Create then submits it. settle after each tap lets each screen change finish.
        for (String done : new String[]{"Done", "Done", "Done", "Create"}) {
            clickText(main, done);
            settle();
        }
        settle();
        JSONObject order = stored("SalesOrders", 4);
        assertEquals("Web", order.optString("U_Channel"));
        assertEquals("Leave at the front desk", order.optJSONArray("DocumentLines").optJSONObject(0).optString("U_LineNote"));
    }
}
