/*
 * A row for a business object in an indexed list. Its index key is taken from the object's text
 * (byObjectText), and prepareView shows that text start-aligned in the view_text layout.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

public class IndexSelectionListItem<T extends BaseBusinessObject> extends IndexedListItem<T> {

    private static final int id = R.layout.view_text;

    public IndexSelectionListItem(T data) {
        super(data, id, true);
        setIndexStrategy(IndexKeyStrategies.byObjectText);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        TextView tv = (TextView) view.findViewById(R.id.text);
        // Gravity is set on every bind because a recycled text view may carry a different
        // alignment.
        tv.setGravity(Gravity.START);
        if (tv != null) {
            tv.setText(getData().toString());
        }
    }

}
