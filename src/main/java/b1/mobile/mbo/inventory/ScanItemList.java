/*
 * Specialises the inventory list for scanned barcodes. Its service filter matches item codes taken
 * from a barcode list instead of the keyword, and paging is turned off. isOnlySalesItem always
 * returns true, so the sales condition depends only on the feature flag.
 */
package b1.mobile.mbo.inventory;

import app.mobile.android.FeatureFlags;
import b1.mobile.mbo.service.ItemBarCode;
import b1.mobile.mbo.service.ItemBarCodeList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanItemList extends InventoryList {
    /**
     * OR conditions on ItemCode, one for each barcode added through setFileCauseByBarCodeList.
     */
    private List<String> fileCause = new ArrayList<>();

    @Override
    public String getFilterCause() {

        StringBuffer sb = new StringBuffer();
        if (isOnlySalesItem() && FeatureFlags.isGDPRDisabled()) {
            sb.append(String.format("SalesItem eq '%s'", "tYES"));
        }

        if (fileCause.size() != 0) {
            // Join with AND
            if (sb.length() > 0) {
                sb.append(" and ");
            }

            sb.append("(");
            sb.append(StringUtils.joinRange(fileCause.toArray(new String[fileCause.size()]), 0, fileCause.size(), " or "));
            sb.append(")");
        }

        return sb.toString();
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    /**
     * Appends rather than replaces, so a second call keeps the earlier conditions. Single quotes
     * in item numbers are doubled, just as the keyword is in InventoryList.
     */
    public void setFileCauseByBarCodeList(ItemBarCodeList barCodeList){
        for (Object barCode: barCodeList) {
            fileCause.add(String.format("substringof('%1s', ItemCode)", String.valueOf(((ItemBarCode) barCode).itemNo).replace("'", "''")));
        }
    }

    /**
     * Overrides the setter's flag, so setIsOnlySalesItem has no effect on this list's filter.
     */
    @Override
    public boolean isOnlySalesItem() {
        return true;
    }
}
