/*
 * Keeps a list row from taking focus when the row itself is touched, while still letting its
 * quantity edit text gain focus. The adapter builds each row through the base adapter and then
 * adds touch listeners. A touch on the row switches the row to block focus for its children. A
 * touch on the quantity field switches that field's parent to let children take focus first.
 */
package b1.mobile.android.fragment.document;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * class QuantityTouchAdapter
 * use for cancel the handling on listview for the touch event on quantity editText
 */
public class QuantityTouchAdapter extends GenericListAdapter {
    /**
     * the constructor
     * @param itemCollection item list
     */
    public QuantityTouchAdapter(IGenericListItemCollection itemCollection) {
        super(itemCollection);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds or reuses the row; the listeners below are set again on each
        // call, so a recycled row gets new ones.
        View viewItem = super.getView(position, convertView, parent);
        final EditText text = (EditText)viewItem.findViewById(R.id.quantity);
        // Rows with no quantity field get only the row listener.
        if(text != null){
            text.setOnTouchListener(new View.OnTouchListener() {
                
                /**{@inheritDoc} */
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This is the field's direct parent, which may be a layout inside the row
                    // rather than the row view.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    // Returning false leaves the event unconsumed, so the edit text still handles
                    // the touch normally.
                    return false;
                }
            });
        }
        viewItem.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup parent = (ViewGroup) v;
                // Here v is the row itself. Returning false lets list clicks and scrolling go on
                // as usual.
                parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return false;
            }
        });
        return viewItem;
    }
}
