package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;

import java.lang.reflect.Field;

/**
 * Grouped row with a title, an optional value and an optional operation button. The value comes
 * from a reflected field when mbo and field are given, or from setValue otherwise. prepareView
 * reloads it and then applies the title color, the required placeholder, value visibility and the
 * operation text, background and click listener. The setters change only stored state, so they
 * show on the next bind.
 */
public class OperationListItem extends GroupListItem {

    private static final int LAYOUT = R.layout.operation_list_item;

    /**
     * Defaults: the operation button is shown and the value text is hidden until
     * setShowValueText(true).
     */
    protected boolean needOperation = true;
    protected boolean showValueText = false;
    protected boolean isRequired;
    /**
     * 0 means no style was chosen, and prepareView then uses white_snow.
     */
    private int operationStyleResId;
    protected TextView cellValue;
    protected String operationText = "";

    protected String title;
    private CancellableDataAccess mbo = null;
    private Field field = null;

    protected String value;

    /**
     * Colors are stored as resource ids and resolved with getColor when drawn, so the setters
     * expect resource ids. The title color is read from the color scheme once, when the item is
     * created.
     */
    private int titleColor = AppContext.getInstance().getColorScheme().getTitleColor();
    private int valueColor = R.color.B1Color4;
    private int opertationTextColor = R.color.B1Color5;

    private View.OnClickListener onClickListener;
    protected TextView operationView;

    public OperationListItem(String title, CancellableDataAccess mbo, Field field) {
        super(null, LAYOUT);

        this.title = title;
        this.mbo = mbo;
        this.field = field;
    }

    public OperationListItem(String title, CancellableDataAccess mbo, Field field, String operationText) {
        this(title, mbo, field);
        this.operationText = operationText;
    }

    public OperationListItem(String title, String operationText) {
        super(null, LAYOUT);
        this.title = title;
        this.operationText = operationText;
    }

    /**
     * A null field value shows as empty. On a read exception, value keeps its previous content,
     * such as a string stored by setValue, and a warning is logged.
     */
    private void refreshValue() {
        Object mboValue;
        try {
            mboValue = ReflectUtils.getFieldValue(mbo, field);
            value = mboValue != null ? mboValue.toString() : "";
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    public int getOperationStyleResId() {
        return operationStyleResId;
    }

    public TextView getOperationView() {
        return operationView;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void prepareView(View view) {
        refreshValue();
        super.prepareView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // The title color is skipped when the title equals the CACHE_SIZE string, so that row
            // keeps the text view's existing color.
            if (!titleView.getText().equals(ResourceUtil.getStringById(R.string.CACHE_SIZE)))
                titleView.setTextColor(ResourceUtil.getResources().getColor(titleColor));

            // Titles with this prefix are hidden
            if (this.title != null && this.title.startsWith("__@$&"))
                titleView.setVisibility(View.GONE);
        }

        cellValue = (TextView) view.findViewById(R.id.value);
        if (cellValue != null) {
            String textValue = this.value == null ? "" : this.value;
            // A required row with an empty value shows the COMMON_REQUIRED text in B1Color5 in
            // place of the value.
            if (this.isRequired && textValue.isEmpty()) {
                cellValue.setTextColor(ResourceUtil.getResources().getColor(R.color.B1Color5));
                cellValue.setText(ResourceUtil.getStringById(R.string.COMMON_REQUIRED));
            } else {
                cellValue.setTextColor(ResourceUtil.getResources().getColor(valueColor));
                cellValue.setText(textValue);
            }
            // Visibility is applied after the text, so a hidden value is still filled and only
            // shows once showValueText is true.
            cellValue.setVisibility(showValueText ? View.VISIBLE : View.GONE);
        }

        if (this.isInteractive()) {
            // Overrides the level the superclass set for interactive rows.
            this.setViewBackgroundLevel(view, 1);
        }

        operationView = (TextView) view.findViewById(R.id.operation);
        // When hidden, the operation view's text and listener are left as they were.
        if (needOperation == false) {
            operationView.setVisibility(View.GONE);
        } else {
            operationView.setVisibility(View.VISIBLE);
            operationView.setBackgroundResource(
                    (operationStyleResId == 0) ? R.color.white_snow : operationStyleResId);
            operationView.setText(this.operationText);
            operationView.setTextColor(operationView.getResources().getColor(opertationTextColor));
            // A null listener removes any click handler left from an earlier bind.
            operationView.setOnClickListener(onClickListener);
        }
    }

    public void setNeedOperation(boolean need) {
        needOperation = need;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOperationStyleResId(int resId) {
        this.operationStyleResId = resId;
    }

    public void setOperationView(TextView operationView) {
        this.operationView = operationView;
    }

    public void setOpertationTextColor(int color) {
        this.opertationTextColor = color;
    }

    /**
     * Returns this for chaining, for example new OperationListItem(title, text).setRequired(true).
     */
    public OperationListItem setRequired(boolean required) {
        isRequired = required;

        return this;
    }

    public void setShowValueText(boolean showValueText) {
        this.showValueText = showValueText;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /**
     * Greys both title and value. A later setTitleColor or setValueColor replaces either one.
     */
    public void setUnEditableColor() {
        titleColor = R.color.B1Color6;
        valueColor = R.color.B1Color6;
    }

    /**
     * Only a row without a reflected field keeps this string, because prepareView otherwise
     * reloads value from the field.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public void setValueColor(int color) {
        valueColor = color;
    }

    public void updateTitle(String title) {
        this.title = title;
    }

}
