/*
 * Interactive row that shows a plain string in one text view. Each constructor passes the text and
 * the fixed layout to InteractiveListItem, optionally with a fragment, a fragment target, or a
 * fragment class with arguments and a popStack flag.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;

public class TextListItem extends InteractiveListItem<String> {

    private static final int id = R.layout.text_list_item;

    public TextListItem(String data) {
        super(data, id);
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        TextView textView = (TextView) v.findViewById(R.id.text);
        // The text is set only when the bound layout contains the text view.
        if (textView != null) {
            textView.setText(getData());
        }
    }

    public TextListItem(String data,Fragment fragment) {
        super(data, id,fragment);
    }

    public TextListItem(String data,FragmentTarget fragmentTarget) {
        super(data, id,fragmentTarget);
    }

    public TextListItem(String data,Class<? extends Fragment> fragmentClass, Bundle args) {
        // The three-argument form passes popStack as false.
        this(data,fragmentClass, args,false);
    }

    public TextListItem(String data,Class<? extends Fragment> fragmentClass, Bundle args,boolean popStack) {
        super(data,id,fragmentClass,args,popStack);
    }
}
