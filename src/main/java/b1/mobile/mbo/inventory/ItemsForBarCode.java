/*
 * Represents an item-list request that carries barcodes as a JSON array under the API name
 * Barcodes; addBarCode appends one barcode at a time.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import org.json.JSONArray;

public class ItemsForBarCode extends BaseBusinessObjectList<Inventory> {


    @BaseApi.ApiMeta(name = "Barcodes")
    public JSONArray barcodeStr = new JSONArray();

    public ItemsForBarCode() {

    }

    public JSONArray getBarcodeStr() {
        return barcodeStr;
    }

    public void setBarcodeStr(JSONArray barcodeStr) {
        this.barcodeStr = barcodeStr;
    }

    /**
     * Appends to the end of the array without checking for duplicates.
     */
    public void addBarCode(String barCode) {
        barcodeStr.put(barCode);
    }
}
