/*
 * A DialogFragment editor that draws its own layout, with a message line, a text field and two
 * text buttons, in a plain Dialog instead of the base class's AlertDialog. onCreateDialog inflates
 * the view through createView, wires the buttons and reads originalValue the same way as the base
 * class. The OK button stays unclickable until a TextWatcher sees text that differs from
 * originalValue. OK saves through the base save, which writes the text into the field and notifies
 * the listener. The soft keyboard is shown once the activity is ready and hidden again on dismiss.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import b1.service.mobile.android.R;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

public class IosEditDialog extends CommonEditDialog {
    protected EditText editText;
    private EditOptions options = new EditOptions();
    private View contentView;

    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * title and field must be set before the dialog is created, since onCreateDialog and createView
     * read them. options start at the defaults, as in TextEditDialog.
     */
    protected IosEditDialog(){
        super(null,null,null,null);
    }
    @Override
    public Object getValue() {
        return getText();
    }

    /**
     * Empty because onCreateDialog here builds its own view and never uses a builder.
     */
    @Override
    protected void buildContent(AlertDialog.Builder builder) {
    }

    @Override
    protected Object getInputValue() {
        return editText.getText().toString();
    }

    /**
     * The text field gets the original value only when updateOnChange is set; otherwise it is left
     * as inflated.
     */
    @Override
    public void onValueSet(String value) {
        if (options.updateOnChange) {
            this.editText.setText(value);
        }
    }

    @Override
    protected boolean allowEmpty() {
        return options.allowEmpty;
    }
    public String getText(){
        return this.editText.getText().toString();
    }

    public void createView(){
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.view_ios_edit_dialog,null);
        this.editText = (EditText) dialogView.findViewById(R.id.textEditValue);
        this.negativeButton = (TextView) dialogView.findViewById(R.id.tv_negativeButton);
        this.positiveButton = (TextView) dialogView.findViewById(R.id.tv_positiveButton);
        this.messageView = (TextView) dialogView.findViewById(R.id.tv_message);
        // Multi-line mode shows three lines with the text anchored top-left.
        if(this.options.multiLine){
            this.editText.setSingleLine(false);
            this.editText.setLines(3);
            this.editText.setGravity(Gravity.TOP | Gravity.LEFT);
        }else{
            this.editText.setSingleLine();
        }
        editText.setBackgroundResource(R.drawable.rectangle_line_plate_white);
        // The watcher reads originalValue each time the text changes, so it works even though
        // originalValue is assigned after createView returns.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only allow confirming once the text differs from the original value
                if(getDialog() != null)
                    positiveButton.setClickable(!IosEditDialog.this.editText.getText().toString().equals(originalValue));
            }
        });
        this.contentView = dialogView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // editText exists only after onCreateDialog has run createView; then the keyboard is shown
        // and focus is moved to the field.
        if(editText != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog  = new Dialog(getActivity());
        createView();
        messageView.setText(title.replace("__@$&",""));
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmed = false;
            }
        });
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allowEmpty() || getInputValue() != null && !getInputValue().equals(originalValue)){
                    confirmed = true;
                    save();
                }else{
                    dismiss();
                    confirmed = false;
                }
                dismiss();
            }
        });
        // Comes after setOnClickListener because setting a click listener makes a view clickable
        // again.
        this.positiveButton.setClickable(false);
        Object value = null;
        try {
            value = ReflectUtils.getFieldValue(dataAccess, field);
        }catch(IllegalAccessException e){
            Logger.warn(e.getMessage());
        }
        this.originalValue = value != null ? value.toString(): "";
        initInput(originalValue);
        dialog.setContentView(this.contentView);
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        onValueSet(this.originalValue);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard the dialog opened so it does not stay up over the activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
