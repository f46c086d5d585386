/*
 * DownloadAttachment fetches one attachment file from the server by AbsoluteEntry and filename and
 * writes the raw response bytes to disk. The request adds a $filename condition.
 * deserializeFromRawResponose writes the bytes only if the filename resolves inside the attachment
 * directory, and the downloaded flag reports whether a write happened.
 */
package b1.mobile.mbo.attachment;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileSaver;
import app.mobile.util.FileUtils;
import app.mobile.util.UrlUtils;

import java.io.File;
import java.io.IOException;

public class DownloadAttachment extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "AbsoluteEntry")
    public Long AbsoluteEntry;
    @BaseApi.ApiMeta(name = "filename")
    public String filename;
    private final String encoding = "UTF-8";
    private boolean downloaded;

    public DownloadAttachment() {
        downloaded = false;
    }

    @Override
    public boolean deserializeFromRawResponose(byte[] responseData) {
        // Returning false tells the caller the raw data was not used, and downloaded stays false.
        if (!isInsideAttachmentDir(filename)) {
            return false;
        }
        FileSaver.saveBytes(filename, responseData);
        this.downloaded = true;
        return true;
    }

    @Override
    public String getAdditonCondition() {
        // The name is escaped with UrlUtils.escape and wrapped in single quotes, giving
        // $filename='<escaped name>'.
        return String.format("$filename='%s'", UrlUtils.escape(filename));
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        // Always reads from the server; the base class choice between online and SQLite is
        // bypassed.
        return DataAccessObject.class;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    private static boolean isInsideAttachmentDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(String.valueOf(FileUtils.getAttachmentDir())).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Adding the separator means a name that resolves to the directory itself, or to a
            // sibling such as "<dir>-other", fails the check, as does any path that canonicalises
            // outside it such as "../x".
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
