/*
 * Wraps an Android Bluetooth device as a business object keyed by its hardware address. The device
 * constructor calls initData, which copies the address, name and service UUIDs out of the device,
 * so that constructor needs a non-null device.
 */
package b1.mobile.mbo.service;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import b1.mobile.mbo.base.BaseBusinessObject;

public class BLEDevice extends BaseBusinessObject {
    public int status;
    public String address;
    public BluetoothDevice bluetoothDevice;

    private ParcelUuid[] UUIDs;
    private String name;

    public BLEDevice() {
    }

    public BLEDevice(BluetoothDevice device) {
        super();
        this.bluetoothDevice = device;
        initData();
    }

    public boolean equals(BLEDevice BLEDevice) {
        // The availability check runs first, so the other device's address is known to be
        // non-empty before equals is called on it.
        return BLEDevice.isAvailableDevice() && BLEDevice.address.equals(address);
    }

    @Override
    public String getKeyValue() {
        return address;
    }

    public void initData() {
        UUIDs = bluetoothDevice.getUuids();
        address = bluetoothDevice.getAddress();
        name = bluetoothDevice.getName();
    }

    public boolean isAvailableDevice() {
        return bluetoothDevice != null && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(name);
    }

    @Override
    public String toString() {
        // Falls back to the address when the device reports no name.
        return TextUtils.isEmpty(name) ? address : name;
    }
}
