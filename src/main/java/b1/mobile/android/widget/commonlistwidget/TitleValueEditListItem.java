/*
 * Renders a title above an editable text field and records whether the user has changed it.
 * prepareView copies the title, value, input type, line mode, hint and colours onto the view. It
 * then attaches the item's single TextWatcher and stores that watcher as the view's tag. On the
 * next bind of the same view, the tag lets the previous item's watcher be removed before the text
 * is reset. Each edit marks the item modified and calls setValueBackAndNotify. getEditValue
 * returns null until the first bind.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditOptions;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;

public class TitleValueEditListItem extends GroupListItem {

    private static final int LAYOUT = R.layout.edit_title_value;
    /**
     * highlight() switches this view between VISIBLE and GONE, so it must be assigned before
     * highlight is called.
     */
    protected View separatorHighlight;
    /**
     * Reassigned on each prepareView to the EditText of the view just bound.
     */
    public EditText editText;
    /**
     * Set to true by the watcher after any text change, and stays true until setModified(false) is
     * called.
     */
    protected boolean isModified = false;
    protected boolean isRequired;
    /**
     * TextUtils.isEmpty treats both null and empty as no hint when prepareView chooses what to
     * show.
     */
    private String hint = "";
    protected TextWatcher watcher = new TextWatcher() {
        // call before text changed
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        //call on text changed
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        // call after text changed
        @Override
        public void afterTextChanged(Editable editable) {
            setModified(true);
            setValueBackAndNotify();
        }
    };

    protected String title;
    protected String value;
    /**
     * Both hold colour resource ids, which are resolved through ResourceUtil at bind time.
     */
    private int titleColor=  R.color.B1Color4;
    private int valueColor= R.color.fiori_dark_black;
    private EditOptions option = new EditOptions();

    public TitleValueEditListItem(int layout,FragmentTarget fragmentTarget) {
        // Title and value start as null, so the title view is hidden on bind.
        super(null, layout, fragmentTarget);
        title = null;
        value = null;
    }

    public TitleValueEditListItem(String title,String value) {
        super(null, LAYOUT);
        this.title = title;
        this.value = value;
    }

    public TitleValueEditListItem(String title, String value, Fragment fragment) {
        this(title, value, new FragmentTarget(fragment));
    }

    public TitleValueEditListItem(String title, String value, FragmentTarget fragmentTarget) {
        super(null, LAYOUT, fragmentTarget);
        this.title = title;
        this.value = value;
    }

    public TitleValueEditListItem(String title, String value, Class<? extends Fragment> fragmentClass, Bundle args, boolean popStack) {
        super(null, LAYOUT, true, fragmentClass, args, popStack);
        this.title = title;
        this.value = value;
    }

    public String getEditValue() {
        if (editText == null) {
            return null;
        } else {
            return editText.getText().toString();
        }
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    public void highlight(boolean hl) {
        separatorHighlight.setVisibility(hl ? View.VISIBLE : View.GONE);
    }

    public boolean isModified() {
        return isModified;
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setTextColor(ResourceUtil.getResources().getColor(titleColor));
            if((title==null)||(title.startsWith("__@$&"))){
                titleView.setVisibility(View.GONE);
            }
        }

        editText = (EditText) v.findViewById(R.id.textEditValue);
        // a recycled view carries the watcher of its previous item as tag
        Object tag = v.getTag();
        if (tag != null && tag instanceof TextWatcher) {
            editText.setOnFocusChangeListener(null);
            // The old watcher must be removed before the text is reset below; otherwise this
            // rebind would mark the previous item as modified.
            editText.removeTextChangedListener((TextWatcher) tag);
        }

        if (editText != null) {
            String value = this.value == null ? "" : this.value;
            editText.setText("");
            editText.append(value);
            // option.lineLimit is used as the input type. With multiLine set, the field grows to
            // at most five lines and its text starts at the top-left.
            editText.setInputType(option.lineLimit);
            if (option.multiLine) {
                editText.setSingleLine(false);
                editText.setMaxLines(5);
                editText.setGravity(Gravity.TOP | Gravity.START);
            } else {
                editText.setSingleLine();
            }
            // A non-empty hint takes precedence; the required label appears only when isRequired
            // is set and the hint is empty.
            if (isRequired && TextUtils.isEmpty(hint)) {
                editText.setHint(ResourceUtil.getStringById(R.string.COMMON_REQUIRED));
            } else {
                editText.setHint(hint);
            }
            editText.setTextColor(ResourceUtil.getResources().getColor(valueColor));
        }

        // The watcher is attached after the value is in place, so only later edits count as
        // modifications.
        editText.addTextChangedListener(watcher);
        v.setTag(watcher);
    }


    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setValueBack() {

    }

    /**
     * Returns this so setters can be chained, e.g. new TitleValueEditListItem(t,
     * v).setRequired(true).setModified(false).
     */
    public TitleValueEditListItem setModified(boolean modified) {
        isModified = modified;
        return this;
    }

    /**
     * 判断输入类型、最大显示行数。
     * @param option 输入类型、最大显示行数。
     * @return 当前列表项。
     */
    public TitleValueEditListItem setOption(EditOptions option) {
        this.option = option;
        return this;
    }

    public TitleValueEditListItem setRequired(boolean required) {
        isRequired = required;
        return this;
    }

    void setValueBackAndNotify() {
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }
}
