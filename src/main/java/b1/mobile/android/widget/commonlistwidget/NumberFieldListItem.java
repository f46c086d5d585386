/*
 * Read-only title/value row that shows a numeric reflected field as a formatted amount. Before
 * each draw, refreshValue reads the field and passes its text to StringUtils.formatAmount. A null
 * or empty value shows as the formatted "0".
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;

public class NumberFieldListItem extends TitleValueListItem {

    private Field field = null;
    private CancellableDataAccess mbo = null;

    public NumberFieldListItem(String title, CancellableDataAccess mbo, Field field) {
        // Delegates with no target fragment, no argument bundle and isKeepFragmentInstance false.
        this(title, mbo, field, null, null, false);
    }

    public NumberFieldListItem(String title, CancellableDataAccess mbo, Field field, Fragment fragment) {
        super(title, null, fragment);
        this.mbo = mbo;
        this.field = field;
    }

    public NumberFieldListItem(String title, CancellableDataAccess mbo, Field field, Fragment fragment, int layoutID) {
        super(title, null, fragment, layoutID);
        this.mbo = mbo;
        this.field = field;
    }

    public NumberFieldListItem(String title, CancellableDataAccess mbo, Field field, Class<? extends Fragment> targetFragment, Bundle arg, boolean isKeepFragmentInstance) {
        super(title, null, targetFragment, arg, isKeepFragmentInstance);
        this.mbo = mbo;
        this.field = field;
    }

    @Override
    public void prepareView(View view) {
        refreshValue();
        super.prepareView(view);
    }

    /**
     * Public, so callers can recompute the formatted value without binding a view.
     */
    public void refreshValue() {
        Object mboValue;
        try {
            mboValue = ReflectUtils.getFieldValue(mbo, field);
            // For example, null or "" is shown as formatAmount("0"), and a value whose text is
            // "1234.5" is passed to formatAmount as that string. On an exception the previous
            // value stays.
            value = mboValue != null && !TextUtils.isEmpty(mboValue.toString()) ? StringUtils.formatAmount(mboValue.toString()) : StringUtils
                    .formatAmount("0");
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }
}
