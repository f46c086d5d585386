/*
 * Writes bitmaps and raw bytes to files named relative to the attachment directory, and builds
 * File handles at the same place. Every name goes through resolvePath, so the files land in the
 * per-session attachment folder from FileUtils. Write failures are logged and not thrown, so
 * callers get no signal that a save failed.
 */
package app.mobile.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {

    public static File fileAt(String name) {
        return new File(resolvePath(name));
    }

    public static void saveBitmap(String fileName, Bitmap bmp) {
        FileOutputStream out = null;
        try {
            final String path = resolvePath(fileName);
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        } finally {
            // This close also runs when compress or flush threw before the close inside the try
            // was reached.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(e, e.getMessage());
                }
            }
        }
    }

    public static void saveBytes(String fileName, byte[] data) {
        final String path = resolvePath(fileName);

        File file = new File(path);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream without append mode truncates an existing file, so old content is
            // replaced rather than extended.
            fos = new FileOutputStream(path);
            fos.write(data);
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        } finally {
            FileUtils.flushAndClose(fos);
        }
    }

    /**
     * The name is joined as given after a separator, and any subfolders inside it are not created
     * here.
     */
    private static String resolvePath(String fileName) {
        return FileUtils.getAttachmentDir() + File.separator + fileName;
    }

}
