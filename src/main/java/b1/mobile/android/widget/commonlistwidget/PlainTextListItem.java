/*
 * Text row that shows its data string on background level 0 and does no other view setup.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;

final class PlainTextListItem extends TextListItem {

    PlainTextListItem(String data, Fragment fragment) {
        super(data, fragment);
    }

    @Override
    public void prepareView(View v) {
        setViewBackgroundLevel(v, 0);
        TextView tt = (TextView) v.findViewById(R.id.text);
        // A layout without this text view is tolerated; the row then only sets the background.
        if (tt != null) {
            tt.setText(getData());
        }
    }
}
