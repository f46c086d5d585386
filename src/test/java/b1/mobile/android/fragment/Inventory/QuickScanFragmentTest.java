/*
 * Tests the typed-barcode path of the quick scan, reached from a new order's item cart. A code
 * with one match adds that item at once, a code with several matches offers a choice, and an
 * unknown code shows a message. Both added items must then be in the cart. The enter helper
 * switches the scanner to typing mode and submits one code on each call.
 */
package b1.mobile.android.fragment.Inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.document.OrdersAppTest;
import b1.service.mobile.android.R;

public class QuickScanFragmentTest extends OrdersAppTest {

    @Test
    public void typedBarcodesAddOneItemPickAmongSeveralOrTellNoneFound() {
        MainActivity main = openOrders();
        // The scanner is opened with the camera permission already granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickMenu(main, 0);
        clickText(main, "Items");
        settle();
        clickMenu(main, 0);
        enter(main, "4006381333948");
        // The confirmation is a custom toast, so its text is read from the toast's own text view
        // rather than from the toast text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("Added: Toner cartridge X1", toast.getText().toString());
        idleFor(3000);
        enter(main, "0012345678905");
        String found = screenText(main);
        // This code matches two items, so both are listed under the code and the user picks one.
        assertTrue(found, found.contains("0012345678905") && found.contains("Toner cartridge X1") && found.contains("Maintenance kit X1"));
        clickText(main, "Maintenance kit X1");
        idleFor(3000);
        enter(main, "999");
        assertTrue(screenText(main).contains("999\nNo sales item has this code."));
        clickText(main, "OK");
        idleFor(1000);
        // Done leaves the scanner, and the cart must then hold the item from each of the two
        // matching scans.
        clickText(main, "Done");
        settle();
        String cart = screenText(main);
        assertTrue(cart, cart.contains("Toner cartridge X1") && cart.contains("Maintenance kit X1") && cart.contains("Choose items"));
    }

    private static void enter(MainActivity main, String barcode) {
        click(main, "scan_enter_mode");
        type(main, "value", barcode);
        clickText(main, "OK");
        settle();
    }
}
