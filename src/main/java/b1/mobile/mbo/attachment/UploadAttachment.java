/*
 * UploadAttachment builds the payload that sends one AttachmentLine's file to the server, attached
 * to a service call. buildUploadAttachments reads the file from the attachment directory,
 * Base64-encodes it and fills the key fields. Its return value tells the caller whether the line
 * may be submitted. Adds go through DataAddObject, updates through DataUpdateObject and reads
 * always through DataAccessObject.
 */
package b1.mobile.mbo.attachment;

import android.util.Base64;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public class UploadAttachment extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "AbsoluteEntry")
    public String absoluteEntry;

    @BaseApi.ApiMeta(name = "AttachmentEntry")
    public String attachmentEntry;

    @BaseApi.ApiMeta(name = "BusinessObjectCode")
    public String businessObjectKey;

    @BaseApi.ApiMeta(name = "BusinessObjectType")
    public String businessObjectType;

    @BaseApi.ApiMeta(name = "File")
    public String file;

    @BaseApi.ApiMeta(name = "FileName")
    public String fileName;

    public boolean buildUploadAttachments(AttachmentLine line, ServiceCall call) {
        boolean isCanBeSubmitted = true;

        //prepare file first
        fileName = line.fileName + "." + line.fileExtension;
        String filePathAndName = FileUtils.getAttachmentDir() + File.separator + fileName;
        File fileForUpload = new File(filePathAndName);
        if (fileForUpload.exists()) {
            fileForUpload.isFile();
        }

        String fileAttachementAsBase64String = null;
        // A missing or unreadable file makes this block throw; the exception is swallowed, file
        // stays null and the method returns false.
        try (FileInputStream fis = new FileInputStream(fileForUpload)) {

            byte[] fileByteArray = new byte[(int) fileForUpload.length()];
            fis.read(fileByteArray);
            fis.close();

            fileAttachementAsBase64String = Base64.encodeToString(fileByteArray, Base64.DEFAULT);
        } catch (Exception e) {

        }

        file = fileAttachementAsBase64String;
        // The attachment is always linked to a service call: the call's ID becomes the object key
        // and the type is the fixed string "ServiceCalls".
        businessObjectKey = call.serviceCallID.toString();
        businessObjectType = "ServiceCalls";

        // A nonzero entry, such as 42, is sent as "42" in both AbsoluteEntry and AttachmentEntry.
        // A zero entry leaves both null.
        if (line.AbsoluteEntry.longValue() != 0) {
            absoluteEntry = line.AbsoluteEntry.toString();
            attachmentEntry = line.AbsoluteEntry.toString();
        } else {
            absoluteEntry = null;
            attachmentEntry = null;
        }

        // Submittable only when the file was encoded and the line's flag is exactly "false"; null
        // or any other value blocks it.
        if (fileAttachementAsBase64String == null)
            isCanBeSubmitted = false;
        else if ((line.isOfflineSubmitted == null) || (!line.isOfflineSubmitted.equals("false")))
            isCanBeSubmitted = false;

        return isCanBeSubmitted;
    }

    @Override
    public Class<? extends DataAccess> getAddDataAccessClass() {
        // The add and update hooks return non-null classes, so the base add and update methods
        // start a request for this object.
        return DataAddObject.class;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }
}
