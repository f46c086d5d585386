/*
 * List row for a BLE device whose indicator follows the device's connection status in
 * BlePrinterManager rather than the row's selection state. The row shows the checked look only
 * while that device is connected, and an animated loading image while it is connecting.
 */
package app.mobile.print;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.service.BLEDevice;
import b1.service.mobile.android.R;

public class BleDeviceSelectItem extends SeletionListItem<BLEDevice> {
    private static final int layout = R.layout.view_select_device;

    public BleDeviceSelectItem(BLEDevice dev) {
        super(dev, layout);
    }

    /**
     * Both the checked and unchecked views come from refreshStatus, so tapping a row does not
     * change its look until the connection status changes.
     */
    @Override
    public int getCheckedViewLevel() {
        return refreshStatus();
    }

    public int getStatus(){
        // Passing null works once the singleton exists, and getConnectionStatus does not use the
        // context. It returns 0 for any device other than the one being connected.
        return BlePrinterManager.getInstance(null).getConnectionStatus(this.getData().bluetoothDevice);
    }

    @Override
    public int getUnCheckedView() {
        return refreshStatus();
    }

    @Override
    public void prepareView(View rowView) {
        super.prepareView(rowView);
        int CONNECTIONSTATUS_CONNECTING = 1;
        ImageView img = rowView.findViewById(R.id.loading);
        int status = getStatus();
        int visibility;
        // Status 1 matches BluetoothProfile.STATE_CONNECTING, which connect sets straight away.
        if (status == CONNECTIONSTATUS_CONNECTING) {
            img.setImageResource(R.drawable.connection_loading);
            AnimationDrawable drawable = (AnimationDrawable)img.getDrawable();
            drawable.start();
            visibility = View.VISIBLE;

        }else{
            visibility = View.GONE;
        }

        img.setVisibility(visibility);


    }

    /**
     * Status 2 (connected) picks the parent's checked view. Connecting and every other status fall
     * back to the unchecked view.
     */
    public int refreshStatus(){
        int CONNECTIONSTATUS_CONNECTING = 1;
        int CONNECTIONSTATUS_CONNECTED = 2;
        int status = getStatus();
        if(status == CONNECTIONSTATUS_CONNECTED){
            return super.getCheckedViewLevel();
        }
        else if(status == CONNECTIONSTATUS_CONNECTING){
            return super.getUnCheckedView();
        }else{
            return super.getUnCheckedView();
        }
    }
}
