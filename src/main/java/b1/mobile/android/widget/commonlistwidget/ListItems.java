/*
 * Static helpers that build the row objects used by the common list widget, mostly by passing
 * arguments straight to constructors and then applying optional colors or edit options.
 * Field-bound rows take a CancellableDataAccess target and a reflected Field. The switch helpers
 * resolve that Field themselves from a name, and one helper routes through the list widget held by
 * AppContext so that widget's factory decides the concrete row. Phone rows wire dial and SMS
 * intents to the given Activity.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.TextButtonListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditOptions;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.IntentUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;

public class ListItems {

    public static TextButtonListItem createTextButtonItem(String data) {
        TextButtonListItem item = new TextButtonListItem(data);
        return item;
    }

    /**
     * The trailing false is passed to the constructor for every image row built here, and no
     * overload exposes it.
     */
    public static ImageTextListItem createImageTextItem(String data, int id, Class<? extends Fragment> clazz, Bundle b) {
        ImageTextListItem item = new ImageTextListItem(data, id, clazz, b, false);
        return item;
    }

    public static MBOFieldEditListItem createMBOFieldEditItem(String title, CancellableDataAccess target, Field field, IDataChangeListener listener, Fragment editFragment) {
        return new MBOFieldEditListItem(title, target, field, listener, editFragment);
    }

    /**
     * The options are applied after construction, so the constructor's own defaults are in place
     * until setOption runs.
     */
    public static MBOFieldEditListItem createMBOFieldEditItemWithOption(String title, CancellableDataAccess target, Field field, IDataChangeListener listener, Fragment editFragment, EditOptions options) {
        MBOFieldEditListItem item = new MBOFieldEditListItem(title, target, field, listener, editFragment);
        item.setOption(options);
        return item;
    }

    public static MBOFieldListItem createMBOFieldItem(String data, CancellableDataAccess target, Field field, Fragment editFragment) {
        return new MBOFieldListItem(data, target, field, editFragment);
    }

    /**
     * Both listeners capture the number and the Activity; each click builds a fresh intent and
     * hands it to startActivitySafely.
     */
    public static PhoneListItem createPhoneItem(String title, final String number, final Activity mActivity) {
        return new PhoneListItem(title, number, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startActivitySafely(IntentUtils.dialIntent(number), mActivity);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startActivitySafely(IntentUtils.smsIntent(number), mActivity);
            }
        });
    }

    /**
     * The two shorter switch helpers chain down to the indexed variant, filling in a null listener
     * and index 0.
     */
    public static SwitchListItem createSwitchItem(String data, CancellableDataAccess target, String fieldName) {
        return createSwitchItemWithListener(data, target, fieldName, null);
    }

    public static SwitchListItem createSwitchItemWithListener(String data, CancellableDataAccess target, String fieldName,
                                                              CompoundButton.OnCheckedChangeListener listener) {
        return createSwitchItemWithListenerAndIndex(data, target, fieldName, listener, 0);
    }

    /**
     * getField only finds public fields, including inherited public ones. A private or misspelled
     * name throws, the message is logged as a warning, and the method returns null instead of
     * throwing.
     */
    public static SwitchListItem createSwitchItemWithListenerAndIndex(String data, CancellableDataAccess target, String fieldName,
                                                                      CompoundButton.OnCheckedChangeListener listener, int index) {
        final Field f;
        SwitchListItem item = null;
        try {
            f = target.getClass().getField(fieldName);
            // The field is made accessible before it is handed to the row.
            ReflectUtils.setFieldAccessible(f, true);
            item = new SwitchListItem(data, target, f, listener, index);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        return item;
    }

    public static TextListItem createTextItem(String data, Fragment f) {
        return new TextListItem(data, f);
    }

    /**
     * Unlike createTextItem, this row takes a Fragment class and a Bundle, and false is passed for
     * the last constructor flag.
     */
    public static TextListItem createTextFragmentItem(String data, Class<? extends Fragment> c, Bundle b) {
        return new TextListItem(data, c, b, false);
    }

    public static TitleValueListItem createTitleValueItem(String data, String value) {
        return new TitleValueListItem(data, value);
    }

    /**
     * A color of 0 skips its setter, so that part keeps the row's default; for example, titleColor
     * 0 with a nonzero valueColor colors only the value.
     */
    public static TitleValueListItem createColoredTitleValueItem(String data, String value, int titleColor, int valueColor) {
        TitleValueListItem item = new TitleValueListItem(data, value);
        if (titleColor != 0) {
            item.setTitleColor(titleColor);
        }
        if (valueColor != 0) {
            item.setValueColor(valueColor);
        }
        return item;
    }

    public static TitleValueListItem createColoredTitleValueFragmentItem(String data, String value, Class<? extends Fragment> c, Bundle b, int titleColor, int valueColor) {
        TitleValueListItem item = new TitleValueListItem(data, value, c, b, false);
        if (titleColor != 0) {
            item.setTitleColor(titleColor);
        }
        if (valueColor != 0) {
            item.setValueColor(valueColor);
        }
        return item;
    }

    /**
     * Unlike createMBOFieldItem, the concrete row comes from the list widget registered in
     * AppContext, so its createFieldListItem decides what is built.
     */
    public static MBOFieldListItem createMBOFieldItemFromContext(String data, CancellableDataAccess target, Field field, Fragment editFragment) {
        return AppContext.getCommonListWidget().createFieldListItem(data, target, field, editFragment);
    }

    /**
     * Custom colors apply only when both are nonzero; with titleColor set and valueColor 0, the
     * no-argument setUnEditableColor runs and neither given color is used.
     */
    public static TitleValueListItem createUnEditableTitleValueItem(String data, String value, int titleColor, int valueColor) {
        TitleValueListItem item = new TitleValueListItem(data, value);
        if (titleColor != 0 && valueColor != 0) {
            item.setUnEditableColor(titleColor, valueColor);
        } else {
            item.setUnEditableColor();
        }
        return item;
    }

    public static NumberFieldListItem createNumberFieldItem(String data, CancellableDataAccess target, Field field, Fragment editFragment) {
        return new NumberFieldListItem(data, target, field, editFragment);
    }
}
