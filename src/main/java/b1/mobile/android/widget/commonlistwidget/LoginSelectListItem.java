/*
 * Single-choice row for a business object. The title shows the object's text on one ellipsized
 * line, and a check image is visible only while the item is checked. The image view is captured in
 * prepareView, so setChecked updates a bound row at once and, before binding, only stores the
 * flag.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

public class LoginSelectListItem<T extends BaseBusinessObject> extends InteractiveListItem<T> {

    private static final int id = R.layout.single_choice_list_item;
    private ImageView image;
    private TextView title;

    public LoginSelectListItem(T data) {
        super(data, id);
    }

    // Shows the check mark on the right only while the item is checked
    private void setImage() {
        if (isChecked()) {
            image.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so titles line up whether or not
            // a row is checked.
            image.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        image = (ImageView) view.findViewById(R.id.imageItem);
        setImage();
        title = (TextView) view.findViewById(R.id.titleItem);
        //设置单行不换行，过长用省略号表示
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(((BaseBusinessObject) getData()).toString());
    }

    @Override
    public void setChecked(boolean bChecked) {
        super.setChecked(bChecked);
        // Before the first prepareView the image is still null, and the next bind applies the
        // stored state.
        if (image != null)
            setImage();
    }

}
