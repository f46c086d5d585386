/*
 * Dialog that lists nearby printers and connects to the one tapped. It registers itself as the
 * manager's single listener when built and starts a scan in onStart. Found devices are added
 * straight to the list after deduplication. Error codes and connection changes go through
 * ScanHandler, which refreshes the rows or shows an alert. The positive button is accepted only
 * while a device is connected.
 */
package app.mobile.print;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.BaseListDialog;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.BLEDevice;
import b1.mobile.mbo.service.DeviceList;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;

public class ScanListDialog extends BaseListDialog implements BleEventListener {

    /**
     * Built with the dialog, so its messages run on the thread that created the dialog.
     */
    ScanHandler handler = new ScanHandler();
    private Context context;

    public ScanListDialog(Context context, String title, DeviceList deviceList, IDataChangeListener listener) {
        super(context, title, deviceList, listener);
        this.context = context;
        // The manager keeps one listener, so the newest dialog replaces any earlier one.
        BlePrinterManager.getInstance(context).setListener(this);
    }

    /**
     * Closes the list before showing the message dialog.
     */
    private void showAlert(String message) {
        dismiss();
        DialogUtils.newMessageDialog(getContext(), message).setNegativeHidden(true).show();
    }
    @Override
    public SingleChoiceHelper createChoiceHelper(IDataChangeListener listener, String title) {
        return new SingleChoiceHelper(listener, title) {

            @Override
            protected BleDeviceSelectItem createDecorator(BaseBusinessObject object) {
                return new BleDeviceSelectItem((BLEDevice) object);
            }

            @Override
            protected String getComparedKey(BaseBusinessObject object) {
                return object.getKeyValue();
            }
        };
    }

    @Override
    public void onError(int code) {
        // The code becomes the message's what; codes 2 and 3 produce alerts, and other codes are
        // ignored.
        handler.sendEmptyMessage(code);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        addObject(new BLEDevice(device));
    }

    @Override
    protected void onItemSelected(BaseBusinessObject target) {
        // Connects only when the device shows status 0. Tapping a connecting or connected device
        // does nothing beyond the parent's handling. The refresh makes the row pick up the
        // connecting status that connect has just set.
        super.onItemSelected(target);
        BlePrinterManager manager = BlePrinterManager.getInstance(context);
        BLEDevice device = (BLEDevice)target;
        int CONNECTIONSTATUS_DISCONNECT = 0;
        final int status = manager.getConnectionStatus(device.bluetoothDevice);
        if(status==CONNECTIONSTATUS_DISCONNECT){
            BlePrinterManager.getInstance(context).connect(device.bluetoothDevice);
            choiceHelper.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onConnectionChanged(int newState) {
        // Every state change is sent as what 0, which redraws the list so each row reads its
        // status again.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void addObject(BaseBusinessObject object) {
        BLEDevice bleDevice = (BLEDevice) object;
        // Devices that fail isAvailableDevice, or that equal an entry already listed, are dropped.
        if (!bleDevice.isAvailableDevice()) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (((BLEDevice)dataList.get(i)).equals(bleDevice)) {
                return;
            }
        }
        super.addObject(object);
    }

    class ScanHandler extends Handler {

        public ScanHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            // These codes match the manager's onError(2), onError(3) and the 0 sent by
            // onConnectionChanged.
            int FOUND_DEVICE = 0;
            int ERROR_BLE_NOT_SUPPORT = 2;
            int PRINT_POWERED_OFF = 3;
            if (msg.what==FOUND_DEVICE) {
                (ScanListDialog.this).getListAdapter().notifyDataSetChanged();
                Log.e("handleMessage","notifyDataSetChanged");
            } else if (msg.what==PRINT_POWERED_OFF) {
                showAlert(ResourceUtil.getStringById(R.string.PRINT_POWERED_OFF));
            } else if (msg.what==ERROR_BLE_NOT_SUPPORT) {
                showAlert(ResourceUtil.getStringById(R.string.ERROR_BLE_NOT_SUPPORT));
            }
        }
    }

    @Override
    public boolean shouldHandleClick(View view) {
        if(view.getId() == R.id.tv_positiveButton) {
            // The positive button is refused with a toast unless the manager's device is in
            // STATE_CONNECTED.
            if (BlePrinterManager.getInstance(context).connectedDevice == null ||
                    BlePrinterManager.getInstance(context).connectedDevice.status != BluetoothProfile.STATE_CONNECTED) {
                Toast.makeText(context, ResourceUtil.getStringById(R.string.NO_CONNECTED_PERIPHERAL), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the dialog starts, the found list is cleared and a new 8-second scan begins.
        BlePrinterManager.getInstance(context).startScan();
    }

}
