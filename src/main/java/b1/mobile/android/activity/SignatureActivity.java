/*
 * Captures a handwritten signature for a service call scheduling and closes that scheduling. After
 * the user confirms, the Done button calls saveSignature. Online, the PNG is uploaded as an
 * attachment through AttachmentHelper. This activity, as DataAccessListener, first receives the
 * write result, saves the bitmap under fileName and reloads the service call, then finishes when
 * the reloaded ServiceCall arrives. Offline, an attachment line is added and saved locally and the
 * bitmap is stored at once. Both paths end in finishWithResult, which marks the scheduling closed
 * and returns it with the PNG bytes.
 */
package b1.mobile.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import b1.mobile.android.widget.DrawingView;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AlertDialogs;
import app.mobile.util.AttachmentHelper;
import app.mobile.util.DateUtils;
import app.mobile.util.FileSaver;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class SignatureActivity extends BaseActivity implements View.OnClickListener,
        DataAccessListener {
    private DrawingView drawingView;
    /**
     * Set by saveSignature before any upload or save; names the local bitmap file and becomes the
     * returned signatureName.
     */
    private String fileName;
    protected View indicator = null;
    /**
     * PNG bytes of the drawing, returned to the caller in the "bitmap" extra.
     */
    private byte[] signatureBytes;
    /**
     * Read from the "scheduling" extra in saveSignature and closed and returned by
     * finishWithResult; after an online reload its serviceCall is replaced by the fetched one.
     */
    private Scheduling scheduling;

    /**
     * Joins the "docEntries" extra with commas and no spaces, e.g. ["12", "15"] gives "12,15"; a
     * missing or empty list gives an empty string.
     */
    private String joinDocEntries() {
      	StringBuffer sb = new StringBuffer();
        ArrayList<String> docEntries = getIntent().getStringArrayListExtra("docEntries");
    	
        if (docEntries != null){       	
            for (int i = 0; i < docEntries.size(); i+=1) {
                sb.append(docEntries.get(i));
                if (i != docEntries.size() - 1) {
                    sb.append(",");
                }
            }
        }
    	
    	return sb.toString();
    }
    
    protected void showIndicator() {
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    protected void hideIndicator() {
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * The first signature of the day is named ServiceCall<docNum>Sig<date>.png, and later ones add
     * _<n+1>, where n counts the existing ones. Example: docNum 100 with two signatures already
     * today gives ServiceCall100Sig<date>_3.png, so the second signature of a day gets _2.
     */
    public String buildFileName(Scheduling scheduling) {
        String formatedDate = DateUtils.formatNow(DateUtils.compactDateFormat);

        if (countSignatures(scheduling) > 0) {
            return String.format("ServiceCall%sSig%s_%s.png",
                    scheduling.serviceCall.docNum,
                    formatedDate,
                    countSignatures(scheduling) + 1);
        } else {
            return String.format("ServiceCall%sSig%s.png",
                    scheduling.serviceCall.docNum,
                    formatedDate);
        }
    }

    /**
     * Counts attachment lines whose file name contains ServiceCall<docNum>Sig<today>, so only
     * today's signatures for this call count. Because Sig follows the number directly, docNum 1
     * does not match the files of docNum 12. A missing attachment or an empty line list gives 0,
     * and offline lines stored without .png still match.
     */
    public int countSignatures(Scheduling scheduling) {
        int count = 0;

        if (scheduling.serviceCall.attachment == null ||
                scheduling.serviceCall.attachment.Lines == null ||
                scheduling.serviceCall.attachment.Lines.size() == 0) {
            return count;
        }

        String formatedDate = DateUtils.formatNow(DateUtils.compactDateFormat);
        for (AttachmentLine line : scheduling.serviceCall.attachment.Lines) {
            if (line.fileName.
                    contains(String.format("ServiceCall%sSig%s",
                            scheduling.serviceCall.docNum, formatedDate))) {
                count += 1;
            }
        }

        return count;
    }

    @Override
    public void onSessionReset() {

    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * Must run after setContentView, since the views are looked up in the inflated layout.
     */
    public void initViews() {
        drawingView = (DrawingView) findViewById(R.id.drawView);
        indicator = findViewById(R.id.indicator);

        findViewById(R.id.textClear).setOnClickListener(this);
        findViewById(R.id.textCancel).setOnClickListener(this);
        findViewById(R.id.textDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textClear:
                drawingView.clear();
                break;
            // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.textCancel:
                finish();
                break;
            case R.id.textDone:
                // An empty canvas is refused with a prompt; otherwise saving starts only after the
                // close-ticket confirmation is accepted.
                if (drawingView.isBlank()) {
                    AlertDialogs.showMessageRes(this, R.string.PLEASE_SIGN);
                } else {
                    AlertDialogs.showMessageResWithListener(this,
                            R.string.CONTINUE_TO_CLOSE_TICKET,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showIndicator();
                                    saveSignature();
                                }
                            });
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; together with the fullscreen
        // flag it shows the drawing area without a title bar or status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.view_signature);
        initViews();
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess data) {

    }

    @Override
    public void onPostDataAccess(CancellableDataAccess data) {

    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess data, Throwable throwable) {
        // Hides the progress view and shows the error message, or INTERNAL_SERVER_ERROR when there
        // is none, leaving the activity open for another try.
        hideIndicator();
        AlertDialogs.showMessage(this,
                throwable != null && !TextUtils.isEmpty(throwable.getMessage()) ?
                        throwable.getMessage() : ResourceUtil.getStringById(R.string.INTERNAL_SERVER_ERROR));

    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess data) {
        // A write result means the upload succeeded, so the bitmap is saved locally and the
        // service call is fetched again with this activity as listener. When the fetched
        // ServiceCall arrives, it gets an attachment tied to its AbsoluteEntry and serviceCallID,
        // takes over the scheduling, and the activity finishes.
        if (data instanceof DataWriteResult) {
            FileSaver.saveBitmap(fileName, drawingView.getBitmap());
            scheduling.serviceCall.get(this);
        } else if (data instanceof ServiceCall) {
            ServiceCall serviceCallResponse = (ServiceCall) data;
            if (serviceCallResponse.attachment == null) {
                Attachment tempAttachment = new Attachment();
                tempAttachment.AbsoluteEntry = serviceCallResponse.AbsoluteEntry;
                tempAttachment.scIdForDivAtt = serviceCallResponse.serviceCallID;
                serviceCallResponse.attachment = tempAttachment;
            } else {
                serviceCallResponse.attachment.scIdForDivAtt = serviceCallResponse.serviceCallID;
            }
            serviceCallResponse.initScheduling(scheduling);
            scheduling.serviceCall = (ServiceCall) data;
            scheduling.setLoaded();
            finishWithResult();
        }
    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess() {

    }

    /**
     * Both branches build fileName before writing anything, so the count inside buildFileName
     * excludes this signature.
     */
    public void saveSignature() {

        signatureBytes = AttachmentHelper.toPngBytes(drawingView.getBitmap());
        scheduling = (Scheduling) getIntent().getExtras().getSerializable("scheduling");

        if (SystemServices.isNetworkAvailable()) {
            fileName = buildFileName(scheduling);
            Attachment attachment = scheduling.serviceCall.attachment;
            // The upload payload is the Base64 PNG as a UTF-8 string. With no existing attachment
            // both entry arguments are empty strings; otherwise both carry its AbsoluteEntry.
            byte[] source = AttachmentHelper.toBase64Png(drawingView.getBitmap());
            String data = new String(source, Charset.forName("UTF-8"));
            AttachmentHelper attachmentHelper = new AttachmentHelper("ServiceCalls",
                    scheduling.serviceCall.serviceCallID + "",
                    fileName, data,
                    attachment == null ? "" : attachment.AbsoluteEntry + "",
                    attachment == null ? "" : attachment.AbsoluteEntry + "");
            attachmentHelper.setAddCallback(this);
            attachmentHelper.setUpdateCallback(this);
            attachmentHelper.submit();
        } else {
            // offline: store the signature as a local attachment line
            Attachment attachment = scheduling.serviceCall.attachment;
            // Creates the attachment on first use, linked to the service call's entry and id, so
            // the new line has an attachment to be saved under.
            if (attachment == null) {
                attachment = new Attachment();
                attachment.AbsoluteEntry = scheduling.serviceCall.AbsoluteEntry;
                attachment.scIdForDivAtt = scheduling.serviceCall.serviceCallID;
                scheduling.serviceCall.attachment = attachment;
            }
            AttachmentLine line = new AttachmentLine();
            line.AbsoluteEntry = attachment.AbsoluteEntry;
            line.scIdForDivAtt = attachment.scIdForDivAtt;
            fileName = buildFileName(scheduling);
            line.fileName = fileName;
            // The line keeps the name without .png and holds the extension separately.
            line.fileName = line.fileName.replace(".png", "");
            line.fileExtension = "png";
            line.isOfflineSubmitted = "false";
            Date now = new Date();
            line.date = DateUtils.dateFormat.format(now);
            if (attachment.Lines == null) {
                attachment.Lines = new ArrayList<AttachmentLine>();
            }
            attachment.getLines().add(line);
            attachment.save();
            FileSaver.saveBitmap(fileName, drawingView.getBitmap());
            finishWithResult();
        }
    }

    /**
     * Closes the scheduling by setting isClosed to "tYES", the signature name and the joined doc
     * entries. The same values go to every entry of serviceCall.schedulings with the same lineNum,
     * so those entries agree even when they are separate objects. The scheduling and PNG bytes are
     * returned with RESULT_OK.
     */
    public void finishWithResult() {
        hideIndicator();
        scheduling.isClosed = "tYES";
        scheduling.signatureName = fileName;
        scheduling.salesOrders = joinDocEntries();

        // The loop variable shadows the field; this.scheduling is the one being closed.
        for (Scheduling scheduling : scheduling.serviceCall.schedulings) {
            if (scheduling.lineNum.equals(this.scheduling.lineNum)) {
                scheduling.isClosed = "tYES";
                scheduling.signatureName = fileName;
                scheduling.salesOrders = joinDocEntries();
            }
        }

        Intent returnData = new Intent();
        returnData.putExtra("scheduling", scheduling);
        returnData.putExtra("bitmap", signatureBytes);
        setResult(RESULT_OK, returnData);
        finish();
    }
}
