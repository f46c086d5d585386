/*
 * List adapter that keeps focus on the edit field the user last tapped while row views are
 * recycled. getView reuses or inflates a row view and lets the item prepare it. For edit items it
 * installs a touch listener that records the row position when the finger lifts. Later getView
 * calls focus that row's field with the cursor at the end of its text, and clear focus from the
 * other edit rows.
 */
package b1.mobile.android.widget;

import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;

/*
keeps the focus on the last touched edit text item while the list views are recycled
 */
public class EditTextListAdapter extends GenericListAdapter {
    /**
     * Defaults to 0, so before any touch the row at position 0, if it is an edit item, is the one
     * that receives focus.
     */
    private int lastTouchedPosition;

    public EditTextListAdapter(IGenericListItemCollection items) {
        super(items);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null)
            view = adapterCollection.getItem(position).getLayoutView();

        adapterCollection.getItem(position).prepareView(view);
        // if this is not a edit text list item, do nothing
        if (adapterCollection.getItem(position) instanceof TitleValueEditListItem) {
            TitleValueEditListItem titleValueEditListItem = (TitleValueEditListItem) adapterCollection.getItem(position);
            titleValueEditListItem.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        lastTouchedPosition = position;
                    }
                    // Returning false leaves the event to the field's own handling, so a tap still
                    // places the cursor and opens editing.
                    return false;
                }
            });

            if (lastTouchedPosition == position) {
                // make sure that the edit text is focused
                if (!titleValueEditListItem.editText.hasFocus()) {
                    titleValueEditListItem.editText.requestFocus();
                    Selection.setSelection(titleValueEditListItem.editText.getText(), titleValueEditListItem.editText.getText().length());
                }
            } else {
                if (titleValueEditListItem.editText.hasFocus())
                    titleValueEditListItem.editText.clearFocus();
            }
        }
        return view;
    }
}
