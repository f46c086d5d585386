/*
 * Builds field-bound list rows from a field name rather than a Field, resolving the name by
 * reflection in findField and then delegating to ListItems or EditDialogFactory. Most helpers pair
 * a display row with an editor dialog built for the same target, choosing a date-time,
 * limited-range or numeric dialog, and then set the title color from the app's color scheme. The
 * pair helpers show one field while the numeric dialog edits a second field of the same target.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.InputType;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditOptions;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;

public class MBOFieldListItems {

    /**
     * Forwards unchanged to the private direct builder, so no edit options are set.
     */
    public static MBOFieldEditListItem createMBOFieldEditItem(String data, CancellableDataAccess target, String fieldName,
                                                              IDataChangeListener listener, Fragment editFragment) {
        return createMBOFieldEditItemDirect(data, target, fieldName, listener, editFragment);
    }

    /**
     * Shared by the default and the multi-line helpers, which differ only in the EditOptions they
     * prepare.
     */
    private static MBOFieldEditListItem createMBOFieldEditItemWithOptions(
            String data, CancellableDataAccess target, String fieldName,
            IDataChangeListener listener, Fragment editFragment, EditOptions options) {
        Field field = findField(target, fieldName);
        return ListItems.createMBOFieldEditItemWithOption(data, target, field, listener, editFragment, options);
    }

    /**
     * The scheme title color is set on the row after construction; the edit-row helpers in this
     * class do not set it.
     */
    public static MBOFieldListItem createMBOFieldItem(String data, CancellableDataAccess target, String fieldName, Fragment editFragment) {
        Field field = findField(target, fieldName);
        MBOFieldListItem item = ListItems.createMBOFieldItem(data, target, field, editFragment);
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Passes type 0 to the shared editor helper, which builds the dialog with
     * EditDialogFactory.createDateTimeDialog.
     */
    public static MBOFieldListItem createMBOFieldItemWithListener(String data, CancellableDataAccess target, String fieldName, IDataChangeListener listener) {
        MBOFieldListItem item = createMBOFieldItemWithEditor(data, target, fieldName, listener, 0);
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * The dialog is created together with the row and passed in as its edit fragment, so it is
     * bound to the same target and resolved field as the displayed value; type goes to
     * createDateTimeDialog unchanged.
     */
    private static MBOFieldListItem createMBOFieldItemWithEditor(String data, CancellableDataAccess target, String fieldName, IDataChangeListener listener, int type) {
        Field field = findField(target, fieldName);
        MBOFieldListItem item = ListItems.createMBOFieldItem(data, target, field, EditDialogFactory.createDateTimeDialog(data, target, field, listener, type));
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Passes type 1 to the range helper, along with the calendar unit.
     */
    public static MBOFieldListItem createMBOFieldItemWithRange(String data, CancellableDataAccess target, String fieldName, String toFieldName, int calendarUnit, IDataChangeListener listener) {
        MBOFieldListItem item = createMBOFieldItemWithRangeEditor(data, target, fieldName, toFieldName, calendarUnit, listener, 1);
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Resolves both the start field and the toFieldName end field on the same target. The
     * limit-time dialog receives both fields plus calendarUnit, while the row itself displays only
     * the start field.
     */
    private static MBOFieldListItem createMBOFieldItemWithRangeEditor(String data, CancellableDataAccess target, String fieldName, String toFieldName, int calendarUnit, IDataChangeListener listener, int type) {
        Field field = findField(target, fieldName);
        Field end = findField(target, toFieldName);
        MBOFieldListItem item = ListItems.createMBOFieldItem(data, target, field, EditDialogFactory.createLimitTimeDialog(data, target, field, end, calendarUnit, listener, type));
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * The row displays fieldName while the number dialog edits fieldName2, so a change made in the
     * dialog writes to the second field of the target.
     */
    public static MBOFieldListItem createMBOFieldPairItem(String data, CancellableDataAccess target, String fieldName, String fieldName2, IDataChangeListener listener) {
        Field field1 = findField(target, fieldName);
        Field field2 = findField(target, fieldName2);
        EditOptions options = new EditOptions();
        // lineLimit receives the numeric input-type class combined by bitwise OR with the decimal
        // flag.
        options.lineLimit = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        MBOFieldListItem item = ListItems.createMBOFieldItem(data, target, field1,
                EditDialogFactory.createNumberDialog(data, target, field2, listener, options));
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Unlike the other public helpers, no title text is taken and no color is set.
     */
    public static MultiEditListItem createMultiEditItem(CancellableDataAccess target, String fieldName,
                                                        IDataChangeListener listener, Fragment fragment) {
        Field field = findField(target, fieldName);
        return new MultiEditListItem(target, field, listener, fragment);
    }

    public static OperationListItem createOperationItem(String data, String editName) {
        OperationListItem item = new OperationListItem(data, editName);
        // The title color comes from a fixed color resource rather than from the color scheme used
        // elsewhere in this class.
        item.setTitleColor(R.color.B1Color4);
        return item;
    }

    /**
     * Returns null when getField fails, for example on a non-public or misspelled name. The
     * failure is only logged, and callers pass the null on to the row or dialog constructors.
     */
    private static Field findField(CancellableDataAccess target, String fieldName) {
        Field f = null;
        try {
            f = target.getClass().getField(fieldName);
            ReflectUtils.setFieldAccessible(f, true);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        return f;
    }

    /**
     * Uses the same numeric-decimal lineLimit as the pair helpers, but applies it to an edit row
     * through the shared options builder.
     */
    public static MBOFieldEditListItem createMBOFieldEditItemWithDefaults(
            String data, CancellableDataAccess target, String fieldName, IDataChangeListener listener, Fragment editFragment) {
        EditOptions options = new EditOptions();
        options.lineLimit = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        return createMBOFieldEditItemWithOptions(data, target, fieldName, listener, editFragment, options);
    }

    public static MBOFieldListItem createMBOFieldItemWithDefaultEditor(String data, CancellableDataAccess target, String fieldName, IDataChangeListener changeListener) {
        MBOFieldListItem item = createMBOFieldItemWithEditor(data, target, fieldName, changeListener, 1);
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Like createMBOFieldPairItem, but produces a NumberFieldListItem; the displayed field and the
     * edited field still differ.
     */
    public static NumberFieldListItem createNumberFieldPairItem(String data, CancellableDataAccess target, String fieldName, String fieldName2, IDataChangeListener changeListener) {
        Field field = findField(target, fieldName);
        Field field2 = findField(target, fieldName2);
        EditOptions options = new EditOptions();
        options.lineLimit = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        NumberFieldListItem item = ListItems.createNumberFieldItem(data, target, field,
                EditDialogFactory.createNumberDialog(data, target, field2, changeListener, options));
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * multiLine is the only option set, so lineLimit keeps its EditOptions default.
     */
    public static MBOFieldEditListItem createMBOFieldEditItemWithFlag(String data, CancellableDataAccess target, String fieldName, IDataChangeListener listener, Fragment editFragment) {
        EditOptions options = new EditOptions();
        options.multiLine = true;
        return createMBOFieldEditItemWithOptions(data, target, fieldName, listener, editFragment, options);
    }

    public static MBOFieldListItem createMBOFieldItemWithNumberEditor(String data, CancellableDataAccess target, String fieldName,
                                                                      IDataChangeListener listener) {
        MBOFieldListItem item = createMBOFieldItemWithEditor(data, target, fieldName, listener, 2);
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Takes the same inputs as createMBOFieldPairItem, but the row is created by the list widget
     * from AppContext, which decides the concrete row class.
     */
    public static MBOFieldListItem createMBOFieldPairItemWithMode(String data, CancellableDataAccess target, String fieldName,
                                                                  String fieldName2, IDataChangeListener listener) {
        Field field1 = findField(target, fieldName);
        Field field2 = findField(target, fieldName2);
        EditOptions options = new EditOptions();
        options.lineLimit = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

        MBOFieldListItem item = ListItems.createMBOFieldItemFromContext(data, target, field1,
                EditDialogFactory.createNumberDialog(data, target, field2, listener, options));
        item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    private static MBOFieldEditListItem createMBOFieldEditItemDirect(String data, CancellableDataAccess target, String fieldName,
                                                                     IDataChangeListener listener, Fragment editFragment) {
        Field field = findField(target, fieldName);
        return ListItems.createMBOFieldEditItem(data, target, field, listener, editFragment);
    }

}
