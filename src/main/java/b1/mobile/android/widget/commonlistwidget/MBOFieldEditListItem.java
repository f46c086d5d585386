/*
 * Editable title/value row bound to one reflected field of a data-access object. prepareView
 * reloads the shown value from the field before the superclass draws it. setValueBack writes the
 * edited value back, either through a setter named by the field's FieldLabel annotation or by
 * converting it to a String, double, float or int field. setValueBackAndNotify then informs the
 * listener. Most constructors pass a null value and rely on refreshValue to fill it.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.FragmentTarget;
import app.mobile.annotation.FieldLabel;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MBOFieldEditListItem extends TitleValueEditListItem {

    /**
     * Object whose field this row reads and writes.
     */
    private CancellableDataAccess mbo = null;
    private Field field = null;
    /**
     * Receives the object and this item after each setValueBackAndNotify. It must be non-null for
     * that call.
     */
    private IDataChangeListener listener = null;

    public MBOFieldEditListItem(int layoutID, CancellableDataAccess mbo, Field field, IDataChangeListener listener,
                                Fragment fragment) {
        super(layoutID, new FragmentTarget(fragment));
        this.mbo = mbo;
        this.field = field;
        this.listener = listener;
    }

    public MBOFieldEditListItem(String title, CancellableDataAccess mbo, Field field, IDataChangeListener listener) {
        this(title, mbo, field, null, null, listener, false);
    }

    public MBOFieldEditListItem(String title, CancellableDataAccess mbo, Field field, IDataChangeListener listener,
                                Fragment fragment) {
        super(title, null, fragment);
        this.mbo = mbo;
        this.field = field;
        this.listener = listener;
    }

    public MBOFieldEditListItem(String title, CancellableDataAccess mbo, Field field,
                                Class<? extends Fragment> targetFragment, Bundle arg, IDataChangeListener listener,
                                boolean isKeepFragmentInstance) {
        super(title, null, targetFragment, arg, isKeepFragmentInstance);
        this.mbo = mbo;
        this.field = field;
        this.listener = listener;
    }

    public Field getField() {
        return field;
    }

    protected void notifyDataChange() {
        listener.onDataChanged(mbo, this);
    }

    @Override
    public void prepareView(View view) {
        // Refreshing first makes the row show the field's current content rather than the value
        // given at construction.
        refreshValue();
        super.prepareView(view);
    }

    protected void refreshValue() {
        Object mboValue;
        try {
            mboValue = ReflectUtils.getFieldValue(mbo, field);
            // A null field value shows as an empty string. If reading throws, value keeps its
            // previous content and only a warning is logged.
            value = mboValue != null ? mboValue.toString() : "";
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    @Override
    public void setValueBack() {

        Object obj = getEditValue();
        // With nothing edited, no write happens.
        if (obj == null)
            return;

        try {
            Class<?> clazz = field.getType();
            if (field.isAnnotationPresent(FieldLabel.class)) {

                FieldLabel fieldLabel = field.getAnnotation(FieldLabel.class);

                // Find the setter method of this variable via the given string
                Method m = ReflectUtils.findMethod(mbo.getClass(), fieldLabel.value(), obj.getClass());

                // The setter is looked up by the annotation's name and the runtime class of the
                // edited value. If none matches, the edit is dropped without a warning.
                if (m == null)
                    return;

                // Allows a non-public setter to be invoked.
                ReflectUtils.setMethodAccessible(m, true);

                try {
                    m.invoke(mbo, obj);
                } catch (InvocationTargetException e) {
                    Logger.warn(e.toString());
                }

            } else if (clazz == String.class) {
                // String fields take the edited object directly. A field of any type not listed
                // here is left unchanged.
                field.set(mbo, obj);
            } else if ((clazz == double.class) || (clazz == Double.class)) {
                // Numeric fields parse the value's text. For example, "12.5" becomes 12.5 for a
                // double field, while "12.5" for an int field throws NumberFormatException, which
                // is caught below.
                field.set(mbo, Double.valueOf(obj.toString()));
            } else if ((clazz == float.class) || (clazz == Float.class)) {
                field.set(mbo, Float.valueOf(obj.toString()));
            } else if ((clazz == int.class) || (clazz == Integer.class)) {
                field.set(mbo, Integer.valueOf(obj.toString()));
            }

        } catch (IllegalAccessException | NumberFormatException e) {
            // An access or number format failure is logged and the field stays as it was.
            Logger.warn(e.getMessage());
            return;
        }
    }

    @Override
    public void setValueBackAndNotify() {
        // Notification runs even when nothing was written, because setValueBack returns normally
        // on a missing value, a missing setter or a failed conversion.
        setValueBack();
        notifyDataChange();
    }

    public void updateTitle(String title) {
        // Takes effect at the next prepareView.
        this.title = title;
    }

}
