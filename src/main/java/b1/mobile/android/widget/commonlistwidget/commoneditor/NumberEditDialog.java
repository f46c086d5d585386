/*
 * Text dialog for numeric fields: input is parsed with the default-locale NumberFormat and stored
 * as text, and the shown value is formatted as an amount.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.text.TextUtils;

import app.mobile.android.IDataChangeListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.ParseException;

public class NumberEditDialog extends TextEditDialog {
    public NumberEditDialog(String title, CancellableDataAccess mbo, Field field, IDataChangeListener listener, EditOptions option) {
        super(title, mbo, field, listener, option);
    }

    /**
     * Stores the parsed number's string form, e.g. "1,234.50" in an English locale becomes
     * "1234.5" and "12" stays "12". Text that fails to parse leaves the field unchanged.
     */
    @Override
    public void setValue(String value) throws IllegalAccessException {
        NumberFormat format = NumberFormat.getInstance();
        try {
            Object number = format.parse(value);
            field.set(dataAccess, number.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueSet(String value) {
        if (getOptions().updateOnChange) {
            // An empty value is shown as a formatted zero.
            String storeValue = TextUtils.isEmpty(value) ? "0" : value;
            editText.setText(StringUtils.formatAmount(storeValue));
        }
    }
}
