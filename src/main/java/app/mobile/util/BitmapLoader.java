package app.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapLoader {


    /**
     * Returns null for a null file, a missing or unreadable file, or data BitmapFactory cannot
     * decode.
     */
    public static Bitmap loadScaledBitmap(File file){

        if (file == null)
            return null;

        Bitmap img = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            BitmapFactory.decodeStream(fs, null, options);
            fs.close();

            final int MAX_EDGE_SIZE = 600;
            // Calculate inSampleSize
            int sampledSize = 1;
            // Example: a longest edge of 2400 gives log0.5(600/2400) = 2, so sample size 4 and
            // about 600 px. An edge of 1000 rounds 0.74 to 1, giving sample 2 (500 px). An edge of
            // 700 rounds 0.22 to 0, giving sample 1, so the result can stay above 600.
            if (options.outHeight > MAX_EDGE_SIZE || options.outWidth > MAX_EDGE_SIZE) {
                // Rounded base-2 logarithm of the ratio of the longest edge to the maximum edge size
                int scale = (int) Math.round(Math.log((double)MAX_EDGE_SIZE /(double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5));

                // inSampleSize is the power of 2 nearest to that ratio
                sampledSize = (int) Math.pow(2, scale);

            }

            // Decode bitmap with inSampleSize set
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampledSize;
            // A fresh stream is needed because the bounds pass consumed the first one.
            fs = new FileInputStream(file);
            img = BitmapFactory.decodeStream(fs, null, opt);
            fs.close();
        } catch (FileNotFoundException e) {
            Logger.error(e, e.getMessage());
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        }
        return img;
    }

}
