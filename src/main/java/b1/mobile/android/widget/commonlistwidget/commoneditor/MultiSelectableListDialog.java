/*
 * Multi-choice variant of SelectableListDialog that keeps a checked flag per choice and reports
 * every checked choice together.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectableListDialog extends SelectableListDialog {

    private boolean[] checked;

    @Override
    protected Object getValue() {
        return getSelectedItem();
    }

    @Override
    public void buildContent(AlertDialog.Builder builder) {
        builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
                checked[i] = isChecked;
            }
        });
    }

    /**
     * Marks each comma-separated value that equals an item label, e.g. "A,C" against items [A, B,
     * C] gives checked [true, false, true]; unmatched values are ignored. checked is sized by
     * choices, so items and choices line up by index.
     */
    @Override
    protected void initInput(String value) {
        checked = new boolean[choices.size()];
        String[] selectedItems = value.split(",");
        for (int i = 0; i < selectedItems.length; i++) {
            for (int jj = 0; jj < items.length; jj++) {
                if (items[jj].equals(selectedItems[i])) {
                    checked[jj] = true;
                    break;
                }
            }
        }
    }

    /**
     * Collects choices at the checked indices in list order and passes the list to listener even
     * when it is empty.
     */
    @Override
    public void notifyChanged() {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                values.add(choices.get(i));
            }
        }
        listener.onDataChanged(values, this);
    }

    @Override
    protected String getSelectedItem() {
        return null;
    }

}
