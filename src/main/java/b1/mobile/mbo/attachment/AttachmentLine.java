/*
 * AttachmentLine describes one attached file: its name, extension, date, user, the parent
 * AbsoluteEntry and a string flag for offline submission. The ApiMeta names map the fields for the
 * server API. The file itself lives in the attachment directory as fileName + "." + fileExtension,
 * the same path UploadAttachment reads. save and deleteSelf persist or remove the row through the
 * DAO that DaoCache resolves for this object.
 */
package b1.mobile.mbo.attachment;

import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;

import java.io.File;

import org.greenrobot.greendao.AbstractDao;

public class AttachmentLine extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "scIdForDivAtt")
    public Long scIdForDivAtt;
    @BaseApi.ApiMeta(name = "AbsoluteEntry")
    public Long AbsoluteEntry;
    @BaseApi.ApiMeta(name = "FileName")
    public String fileName;
    @BaseApi.ApiMeta(name = "FileExtension")
    public String fileExtension;
    @BaseApi.ApiMeta(name = "AttachmentDate")
    public String date;
    @BaseApi.ApiMeta(name = "UserID")
    public String userID;
    /**
     * Attachment.discard and UploadAttachment compare this field with the literal string "false".
     * A null value matches neither check, so such a line is neither discarded nor submittable.
     */
    @BaseApi.ApiMeta(name = "isOfflineSubmitted")
    public String isOfflineSubmitted;
    Long id;

    public AttachmentLine() {
    }

    public AttachmentLine(Long scIdForDivAtt, Long AbsoluteEntry, String fileName, String fileExtension,
                          String date, String Userid, String isOfflineSubmitted, Long id) {
        this.scIdForDivAtt = scIdForDivAtt;
        this.AbsoluteEntry = AbsoluteEntry;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.date = date;
        this.userID = Userid;
        this.isOfflineSubmitted = isOfflineSubmitted;
        this.id = id;
    }

    @Override
    public void copyFrom(BaseBusinessObject mbo) {
        super.copyFrom(mbo);
        // All eight fields are copied, including id, but only when the source is an
        // AttachmentLine; otherwise only the base copy runs.
        if (mbo instanceof AttachmentLine) {
            AttachmentLine attLineMbo = (AttachmentLine) mbo;
            this.fileName = attLineMbo.fileName;
            this.fileExtension = attLineMbo.fileExtension;
            this.date = attLineMbo.date;
            this.userID = attLineMbo.userID;
            this.AbsoluteEntry = attLineMbo.AbsoluteEntry;
            this.scIdForDivAtt = attLineMbo.scIdForDivAtt;
            this.id = attLineMbo.id;
            this.isOfflineSubmitted = attLineMbo.isOfflineSubmitted;
        }
    }

    public void deleteFileOfAttachmentLine() {
        // For fileName "report" and fileExtension "pdf" this resolves to "<attachment
        // dir>/report.pdf".
        String filePathAndName = FileUtils.getAttachmentDir() + File.separator + this.fileName + "." + this.fileExtension;
        File fileForDelete = new File(filePathAndName);
        // A file that does not exist is skipped.
        if (fileForDelete.exists()) {
            fileForDelete.delete();
        }
    }

    public void deleteSelf() {
        // Uses the same DaoCache lookup as BaseBusinessObject.save. If there is no DAO or no
        // session, nothing is deleted and no error is raised.
        AbstractDao dao = DaoCache.getInstance().getDao(this);
        if (dao != null) {
            DaoSession daoSession = (DaoSession) dao.getSession();
            if (daoSession != null) {
                daoSession.delete(this);
            }
        }
    }

    public Long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    public String getDate() {
        return date;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFullName() {
        // Builds the same name.ext form that the file on disk uses.
        return fileName + "." + fileExtension;
    }

    public Long getId() {
        return id;
    }

    public String getIsOfflineSubmitted() {
        return isOfflineSubmitted;
    }

    public Long getScIdForDivAtt() {
        return scIdForDivAtt;
    }

    public String getUserID() {
        return userID;
    }

    @Override
    public void save() {
        // A null scIdForDivAtt is stored as -1, so rows saved without it still carry a value that
        // can be compared.
        if (scIdForDivAtt == null)
            scIdForDivAtt = new Long(-1);
        super.save();
    }

    public void setAbsoluteEntry(Long AbsoluteEntry) {
        this.AbsoluteEntry = AbsoluteEntry;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsOfflineSubmitted(String isOfflineSubmitted) {
        this.isOfflineSubmitted = isOfflineSubmitted;
    }

    public void setScIdForDivAtt(Long scIdForDivAtt) {
        this.scIdForDivAtt = scIdForDivAtt;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
