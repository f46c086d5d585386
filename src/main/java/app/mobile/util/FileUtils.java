/*
 * Finds and creates the app's storage directories, reads a raw text resource, sorts files by
 * extension, opens files in an outside viewer, and writes or deletes files. Each directory getter
 * passes its path through ensureDirectory, so callers get an existing absolute path, or an empty
 * string when the folder cannot be made. Most paths read the application from AppContext, and the
 * attachment path also needs the SessionSettings cache key, so both must be set up before these
 * methods run. saveToExternalFiles writes the bytes and then hands the file to openFile.
 */
package app.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.mobile.android.AppContext;
import b1.mobile.mbo.login.SessionSettings;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class FileUtils {

    /**
     * This is set when the class loads, which calls getPackageDataPath, so AppContext must already
     * hold the application the first time FileUtils is used.
     */
    private static final String inventoryImageDir = getPackageDataPath() + "/temp/inventoryImage";

    /**
     * The result is the external storage root followed by /Android/data/<package name>.
     */
    public static String getAppStoragePath() {
        return ensureDirectory(Environment.getExternalStorageDirectory() + getPackageDataPath());
    }


    public static String getTempDir() {
        return ensureDirectory(Environment.getExternalStorageDirectory() + getPackageDataPath() + "/temp");
    }

    /**
     * Attachments are kept apart per session in a subfolder named by the session's cache key,
     * under the app's external "attachment" files directory.
     */
    public static String getAttachmentDir() {
        return ensureDirectory(AppContext.getInstance().getApplication().getApplicationContext().getExternalFilesDir("attachment").getAbsolutePath() + File.separator + SessionSettings
                .instance.buildCacheKey());
    }

    public static String getExternalCacheDirPath() {
        return ensureDirectory(AppContext.getInstance().getApplication().getApplicationContext().getExternalCacheDir().getAbsolutePath());
    }

    public static String getLayoutSettingDir() {
        return ensureDirectory(getInternalCachePath() + "/layoutsetting");
    }

    /**
     * Check if the path exist, and create it if not exist, return the absolute path,
     * or an empty string if it could not be created
     */
    public static String ensureDirectory(String path) {
        File dir = new File(path);
        // mkdirs runs only when the path is missing, and it also creates any missing parents, so
        // for "a/b/c" where only "a" exists it makes both "b" and "c".
        if (!(dir.exists() || dir.mkdirs())) {
            return "";
        } else {
            return (dir.getAbsolutePath());
        }
    }

    /**
     * Reads the raw resource whose id comes from AppContext.getThemeId as UTF-8, copying it in
     * chunks of 1024 chars until read returns -1, and returns null if reading fails.
     */
    public static String readRawText(Context context) {
        BufferedReader in = null;
        Writer writer = null;
        String text = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(AppContext.getThemeId()), "utf-8"));
            writer = new StringWriter();
            char[] buffer = new char[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            text = writer.toString();


        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        } finally {
            try {
                in.close();
                writer.close();
            } catch (IOException e) {
                Logger.error(e, e.getMessage());
            }

        }
        return text;
    }

    private static String getFilesDirPath()
    {
        // The trailing slash lets callers add a file name directly.
        return getAppStoragePath() + "/files/";
    }

    private static String getInternalCachePath()
    {
        return AppContext.getInstance().getApplication().getCacheDir().getAbsolutePath();
    }

    private static final String getPackageDataPath() {
        return "/Android/data/" + AppContext.getInstance().getApplication().getPackageName();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (IOException e) {
            Logger.error(e, "close exception");
        }
    }

    public static boolean isDocumentExtension(String ext)
    {
        // The match is exact and case sensitive, so "PDF" or "Docx" returns false.
        return ext.equals("doc") || ext.equals("docx") || ext.equals("pdf")
                || ext.equals("xls")|| ext.equals("xlsx") || ext.equals("ppt")
                || ext.equals("pptx")|| ext.equals("txt")
                || ext.equals("bmp")
                || ext.equals("png")
                || ext.equals("jpg")
                || ext.equals("jpeg")
                || ext.equals("gif");
    }

    public static boolean isDocumentFile(File file)
    {
        String ext = "";
        // The extension is the text after the last dot, so "/a/report.v2.pdf" gives "pdf", while a
        // path with no dot leaves it empty, which is not a document.
        if ( (file.getPath().lastIndexOf(".") > 0)
                && (file.getPath().lastIndexOf(".") < file.getPath().length())) {
            ext
                    = file.getPath().substring(file.getPath().lastIndexOf(".") +  1, file.getPath().length());
        }
        return isDocumentExtension(ext);
    }
    public static boolean isImageFile(String fullFileName)
    {
        // Lowercasing first lets "PHOTO.JPG" match ".jpg".
        fullFileName = fullFileName.toLowerCase();
        return fullFileName.endsWith(".bmp") || fullFileName.endsWith(".png") || fullFileName.endsWith(".jpg")
            || fullFileName.endsWith(".jpeg") || fullFileName.endsWith(".gif");
    }
    public static void openFile(File file) {
        String extension = "";

        if ((file.getPath().lastIndexOf(".") > 0) && (file.getPath().lastIndexOf(".") < file.getPath().length())) {
            extension = file.getPath().substring(file.getPath().lastIndexOf(".") + 1, file.getPath().length());
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        Context context = AppContext.getInstance().getApplication().getApplicationContext();
        String authority = context.getPackageName() + ".FileProvider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        // When the extension is unknown the MIME type is null, and the intent then has no type.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no installed app can handle the type, the exception is swallowed and nothing opens.
        try {
            AppContext.getInstance().getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
    /**
     * delete the contents of the directory
     *
     * @param dir       the directory whose contents are deleted
     * @param deleteSelf  if delete itself
     */
    public static void deleteRecursively(File dir, boolean deleteSelf) {
        // Deletion goes depth first; children are always removed along with themselves, listFiles
        // is null for an unreadable directory, which is then skipped, and failed deletes are
        // ignored.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteRecursively(file, true);
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * A null stream does nothing, and close still runs when flush fails.
     */
    public static void flushAndClose(OutputStream outputstream) {
        if (outputstream != null) {
            try {
                outputstream.flush();
            }
            catch (IOException e) {
                Logger.error(e, "flush and close exception");
            }
            finally {
                try {
                    outputstream.close();
                }
                catch (IOException e) {
                    Logger.error(e, "flush and close exception");
                }
            }
        }
    }

    public static void saveToExternalFiles(byte[] data, String fileName, String fileExtension) {
        // For example "report" and "pdf" give "report.pdf" in the files folder under the app
        // storage path; if external storage is not mounted, nothing is written.
        String name = String.format("%s.%s", fileName, fileExtension);
        String status = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(status)) {

            File file = new File(getFilesDirPath(), name);
            boolean directoryCreated = file.mkdirs();

            FileOutputStream fos = null;
            try {
                // An existing file is deleted and created again so that it holds only the new
                // data.
                if (file.exists()){
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                fos.write(data);

                if(file.exists()) {
                    // The file is marked to be removed when the VM exits, after the viewer has had
                    // the chance to open it.
                    file.deleteOnExit();
                }
                openFile(file);
            } catch (IOException e) {
                Logger.warn(String.format("directory is created %s", directoryCreated?"successfully":"failed"));
                Logger.warn(e.getMessage());
            } finally {
                flushAndClose(fos);
            }
        }
    }

    /**
     * Only the contents are removed; the directory itself stays.
     */
    public static void clearDirectory(String path) {
        File dir = new File(path);
        deleteRecursively(dir, false);
    }
}
