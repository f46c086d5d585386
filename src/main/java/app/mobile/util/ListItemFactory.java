/*
 * Static builders for list rows, row decorators and button styles: each takes the item from a
 * shared widget factory or a constructor and then colors its title, value or text from the
 * application's current color scheme. Rows bound to a data object field take the access object,
 * field name and change listener and only add the title color. Each method returns the configured
 * object and keeps no state.
 */
package app.mobile.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.DocumentEditAddressDecorator;
import b1.mobile.android.fragment.document.documentline.DocumentLineListDecorator;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.NumberFieldListItem;
import b1.mobile.android.widget.commonlistwidget.PhoneListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

/**
 * Class that provides static access to common list item types used in the
 * application (mobile client).
 */
public class ListItemFactory {

    /**
     * Creates a <code>TitleValueListItem</code> with colored title and
     * colored value
     * 
     * @param title
     *            the title text
     * @param value
     *            the value text
     * @return the created <code>TitleValueListItem</code> item
     */
    public static TitleValueListItem createTitleValueItem(String title, String value) {
        // The title uses the scheme's primary color and the value its secondary color, both passed
        // in at creation.
        int colorTitle = AppContext.getInstance().getColorScheme().getPrimaryColor();
        int colorValue = AppContext.getInstance().getColorScheme().getSecondaryColor();
        TitleValueListItem item = ListItems.createUnEditableTitleValueItem(title, value, colorTitle, colorValue);
        return item;
    }

    /**
     * Builds the row through the common list widget and overrides only its title color, leaving
     * the value color as that widget set it.
     */
    public static TitleValueListItem createTitleValueItemFromFactory(String title, String value) {
        TitleValueListItem item = AppContext.getCommonListWidget().createTitleValueItem(title, value);
        int colorTitle = AppContext.getInstance().getColorScheme().getPrimaryColor();
        item.setTitleColor(colorTitle);
        return item;
    }

    /**
     * Phone row built for the given activity, with the scheme's primary color on the title.
     */
    public static PhoneListItem createPhoneItem(String title, String value, Activity ctx) {
        PhoneListItem item = ListItems.createPhoneItem(title, value, ctx);
        int colorTitle = AppContext.getInstance().getColorScheme().getPrimaryColor();
        item.setTitleColor(colorTitle);
        return item;
    }

    public static TitleValueListItem createGreyTitleValueItem(String title, String value) {
        TitleValueListItem item = AppContext.getCommonListWidget().createTitleValueItem(title, value);

        // Title and value both get the grey detail color resource id in place of a scheme color.
        item.setTitleColor(R.color.GreyDetailTitle);
        item.setValueColor(R.color.GreyDetailTitle);
        return item;
    }

    public static TitleValueListItem createGreyEditTitleItem(String title, String value) {
        // Title and value take two different greys, the edit grey for the title and the detail
        // grey for the value.
        TitleValueListItem item = ListItems.createColoredTitleValueItem(title, value, R.color.GreyEditTitle, R.color.GreyDetailTitle);
        return item;
    }

    /**
     * Creates a <code>TitleValueEditListItem</code> bound to a field of the
     * given data object
     * 
     * @param title
     *            the title text
     * @param req
     *            whether this item is required
     * @return the created <code>TitleValueEditListItem</code> item
     */
    public static TitleValueEditListItem createEditableTitleValueItem(String title, CancellableDataAccess dataAccess, String mboFieldName, 
            IDataChangeListener changeListener, Fragment fragment, boolean req) {
        int titleColor = AppContext.getInstance().getColorScheme().getEditTitleColor();
        // setRequired returns the item, so the flag is set in the same expression; the title then
        // takes the scheme's edit-title color.
        TitleValueEditListItem item = MBOFieldListItems.createMBOFieldEditItem(title, dataAccess, mboFieldName, changeListener, fragment)
                .setRequired(req);
        item.setTitleColor(titleColor);
        return item;
    }

    public static MBOFieldListItem createMboFieldItem(String title,
                                                      CancellableDataAccess dataAccess,
                                                      String mboFieldName, String mode,
                                                      IDataChangeListener changeListener) {
        // mode is passed through to the field pair item unchanged; only the title color is added
        // here.
        MBOFieldListItem item = MBOFieldListItems.createMBOFieldPairItemWithMode(title, dataAccess, mboFieldName, mode, changeListener);
        int titleColor = AppContext.getInstance().getColorScheme().getPrimaryColor();
        item.setTitleColor(titleColor);
        return item;
    }

    public static NumberFieldListItem createNumberFieldItem(String title, CancellableDataAccess dataAccess, String mboFieldName, String mode, IDataChangeListener changeListener) {
        // Same as createMboFieldItem, but the row is built as a numeric field pair.
        NumberFieldListItem item = MBOFieldListItems.createNumberFieldPairItem(title, dataAccess, mboFieldName, mode, changeListener);

        int titleColor = AppContext.getInstance().getColorScheme().getPrimaryColor();
        item.setTitleColor(titleColor);

        return item;
    }

    public static void styleEnabledButton(Button button) {
        int enableColor = AppContext.getInstance().getColorScheme().getEnabledButtonColor();
        // A scheme value of 0 means no color is configured, so the button keeps its current text
        // color; the button is made clickable either way.
        if(enableColor != 0) {
            button.setTextColor(ResourceUtil.getColor(enableColor));
        }
        button.setClickable(true);
    }

    public static void styleDisabledButton(Button button) {
        int disableColor = AppContext.getInstance().getColorScheme().getDisabledButtonColor();
        // Mirror of styleEnabledButton: 0 leaves the text color alone, and the button stops
        // accepting clicks in both cases.
        if(disableColor != 0) {
            button.setTextColor(ResourceUtil.getColor(disableColor));
        }
        button.setClickable(false);
    }

    public static DocumentLineListDecorator createDocumentLineDecorator(DocumentLine line, Class<? extends Fragment> detailFragmentClass, Bundle args) {

        DocumentLineListDecorator decorator = new DocumentLineListDecorator(line, detailFragmentClass, args);
        // Value text takes the scheme's primary color.
        decorator.setValueTextColor(AppContext.getInstance().getColorScheme().getPrimaryColor());
        return decorator;

    }

    public static DocumentDetailLineDecorator createDocumentDetailDecorator(BaseSalesDocument document) {

        DocumentDetailLineDecorator decorator = AppContext.getCommonListWidget().createDetailLineDecorator(document);
        // The common list widget may supply no decorator; a plain one for the document is built
        // then, so the colors below are applied in both cases.
        if (decorator == null) {
            decorator = new DocumentDetailLineDecorator(document);
        }
        // The title uses the secondary and the value the primary scheme color, the reverse of
        // createTitleValueItem.
        decorator.setTitleColorRes(AppContext.getInstance().getColorScheme().getSecondaryColor());
        decorator.setValueColorRes(AppContext.getInstance().getColorScheme().getPrimaryColor());
        return decorator;

    }

    public static DocumentEditAddressDecorator createAddressDecorator( String key, String value) {
        DocumentEditAddressDecorator decorator = new DocumentEditAddressDecorator(key, value);
        // Only the title color is set, using the edit-title color like the editable rows.
        decorator.setTitleColor(AppContext.getInstance().getColorScheme().getEditTitleColor());
        return decorator;
    }

}
