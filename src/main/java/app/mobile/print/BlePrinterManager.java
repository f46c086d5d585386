/*
 * Process-wide manager that scans for BLE devices, connects to one over GATT and collects its
 * writable characteristics for printing. startScan checks support first; that check also sets
 * adapter, which scanning and connect need. connect records connectedDevice and opens a GATT
 * connection. gattCallback then updates that device's status, starts service discovery and fills
 * the write lists that getWriteCharacteristic reads. disconnect tears all of this down. Only one
 * BleEventListener is held at a time, and the callbacks call it without a null check, so
 * setListener must run before a connection attempt.
 */
package app.mobile.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import b1.mobile.mbo.service.BLEDevice;
import app.mobile.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlePrinterManager {

    /**
     * Created by the first getInstance call; the context from that call is the one kept.
     */
    public static BlePrinterManager instance;
    private Context context;

    /**
     * Null when no connection is open or pending. Its status holds the latest GATT state: 0
     * disconnected, 1 connecting, 2 connected.
     */
    public BLEDevice connectedDevice;
    private BluetoothAdapter adapter;
    public BluetoothGatt gatt;
    private BleEventListener listener;
    public ArrayList<BluetoothGattCharacteristic> readCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> writeCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> indicateCharacteristics = new ArrayList<>();
    public ArrayList<BluetoothGattCharacteristic> writeNoResponseCharacteristics = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the manager; it runs the delayed stop of each
     * scan.
     */
    private Handler handler = new Handler();
    private boolean scanning = false;

    private BlePrinterManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument once the instance exists.
     */
    public static BlePrinterManager getInstance(Context context) {
        if(instance == null) {
            instance = new BlePrinterManager(context);
        }
        return instance;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // connectedDevice is null once disconnect has run. connect assigns it before
            // connectGatt.
            if (connectedDevice != null) {
                connectedDevice.status = newState;
            }
            listener.onConnectionChanged(newState);
            Log.e("onConnectionStateChange", status + "&" + newState);
            // A status of 133 goes to listener.onError only when the new state is not connected.
            int ERROR_GATT = 133;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                try {
                   // Blocks the callback thread for 600 ms before asking for service discovery;
                   // the results arrive in onServicesDiscovered.
                   Thread.sleep(600);
                    // -------------------------------------
                    // Discovering services on BLE device
                    // -------------------------------------
                    BlePrinterManager.this.gatt.discoverServices();
                } catch (InterruptedException e) {
                    Logger.error(e,e.getMessage());
                }
            } else if(status == ERROR_GATT ){
                listener.onError(ERROR_GATT);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The services come from the manager's own gatt field, not the parameter. A null or
            // empty list leaves the previous write lists as they were.
            List<BluetoothGattService> services = BlePrinterManager.this.gatt.getServices();
            if (services == null || services.size()==0) {
            } else {
                writeCharacteristics.clear();
                writeNoResponseCharacteristics.clear();

                for (BluetoothGattService service : services) {

                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    if (characteristics == null ) {continue;}

                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        int charaProp = characteristic.getProperties();

                        // A characteristic with both write flags goes into both lists.
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 ) {
                            writeCharacteristics.add(characteristic);
                        }
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                            writeNoResponseCharacteristics.add(characteristic);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.e("onCharacteristicWrite",status+"");
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

        }
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        }
    };

    private HashMap foundDevices = new HashMap();
    /**
     * Devices are deduplicated by address in foundDevices. A device that fails isAvailableDevice
     * is not recorded, so it is checked again on each advertisement.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            BLEDevice dev = new BLEDevice(device);
            if(! foundDevices.containsKey(device.getAddress()) && dev.isAvailableDevice() ) {
                foundDevices.put(device.getAddress(), new BLEDevice(device));
                if(listener==null) {
                    Log.e("onLeScan", "no listener set");
                } else {
                    listener.onDeviceFound(device, rssi, scanRecord);
                }
            }
        }
    };

    private boolean isBluetoothEnabled() {
        return adapter.isEnabled();
    }

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection and ignores its result. An
     * exception, such as the method being absent, is only logged.
     */
    private synchronized void refreshGatt() {
        try {
            Method refreshMethod = BluetoothGatt.class.getMethod("refresh", new Class[0]);
            if (refreshMethod != null && gatt != null) {
                boolean refreshed = (Boolean) refreshMethod.invoke(gatt, new Object[0]);
            }
        } catch (Exception e) {
            Logger.error(e,e.getMessage());
        }
    }
    public void startScan() {
        // Error codes 2 and 3 are the values ScanListDialog turns into its not-supported and
        // powered-off alerts.
        if (!isBleSupported()) {
            listener.onError(2);
            return;
        }
        if (!isBluetoothEnabled()) {
            listener.onError(3);
            return;
        }
        // Clearing foundDevices lets devices seen in an earlier scan be reported again to a
        // freshly opened list.
        foundDevices.clear();
        stopScan();

        // With a GATT connection open, the first GATT-connected device goes through scanCallback
        // with rssi -1000 and an empty record. The already-connected printer then appears in the
        // new list even though it may not be advertising.
        if(gatt!=null) {
            BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
            List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
            if( devices!=null && devices.size()> 0 ) {
                scanCallback.onLeScan(devices.get(0),-1000,new byte[]{});
            }
        }

        // Stops scanning after a pre-defined scan period.
        int SCAN_PERIOD = 8000;
        // Each call cancels the previous stop and posts its own 8-second stop. stopScan does
        // nothing if scanning is already false.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, SCAN_PERIOD);

        scanDevices();
    }

    /**
     * Runs on the caller's thread and sleeps 500 ms there after dropping any existing connection.
     * It returns quietly for a null device or a disabled adapter; adapter must already be set by
     * isBleSupported, usually through startScan.
     */
    public void connect(final BluetoothDevice device) {
        try {
            if (gatt != null) {
                this.disconnect();
            }
            Thread.sleep(500);
            if (device == null || !adapter.isEnabled()) {
                return;
            }
            // Set before connectGatt, so a state callback that comes at once finds it.
            connectedDevice = new BLEDevice(device);
            // Connecting; later values come from onConnectionStateChange.
            connectedDevice.status = BluetoothProfile.STATE_CONNECTING;
            // From API 23 the connection asks for LE transport, and no retry is scheduled.
            if(Build.VERSION.SDK_INT>=23) {
                // The fourth argument asks for an LE transport connection.
                gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            }else{
                gatt = device.connectGatt(context, false, gattCallback);
                // Below API 23, a device still connecting (status 1) after 5 seconds gets a second
                // connectGatt call, which replaces gatt.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int duration = 5000;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int CONNECTIONSTATUS_CONNECTING = 1;
                                if(connectedDevice!=null && connectedDevice.status==CONNECTIONSTATUS_CONNECTING) {
                                    gatt = device.connectGatt(context, false, gattCallback);
                                }
                            }
                        },duration);
                    }
                });

            }

        } catch (InterruptedException e) {
            Logger.error(e,e.getMessage());
        }
    }

    public void setListener(BleEventListener listener) {
        this.listener = listener;
    }

    public int getConnectionStatus(BluetoothDevice bleDevice) {
        // Matches by address, so a different device object for the same printer still gets its
        // status; any other device gets 0.
        if(connectedDevice!=null && bleDevice.getAddress().equals(connectedDevice.address)) {
            return connectedDevice.status;
        } else {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public void scanDevices() {
        // Uses the deprecated LeScanCallback API; results go to scanCallback until stopScan.
        adapter.startLeScan(scanCallback);
        scanning = true;
    }

    /*
    * Stops an ongoing BLE device scan.
    */
    public void stopScan() {
        // The flag makes repeat calls, such as the timed stop after a manual one, do nothing.
        if (!scanning) return;

        adapter.stopLeScan(scanCallback);

        scanning = false;
    }


    public boolean isBleSupported() {
        // Needs an API level above JELLY_BEAN_MR1 and the BLE system feature. As a side effect it
        // stores the adapter the other methods use.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
            if (adapter == null) return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Does nothing without an open gatt. Otherwise it closes the connection, clears the found
     * devices and write lists, and nulls gatt and connectedDevice, so getConnectionStatus returns
     * 0 for every device afterwards.
     */
    public void disconnect() {

        if (gatt == null) {
            return;
        }
        this.foundDevices.clear();
        gatt.disconnect();
        gatt.close();
        refreshGatt();
        this.gatt = null;
        writeCharacteristics.clear();
        writeNoResponseCharacteristics.clear();

        this.connectedDevice = null;

    }

    /**
     * Prefers the first characteristic with acknowledged write, then the first
     * write-without-response one. It returns null until service discovery has found either.
     */
    public BluetoothGattCharacteristic getWriteCharacteristic(){

        if(writeCharacteristics !=null && writeCharacteristics.size()>0){
            return writeCharacteristics.get(0);
        }else if(writeNoResponseCharacteristics!=null && writeNoResponseCharacteristics.size()>0){
            return writeNoResponseCharacteristics.get(0);
        }else{
            return null;
        }
    }


}
