/*
 * Multi-line edit row for a reflected field. prepareView reloads the field value, fills the
 * EditText in muti_edit_value and attaches the inherited text watcher. The watcher is stored as
 * the row view's tag. When the row is recycled for another item, the previous watcher is detached
 * first so edits are not routed to the wrong item.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.mbo.access.CancellableDataAccess;

import java.lang.reflect.Field;

public class MultiEditListItem extends MBOFieldEditListItem {

    private static final int LAYOUT = R.layout.muti_edit_value;
    public EditText editText;

    @SuppressWarnings("deprecation")
    public MultiEditListItem(CancellableDataAccess mbo, Field field, IDataChangeListener listener, Fragment fragment) {
        super(LAYOUT, mbo, field, listener, fragment);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void prepareView(View view) {
        refreshValue();
        super.prepareView(view);
        editText = (EditText) view.findViewById(R.id.textEditValue);

        // A watcher tag is present only if this view was bound before.
        Object tag = view.getTag();
        if (tag != null && tag instanceof TextWatcher) {
            // 取消原来的事件监听
            editText.setOnFocusChangeListener(null);
            editText.removeTextChangedListener((TextWatcher) tag);
        }

        if (editText != null) {
            String _value = this.value == null ? "" : this.value;
            // 去掉原来的值
            editText.setText("");
            // Carriage returns become newlines, so "a\rb" shows on two lines.
            _value = _value != null ? _value.replace("\r", "\n") : _value;
            // 赋予新的值，避免显示原来的。
            editText.append(_value);
            editText.setSingleLine(false);
            // Top-start gravity makes multi-line text begin at the top left of the box.
            editText.setGravity(Gravity.START | Gravity.TOP);
        }
        // The watcher is attached only after the text is filled, so loading the value does not
        // report an edit.
        editText.addTextChangedListener(watcher);
        view.setTag(watcher);
    }

}
