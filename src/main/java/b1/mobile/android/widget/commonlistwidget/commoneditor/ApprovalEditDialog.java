/*
 * Edits the remarks of every approval request on a sales document in one dialog. When the base
 * class builds the dialog, buildContent inflates a layout and addEditors fills it with one text
 * field per request, each hinted with that request's template name and split from the next by a
 * one-pixel separator view. On OK, save writes each field's text into the remarks of the request
 * at the same index and reports the document to the listener, in place of the base class's
 * reflective field write.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.DimensionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ApprovalEditDialog extends CommonEditDialog {
    private BaseSalesDocument document = null;
    private View dialogView = null;
    private IDataChangeListener listener = null;
    private LinearLayout editLayout = null;
    private EditText editText;
    private ArrayList<EditText> editTexts = new ArrayList<>();

    public ApprovalEditDialog(String title, CancellableDataAccess instance, Field field, IDataChangeListener listener) {
        super(title, instance, field, listener);
        this.listener = listener;
        // The data object must be a BaseSalesDocument; any other type makes this cast throw.
        document = (BaseSalesDocument) instance;
    }

    private void addEditors(LinearLayout editLayout) {
        ArrayList<ApprovalRequest> approvalRequests = document.getApprovalRequests();

        // Editors are built in the same order as getApprovalRequests, since save pairs them back
        // by index; an empty list adds nothing.
        for( int i = 0; i < approvalRequests.size(); i++){
            editText = new EditText(getActivity());
            editText.setPadding(DimensionUtils.dpToPx(20),30,DimensionUtils.dpToPx(20),DimensionUtils.dpToPx(20));
            editTexts.add(editText);
            View view = new View(getActivity());
            editText.setBackground(null);
            editText.setHint("Templates : " + approvalRequests.get(i).approvalTemplatesName );
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
            editText.setTextAppearance(getActivity(),R.style.dialog_edit_text_theme);
            editLayout.addView(editText);
            // The 1-pixel-high view is a separator, so it goes only between editors: with three
            // requests, two separators are added.
            if( i != approvalRequests.size() -1)
                editLayout.addView(view);
        }
    }

    /**
     * save is overridden in this class, so the base class's use of this value does not apply here.
     */
    @Override
    protected Object getValue() {
        return null;
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {
        // Filling the layout only once keeps editTexts at exactly one editor per request, which
        // the index pairing in save relies on.
        if( dialogView == null){
            dialogView = getActivity().getLayoutInflater().inflate(R.layout.view_approval_dialog,null);
            editLayout = (LinearLayout) dialogView.findViewById(R.id.layout);
            addEditors(editLayout);
            builder.setView(dialogView);
        }
    }

    /**
     * editText is reassigned on each pass of addEditors, so this reads the last editor; the base
     * OK check compares that text with the original field value.
     */
    @Override
    protected Object getInputValue() {
        return editText.getText().toString();
    }

    @Override
    public void save() {
        ArrayList<ApprovalRequest> approvalRequests = document.getApprovalRequests();
        for(int i  = 0;  i < editTexts.size(); i++){
            approvalRequests.get(i).remarks = editTexts.get(i).getText().toString();
        }
        listener.onDataChanged(document,null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
