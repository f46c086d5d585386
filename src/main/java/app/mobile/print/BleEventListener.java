package app.mobile.print;

import android.bluetooth.BluetoothDevice;

/**
 * Callbacks that BlePrinterManager makes for scanned devices, error codes and connection-state
 * changes.
 */
public interface BleEventListener {
    void onDeviceFound(BluetoothDevice device,int rssi, byte[] scanRecord);
    void onError(int errorCode);
    void onConnectionChanged(int newState);

}
