/*
 * Pairs a service call with the attachment lines to upload for it. init(call) fills
 * UploadAttachments from the call's attachment. deserializeFromJSON reads a response into the
 * service call and saves it straight away. save marks attachment lines as submitted offline, gives
 * the user fields and schedulings the call's DAO session, and saves the call. getKeyValue
 * delegates to the service call, so serviceCall must be set first.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.json.DeserializerFactory;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.attachment.UploadAttachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ListUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class ServiceSyncBack extends BaseBusinessObject {

    @ApiMeta(name = "ServiceCall")
    public ServiceCall serviceCall;

    @ApiMeta(name = "UploadAttachments")
    public ArrayList<UploadAttachment> UploadAttachments;

    private void addUploadAttachments(AttachmentLine attachmentLine, ServiceCall call) {
        // The line is queued only when buildUploadAttachments returns true; UploadAttachments must
        // already exist, so init has to run before this.
        UploadAttachment uploadAttachment = new UploadAttachment();
        if (uploadAttachment.buildUploadAttachments(attachmentLine, call)) {
            UploadAttachments.add(uploadAttachment);
        }
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        if (serviceCall == null) {
            serviceCall = new ServiceCall();
        }
        // The JSON is read into serviceCall rather than into this object, reusing an existing call
        // if one is set.
        DeserializerFactory.create(this).deserialize(serviceCall, json);
        if (serviceCall.attachment != null) {
            serviceCall.AbsoluteEntry = serviceCall.attachment.AbsoluteEntry;
        }
        serviceCall.init();
        // Each successful deserialization is written straight to local storage.
        save();
    }

    @Override
    public String getKeyValue() {
        return serviceCall.getKeyValue();
    }

    public void init(ServiceCall call) {
        serviceCall = call;
        Attachment attachment = call.attachment;
        // A fresh list on every init keeps repeated calls from adding the same lines twice.
        UploadAttachments = new ArrayList<UploadAttachment>();
        //Add the attachment lines to upload.
        if (attachment != null && ListUtils.isNotEmpty(attachment.Lines)) {
            // A nonzero AbsoluteEntry marks an existing attachment; it must be non-null, since
            // longValue unboxes it.
            if (attachment.AbsoluteEntry.longValue() != 0L) {
                //Existing attachment: every line is offered for upload.
                for (AttachmentLine line : attachment.Lines) {
                    addUploadAttachments(line, call);
                }
            } else {
                //New attachment: only the lines belonging to this service call.
                for (AttachmentLine line : attachment.Lines) {
                    // longValue compares the numbers rather than Long identities; a null
                    // scIdForDivAtt or serviceCallID throws.
                    if (line.scIdForDivAtt.longValue() == serviceCall.serviceCallID.longValue()) {
                        addUploadAttachments(line, call);
                    }
                }
            }
        }
    }

    @Override
    public void save() {
        if (serviceCall.attachment != null && serviceCall.attachment.Lines != null) {
            for (AttachmentLine line : serviceCall.attachment.Lines) {
                // The flag is stored as the string "true", not a boolean.
                line.isOfflineSubmitted = "true";
                line.save();
            }
        }

        //set the daoSession of the service call on its user fields.
        for (UserFieldsMD userFieldsMD : serviceCall.udfs)
            userFieldsMD.__setDaoSession(serviceCall.getDaoSession());

        if (ListUtils.isNotEmpty(serviceCall.schedulings)) {
            for (Scheduling scheduling : serviceCall.schedulings) {
                // Each scheduling gets the call's DAO session before its init runs.
                scheduling.__setDaoSession(serviceCall.getDaoSession());
                scheduling.init();
            }
        }

        serviceCall.save();
    }
}
