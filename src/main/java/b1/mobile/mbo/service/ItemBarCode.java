/*
 * Item barcode record matched by a barcode lookup, with fields mapped to the API names in their
 * annotations. initData copies the item number and description into the generic code and
 * description fields.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;

/**
 * 条形码
 */
public class ItemBarCode extends BaseBarCode {

    @BaseApi.ApiMeta(name = "ItemNo")
    public String itemNo;
    @BaseApi.ApiMeta(name = "ItemDescription")
    public String itemDescription;
    @BaseApi.ApiMeta(name = "ItemGroupCode")
    public String itemGroupCode;
    @BaseApi.ApiMeta(name = "FreeText")
    public String freeText;
    @BaseApi.ApiMeta(name = "Barcode")
    public String barcode;
    @BaseApi.ApiMeta(name = "UoMEntry")
    public String uoMEntry;
    @BaseApi.ApiMeta(name = "AbsEntry")
    public String absEntry;


    @Override
    public void initData() {
        this.code = itemNo;
        this.desc = itemDescription;
    }

    @Override
    public String toString() {
        // Example: item A100 described as Pump gives "A100: Pump".
        return String.format("%s: %s", this.itemNo, this.itemDescription);
    }
}
