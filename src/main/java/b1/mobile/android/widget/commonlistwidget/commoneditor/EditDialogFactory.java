/*
 * Static helpers that build the editor dialogs of this package. Each method passes its arguments
 * unchanged to one constructor, so callers pick a dialog kind by method name rather than by class.
 * Date-time and limit-time dialogs take an int type, while text and number dialogs take
 * EditOptions.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import app.mobile.android.IDataChangeListener;
import app.mobile.mbo.access.CancellableDataAccess;

import java.lang.reflect.Field;

public class EditDialogFactory {

    public static DateTimeEditDialog createDateTimeDialog(String targetField, CancellableDataAccess dbo, Field field, IDataChangeListener listener, int type) {
        return new DateTimeEditDialog(targetField, dbo, field, listener, type);
    }

    public static LimitTimeEditDlalog createLimitTimeDialog(String targetField, CancellableDataAccess dbo, Field field, Field anotherField, int limitType, IDataChangeListener listener, int type) {
        return new LimitTimeEditDlalog(targetField, dbo, field, anotherField, limitType, listener, type);
    }

    public static TextEditDialog createTextDialog(String targetField, CancellableDataAccess dbo, Field field, IDataChangeListener listener, EditOptions options) {
        return new TextEditDialog(targetField, dbo, field, listener, options);
    }

    /**
     * Returns a NumberEditDialog under the TextEditDialog type, so callers get number parsing and
     * amount formatting while still using the text dialog's accessors.
     */
    public static TextEditDialog createNumberDialog(String targetField, CancellableDataAccess dbo, Field field, IDataChangeListener listener, EditOptions options) {
        return new NumberEditDialog(targetField, dbo, field, listener, options);
    }

}
