/*
 * Generic interactive row that shows the toString text of any data object in one text view. Each
 * constructor passes the data to InteractiveListItem, with either the fixed text layout or a
 * caller-given one, and optionally a fragment, a fragment target, or a fragment class with
 * arguments. The package-private constructors can be called only from this package.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;

public class SeletionListItem<T> extends  InteractiveListItem<T>{
    private static final int id = R.layout.view_text;

    public SeletionListItem(T data) {
        super(data, id);
    }

    public SeletionListItem(T data, int idx) {
        super(data, idx);
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        TextView txView = (TextView) v.findViewById(R.id.text);
        if(txView!=null){
            // toString is called on the data without a check, so the item must be built with
            // non-null data.
            txView.setText(getData().toString());
        }
    }
    SeletionListItem(T data, Fragment fragment) {
        super(data, id, fragment);
    }

    SeletionListItem(T data, FragmentTarget fragmentTarget) {
        super(data, id, fragmentTarget);
    }

    SeletionListItem(T data, Class<? extends Fragment> fragmentClass, Bundle args) {
        // The three-argument form passes popStack as false.
        this(data, fragmentClass, args, false);
    }

    SeletionListItem(T data, Class<? extends Fragment> fragmentClass, Bundle args, boolean popStack) {
        super(data, id, fragmentClass, args, popStack);
    }
}
