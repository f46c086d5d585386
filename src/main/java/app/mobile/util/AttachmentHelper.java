/*
 * Builds one attachment upload from a file name and already encoded data, and sends it either as
 * an update of an existing attachment entry or as a new attachment tied to a business object; the
 * static helpers turn a bitmap into PNG bytes or Base64 PNG text for that data.
 */
package app.mobile.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.attachment.UploadAttachment;

import java.io.ByteArrayOutputStream;

public class AttachmentHelper {
    protected UploadAttachment attachment = new UploadAttachment();

    protected DataAccessListener addCallback;
    protected DataAccessListener updateCallback;

    public AttachmentHelper(String bo, String boKey, String fileName, String data, String attEntry, String header) {
        // An entry that is empty or "0" counts as no entry, so the upload is added against the
        // object type and key; any other entry updates that attachment and clears both object
        // fields.
        if(!TextUtils.isEmpty(attEntry)&& !attEntry.equals("0")) {
            attachment.attachmentEntry = attEntry;
            attachment.businessObjectType = null;
            attachment.businessObjectKey = null;
        } else {
            attachment.attachmentEntry = null;
            attachment.businessObjectType = bo;
            attachment.businessObjectKey = boKey;
        }
        attachment.file = data;

        attachment.fileName = fileName;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the compressor ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static byte[] toBase64Png(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Base64.DEFAULT wraps the output into lines and ends it with a newline.
        return Base64.encode(stream.toByteArray(), Base64.DEFAULT);
    }

    public void submit() {
        // Follows the constructor's choice; the matching callback must be set before this call,
        // since each branch passes the field as it is now.
        if (attachment.attachmentEntry!= null && !attachment.attachmentEntry.isEmpty()) {
            attachment.update(updateCallback);
        } else {
            attachment.add(addCallback);
        }
    }

    public void setAddCallback( DataAccessListener addCallback ) {
        this.addCallback = addCallback;
    }
    public void setUpdateCallback( DataAccessListener updateCallback ) {
        this.updateCallback = updateCallback;
    }
}
