/*
 * Single-choice list dialog over parallel arrays: items holds the labels shown and choices the
 * objects reported, matched by index. initInput marks the label equal to the current text as both
 * initial and selected. The positive button is styled disabled in onStart and enabled only while
 * the selection differs from initialIndex. notifyChanged passes the chosen object to listener.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import b1.service.mobile.android.R;
import app.mobile.util.ListItemFactory;

import java.util.List;

public class SelectableListDialog extends CommonEditDialog {

    /**
     * Index of the label that matched the current value; both indices stay 0 if no label matched.
     */
    protected int initialIndex;
    protected String[] items;
    protected int selectedIndex;

    protected List choices;

    @Override
    protected Object getValue() {
        return getSelectedItem();
    }

    @Override
    public void buildContent(AlertDialog.Builder builder) {
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedIndex = i;
                if (selectedIndex != initialIndex) {
                    ListItemFactory.styleEnabledButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
                } else {
                    ListItemFactory.styleDisabledButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
                }
            }
        });
    }

    @Override
    protected Object getInputValue() {
        return items[selectedIndex];
    }

    /**
     * Only the first equal label is taken.
     */
    @Override
    protected void initInput(String text) {
        for (int ii = 0; ii < items.length; ii++) {
            if (items[ii].equals(text)) {
                selectedIndex = ii;
                initialIndex = ii;
                break;
            }
        }
    }

    /**
     * Reports the element of choices, not the label, at the selected index.
     */
    @Override
    public void notifyChanged() {
        listener.onDataChanged(choices.get(selectedIndex), this);
    }

    protected String getSelectedItem() {
        return items[selectedIndex];
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is set before the superclass method that builds the dialog is called.
        setThemeId(R.style.choose_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        ListItemFactory.styleDisabledButton(((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Calls the base constructor with all four arguments null.
     */
    protected SelectableListDialog() {
        super(null, null, null, null);
    }

}
