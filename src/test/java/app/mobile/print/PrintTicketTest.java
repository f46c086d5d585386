package app.mobile.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.ticket.information.TicketReportTest;
import b1.mobile.test.AppTest;

/** Job 40: the ticket printed on a Bluetooth LE printer (Robolectric's Bluetooth shadows are the device). */
@Config(qualifiers = "w480dp-h2400dp")
public class PrintTicketTest extends AppTest {

    @Test
    public void ticketIsPrintedOnTheChosenBlePrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("BT Printer");
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                paper.write(value, 0, value.length);
                return super.setValue(value);
            }
        });

        MainActivity main = TicketReportTest.openReport();
        TicketReportTest.clickMenu(main, "More");
        click(main, "print_ticket");
        assertTrue(screenText(main).contains("Choose printer"));
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(printer, -50, new byte[0]);
        idleFor(10);
        clickText(main, "BT Printer");
        click(main, "tv_positiveButton");
        assertEquals("No printer is connected.", ShadowToast.getTextOfLatestToast());
        BluetoothGatt gatt = shadowOf(printer).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(printer.getAddress());
        click(main, "tv_positiveButton");
        Robolectric.buildService(PrinterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 60000;
        while (!shadowOf(gatt).isClosed() && System.currentTimeMillis() < end) Thread.sleep(100);
        String text = new String(paper.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("\n\u001ba\u0001Ticket summary\n\n\u001ba\u0000Subject : Replace toner ")
                && text.contains("Remarks : Toner replaced, test page OK") && text.contains("Resolution : Replaced the toner cartridge."));
        assertTrue("signature band", text.contains("\u001b*!"));
        assertTrue(text, !text.substring(0, text.indexOf("\u001b*!")).contains("\u0000\u0000"));
        assertTrue("printer released", shadowOf(gatt).isClosed());
    }
}
