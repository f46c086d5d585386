/*
 * Read-only title/value row that shows one reflected field of a data-access object. Each
 * prepareView reloads the field into the inherited value before the superclass draws, so the row
 * follows changes to the object without the item being rebuilt. Constructors differ only in the
 * navigation target and layout passed up.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;

public class MBOFieldListItem extends TitleValueListItem {

    private Field field = null;

    private CancellableDataAccess mbo = null;

    public MBOFieldListItem(String title, CancellableDataAccess mbo, Field field) {
        // Delegates with no target fragment, no argument bundle and isKeepFragmentInstance false.
        this(title, mbo, field, null, null, false);
    }

    public MBOFieldListItem(String title, CancellableDataAccess mbo, Field field, Fragment fragment) {
        super(title, null, fragment);
        this.mbo = mbo;
        this.field = field;
    }

    public MBOFieldListItem(String title, CancellableDataAccess mbo, Field field, Fragment fragment, int layoutID) {
        super(title, null, fragment, layoutID);
        this.mbo = mbo;
        this.field = field;
    }

    public MBOFieldListItem(String title, CancellableDataAccess mbo, Field field,
                            Class<? extends Fragment> targetFragment, Bundle arg, boolean isKeepFragmentInstance) {
        super(title, null, targetFragment, arg, isKeepFragmentInstance);
        this.mbo = mbo;
        this.field = field;
    }

    private void refreshValue() {
        Object mboValue;
        try {
            mboValue = ReflectUtils.getFieldValue(mbo, field);
            // A null field shows as empty. On a reflection failure the previous value stays and a
            // warning is logged.
            value = mboValue != null ? mboValue.toString() : "";
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    @Override
    public void prepareView(View view) {
        // Order matters: the superclass draws whatever value holds at this point.
        refreshValue();
        super.prepareView(view);
    }

    @Override
    public void updateTitle(String title) {
        this.title = title;
    }
}
