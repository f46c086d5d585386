/*
 * Looks up items by barcode. The screen texts come from string resources, and getFilterCause
 * matches the Barcode field exactly against the code held in filterCause.
 */
package b1.mobile.mbo.service;

import b1.service.mobile.android.R;
import app.mobile.util.ResourceUtil;

public class ItemBarCodeList extends BaseBarCodeList<ItemBarCode> {
    @Override
    public String getClsType() {
        return ResourceUtil.getStringById(R.string.ITEM_BAR_CODE);
    }

    @Override
    public String getEnterString() {
        return ResourceUtil.getStringById(R.string.ENTER_ITEM_BAR_CODE_HINT);
    }

    @Override
    public String getEnterTitle() {
        return ResourceUtil.getStringById(R.string.ENTER_ITEM_BAR_CODE_TITEL);
    }

    @Override
    public String getFilterCause() {
        // Quotes are doubled, so the code 12'3 becomes Barcode eq '12''3'; a null filterCause
        // prints as null.
        return String.format("Barcode eq '%s'", quoteLiteral(this.filterCause));
    }

    @Override
    public String getScanString() {
        return ResourceUtil.getStringById(R.string.SCAN_ITEM_BAR_CODE_HINT);
    }

    @Override
    public String getTitleString() {
        return ResourceUtil.getStringById(R.string.SCAN_ITEM_BAR_CODE_TITLE);
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
