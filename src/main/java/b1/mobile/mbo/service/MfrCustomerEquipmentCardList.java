/*
 * Looks up one customer's equipment cards by manufacturer serial number. The screen texts come
 * from string resources, and getFilterCause combines customerCode with the serial held in
 * filterCause into a filter that keeps only active or loaned serials.
 */
package b1.mobile.mbo.service;

import android.util.Log;

import b1.service.mobile.android.R;
import app.mobile.util.ResourceUtil;

public class MfrCustomerEquipmentCardList extends BaseBarCodeList<MfrCustomerEquipmentCard> {
    public String customerCode;

    @Override
    public String getClsType() {
        return ResourceUtil.getStringById(R.string.MFR_SERIAL_NUMBER);
    }

    @Override
    public String getEnterString() {
        return ResourceUtil.getStringById(R.string.ENTER_MFR_SN_BAR_CODE_HINT);
    }

    @Override
    public String getEnterTitle() {
        return ResourceUtil.getStringById(R.string.ENTER_MFR_SN_BAR_CODE_TITLE);
    }

    @Override
    public String getFilterCause() {
        // Single quotes are doubled before insertion, so customer C1 and serial M'9 give
        // "CustomerCode eq 'C1' and ManufacturerSerialNum eq 'M''9' and" followed by the status
        // condition.
        final String whereClause = String.format("CustomerCode eq '%s' and ManufacturerSerialNum eq '%s' and ((StatusOfSerialNumber eq 'sns_Active') or (StatusOfSerialNumber eq  'sns_Loaned'))", quoteLiteral(customerCode), quoteLiteral(this.filterCause));
        Log.e(getClass().getSimpleName(), whereClause);
        return whereClause;
    }

    @Override
    public String getScanString() {
        return ResourceUtil.getStringById(R.string.SCAN_MFR_SN_BAR_CODE_HINT);
    }

    @Override
    public String getTitleString() {
        return ResourceUtil.getStringById(R.string.SCAN_MFR_SN_BAR_CODE_TITLE);
    }

    /**
     * A null value stays null, and String.format then writes it as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
