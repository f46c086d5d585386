/*
 * Base for dialogs that edit one field of a data object through reflection. onCreateDialog reads
 * the field's current value as originalValue, then calls initInput, buildContent and onValueSet in
 * that order, so subclasses can prepare state from the value before building their views. The OK
 * button saves only when the subclass's input differs from originalValue or allowEmpty permits it.
 * save converts getValue's result to the field's type, and notifyChanged then reports the data
 * object to the listener. confirmed records which button closed the dialog.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.annotation.FieldLabel;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.FieldValueAccessor;
import app.mobile.util.DimensionUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.ParseException;

abstract class CommonEditDialog extends DialogFragment {
    protected IDataChangeListener listener = null;
    protected String title;
    protected CancellableDataAccess dataAccess = null;
    protected Field field = null;
    protected boolean confirmed = false;
    /**
     * themeId takes effect only when hasTheme is set, which setThemeId does; it must be called
     * before onCreateDialog builds the dialog.
     */
    int themeId = 0;
    boolean hasTheme = false;
    protected String originalValue;

    public CommonEditDialog(String title, CancellableDataAccess instance, Field field, IDataChangeListener listener){
        this.title = title;
        this.listener = listener;
        this.dataAccess = instance;
        this.field = field;
        // Opened up front so the reflective reads and writes in onCreateDialog and save can reach
        // non-public fields.
        ReflectUtils.setFieldAccessible(field, true);
    }


    protected abstract Object getValue();

    public void setThemeId(int themeId){
        this.hasTheme = true;
        this.themeId = themeId;
    }

    protected abstract void buildContent(AlertDialog.Builder builder);

    public void setValue(String value) throws IllegalAccessException {
        this.field.set(dataAccess, value);
    }

    protected abstract Object getInputValue();

    protected void initInput(String originalValue){
    }

    /**
     * Chooses how to write the value: a setter named by the FieldLabel annotation first, then the
     * accessor's own field setter, then a direct String write, and last a numeric parse for
     * double, float and int fields, boxed or primitive. A field of any other type is left
     * unchanged. A null value skips the write, but the listener is told either way.
     */
    public void save(){
        Object value = getValue();
        if(value != null) {
            try {
                Class<?> type = this.field.getType();
                if (this.field.isAnnotationPresent(FieldLabel.class)) {
                    FieldLabel fieldLabel = this.field.getAnnotation(FieldLabel.class);
                    // The setter is looked up by the name in the FieldLabel annotation and by the
                    // runtime class of the value.
                    Method setterMethod = ReflectUtils.findMethod(dataAccess.getClass(), fieldLabel.value(), value.getClass());
                    if (setterMethod != null) {
                        ReflectUtils.setMethodAccessible(setterMethod, true);
                        try {
                            setterMethod.invoke(dataAccess, value);
                        } catch (InvocationTargetException e) {
                            Logger.warn(e.toString());
                        }
                    }
                } else if (this.dataAccess instanceof FieldValueAccessor) {
                    ReflectUtils.setFieldValue(this.dataAccess, this.field, value);
                } else if (type == String.class) {
                    setValue(value.toString());
                } else {
                    // NumberFormat uses the default locale: in a German locale "1.234,5" parses to
                    // 1234.5, and the result's toString is then parsed again for the target type.
                    Number num = NumberFormat.getInstance().parse(value.toString());
                    if (type == double.class) {
                        this.field.setDouble(this.dataAccess, Double.parseDouble(num.toString()));
                    } else if (type == Double.class) {
                        this.field.set(this.dataAccess, Double.parseDouble(num.toString()));
                    } else if (type == float.class) {
                        this.field.setFloat(this.dataAccess, Float.parseFloat(num.toString()));
                    } else if (type == Float.class) {
                        this.field.set(this.dataAccess, Float.parseFloat(num.toString()));
                    } else if (type == int.class) {
                        // int fields need a whole number: a parsed 2.5 becomes "2.5", and
                        // Integer.parseInt throws NumberFormatException, which the catch below
                        // logs.
                        this.field.setInt(this.dataAccess, Integer.parseInt(num.toString()));
                    } else if (type == Integer.class) {
                        this.field.set(this.dataAccess, Integer.parseInt(num.toString()));
                    }
                }
            }
            catch(ParseException | NumberFormatException e){
                Logger.warn(e.getMessage());
            }catch(IllegalAccessException e){
                Logger.warn(e.getMessage());
            }

        }
        this.notifyChanged();
    }
    protected void onValueSet(String value) {

    }

    public void notifyChanged(){
        listener.onDataChanged(dataAccess, this);
    }
    public boolean isConfirmed(){
        return confirmed;
    }

    /**
     * Subclasses return true to let OK save without any check on the input.
     */
    protected boolean allowEmpty() { return false; }

    public String getTitle() { return title; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_title,null);
        TextView titleView = (TextView) view.findViewById(R.id.titletext);
        // Every occurrence of the marker sequence is stripped from the title before display.
        titleView.setText(this.title.replace("__@$&",""));
        titleView.setTextAppearance(getActivity(), R.style.fiori_dialog_title);
        titleView.setPadding(DimensionUtils.dpToPx(20), 0, DimensionUtils.dpToPx(20),DimensionUtils.dpToPx(20));

        AlertDialog.Builder builder;
        if(hasTheme){
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), themeId);
            builder = new AlertDialog.Builder(contextThemeWrapper);
        }else{
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setCustomTitle(view);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancel(dialog);
                confirmed = false;
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // && binds tighter than ||, so allowEmpty alone lets OK save; otherwise the input
                // must be non-null and differ from originalValue: with original "5", entering "5"
                // again cancels instead of saving.
                if(allowEmpty() || getInputValue() != null && !getInputValue().equals(originalValue)){
                    confirmed = true;
                    save();
                }else{
                    onCancel(dialog);
                    confirmed = false;
                }

            }
        });
        Object value = null;
        try {
            value = ReflectUtils.getFieldValue(dataAccess, field);
        }catch(IllegalAccessException e){
            Logger.warn(e.getMessage());
        }
        // A null field becomes an empty string, so the OK comparison never sees null on this side.
        this.originalValue = value != null ? value.toString(): "";
        // initInput runs before buildContent so subclasses can load the value into their own state
        // before their views read it.
        initInput(originalValue);
        buildContent(builder);
        // onValueSet comes after buildContent, once the subclass's views exist.
        onValueSet(this.originalValue);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources res = getResources();

        // Button styling only applies to the framework AlertDialog that the builder above creates.
        if( getDialog() instanceof  android.app.AlertDialog){
            Button b = ((android.app.AlertDialog)getDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE);
            b.setTextAppearance(getActivity(), R.style.fiori_text_title);
            b.setGravity(Gravity.RIGHT);
            if(b != null)
                ListItemFactory.styleEnabledButton(b);


            b = ((android.app.AlertDialog)getDialog())
                    .getButton(DialogInterface.BUTTON_NEGATIVE);
            b.setTextAppearance(getActivity(), R.style.fiori_text_title);
            if(b!= null) {
                ListItemFactory.styleEnabledButton(b);
            }
        }
        // The framework's title divider is looked up by name; where the id or view does not exist,
        // nothing is recolored.
        int divId = res.getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(divId);
        if (divider != null) {
            divider.setBackgroundColor(ResourceUtil.getColor(R.color.B1Color7));
        }
    }

}
