/*
 * Sends print jobs to a printer over the Bluetooth LE characteristic given at construction. Text
 * is encoded as GBK, bitmaps go through BitmapPrintEncoder, and the column methods first pad text
 * with spaces to a fixed byte width. Every path ends in writeData, which cuts the bytes into
 * 20-byte chunks for writeChunk. Write outcomes are only logged, so callers learn of no failure.
 */
package app.mobile.print;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Bitmap;
import android.util.Log;

import app.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class BluetoothPrinter {
    public Bitmap bitmap = null;

    public float printDensity = 100;

    public byte[] imageData = null;

    BluetoothGatt gatt;
    BluetoothGattCharacteristic characteristic;

    public BluetoothPrinter(BluetoothGatt gat, BluetoothGattCharacteristic characteristic) {
        this.gatt = gat;
        this.characteristic = characteristic;
    }

    /**
     * Blocks the calling thread for 50 ms before each write, so a 45-byte job takes at least 150
     * ms. An interrupt is logged and the write still goes ahead.
     */
    private void writeChunk(BluetoothGattCharacteristic characteristic, byte[] chunk) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Logger.error(e, e.getMessage());
        }
        if(characteristic.setValue(chunk)) {
            if(gatt.writeCharacteristic(characteristic)) {
                Log.e("writeCharacteristic", "writeCharacteristic");
            } else {
                Log.e("writeCharacteristic", "fail");
            }
        } else {
            Log.e("Characteristic.setValue", "fail");
        }
    }

    /**
     * Counts GB2312 bytes rather than chars, so an ASCII letter counts 1 and a Chinese character
     * 2; the column methods use this as the printed width.
     */
    private static int gb2312Length(String str) {
        return str.getBytes(Charset.forName("GB2312")).length;
    }

    public void printBitmap(Bitmap bitmap) {
        BitmapPrintEncoder encoder = new BitmapPrintEncoder();
        byte[] imageData = encoder.toPrintBytes(bitmap);
        writeData(imageData);
    }

    public void printText(String text) {
        try {
            writeData(text.getBytes("gbk"));
        } catch (UnsupportedEncodingException e) {
            Logger.error(e, e.getMessage());
        }
    }

    /**
     * Fills a 32-byte line: "Total" and "9.99" (5 and 4 bytes) get 23 spaces between them. When
     * the two columns exceed 32 bytes, no space is added.
     */
    public void printTwoColumns(String column1, String column2) {
        final int CHAR_MAX_COUNT = 32;
        StringBuilder buf = new StringBuilder();
        int real_length1 = gb2312Length(column1), real_length2 = gb2312Length(column2);
        buf.append(column1);
        for(int i = 0; i < CHAR_MAX_COUNT - real_length1 - real_length2; i++) {
            buf.append(" ");
        }
        buf.append(column2);
        printText(buf.toString());
    }

    public void printThreeColumns(String column1, String column2, String column3) {
        final int CHAR_MAX_COUNT = 16;
        int min_distance_between_column = 0;
        StringBuilder buf = new StringBuilder();
        String _col1 = column1;
        // Text over 5 chars is cut to 5 plus "..", so "Coffee beans" becomes "Coffe.." (7 bytes).
        if (column1.length() > 5) {
            _col1 = column1.substring(0, 5) + "..";
        }
        int real_length1 = gb2312Length(_col1), real_length2 = gb2312Length(column2), real_length3 = gb2312Length(column3);

        buf.append(_col1);
        // Only the second column's length is halved here. With "Coffe.." (7) and "2" (1), 1/2 is
        // 0, so 9 spaces follow the first column.
        for(int i = 0; i < CHAR_MAX_COUNT-real_length1-real_length2 /2; i++) {
            buf.append(" ");
        }
        buf.append(column2);
        // With third column "3.00" this gives 16 - 0 - 0 - 4 = 12, which drops to 11 below, for a
        // 32-byte line.
        int pad2 = CHAR_MAX_COUNT-min_distance_between_column-real_length2/2-real_length3;
        for(int i = 0; i < pad2; i++) {
            buf.append(" ");
        }
        // drop the last padding space before the third column
        if (pad2 > 0) {
            buf.delete(buf.length() - 1, buf.length());
        }
        buf.append(column3);
        printText(buf.toString());
    }

    /**
     * Splits the data into 20-byte writes. For example, 45 bytes give num 2 and extra 5, so chunks
     * start at offsets 0, 20 and 40, and the last copies 5 bytes. Each chunk array is as long as
     * the bytes it carries.
     */
    public void writeData(byte[] bytes) {
        if(bytes.length > 20) {
            final int byte_max = 20;
            int length = bytes.length, num = length / byte_max, extra = length % byte_max;

            // i runs up to num inclusive to reach the short tail. When the length is an exact
            // multiple, such as 40 bytes, the tail size is 0 and the loop stops after two chunks.
            for(int i = 0; i <= num; i++) {
                int size = i == num ? extra : byte_max;
                if (size == 0) break;
                byte[] chunk = new byte[size];
                System.arraycopy(bytes, i * byte_max, chunk, 0, size);
                writeChunk(characteristic, chunk);
            }
        } else {
            writeChunk(characteristic, bytes);
        }
    }
}
