/*
 * Single-field text editor dialog built on CommonEditDialog. buildContent inflates the EditText
 * together with a watcher that styles the positive button enabled only while the text differs from
 * originalValue. onStart styles the button disabled first. EditOptions decide the layout, whether
 * onValueSet overwrites the input and whether empty input is allowed. The keyboard is shown when
 * the activity is created and hidden again on dismiss.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ListItemFactory;

import java.lang.reflect.Field;

public class TextEditDialog extends CommonEditDialog {

    protected EditText editText = null;
    private EditOptions options = null;

    public TextEditDialog(String title, CancellableDataAccess object, Field boundField, IDataChangeListener listener, EditOptions option) {
        super(title, object, boundField, listener);
        // Null options fall back to defaults: single line, update on change, allowEmpty false.
        this.options = (option != null) ? option : new EditOptions();
    }

    @Override
    public Object getValue() {
        return getText();
    }

    @Override
    protected void buildContent(android.app.AlertDialog.Builder builder) {
        View content = getActivity().getLayoutInflater().inflate(R.layout.view_edit_text, null);
        editText = (EditText) content.findViewById(R.id.textEditValue);
        // Multi-line input grows to at most six lines, with text anchored to the bottom start
        // corner.
        if (options.multiLine) {
            editText.setSingleLine(false);
            editText.setMaxLines(6);
            editText.setGravity(Gravity.START | Gravity.BOTTOM);
        } else {
            editText.setSingleLine();
        }
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Styling is skipped while no dialog exists.
                if ((AlertDialog) getDialog() != null) {
                    // The button is enabled while the text differs from originalValue and
                    // disabled when they are equal.
                    if (!editText.getText().toString().equals(originalValue)) {
                        ListItemFactory.styleEnabledButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
                    } else {
                        ListItemFactory.styleDisabledButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        builder.setView(content);
    }

    /**
     * Returns the same text as getText and getValue.
     */
    @Override
    protected Object getInputValue() {
        return editText.getText().toString();
    }

    @Override
    public void onValueSet(String value) {
        // When updateOnChange is false, onValueSet leaves the input untouched.
        if (options.updateOnChange) {
            editText.setText(value);
        }
    }

    /**
     * Options decide whether empty input is accepted.
     */
    @Override
    protected boolean allowEmpty() {
        return options.allowEmpty;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Gives subclasses such as NumberEditDialog access to the private options.
     */
    public EditOptions getOptions() {
        return options;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // editText is null when buildContent did not run. Keyboard and focus are only requested
        // when it exists.
        if (editText != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.requestFocus();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 关闭dialog后, 恢复页面
        // Skipped when the dialog or its window is already gone (another dialog fragment replaced it).
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onDismiss(dialog);
    }

    /**
     * Starts with the positive button disabled; the watcher enables it once the text differs from
     * originalValue.
     */
    @Override
    public void onStart() {
        super.onStart();
        ListItemFactory.styleDisabledButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
