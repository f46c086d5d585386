/*
 * Equipment card record returned by a serial-number lookup, with each field mapped to the API name
 * in its annotation. initData copies the item number and description into the generic code and
 * description fields of the barcode base class.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;

public class CustomerEquipmentCard extends BaseBarCode {

    @BaseApi.ApiMeta(name = "CustomerCode")
    public String customerCode;
    @BaseApi.ApiMeta(name = "InternalSerialNum")
    public String internalSerialNum;
    @BaseApi.ApiMeta(name = "ItemCode")
    public String itemNo;
    @BaseApi.ApiMeta(name = "ItemDescription")
    public String itemDescription;
    @BaseApi.ApiMeta(name = "ItemGroupCode")
    public String ItemGroupCode;
    @BaseApi.ApiMeta(name = "EquipmentCardNum")
    public String equipmentCardNum;
    @BaseApi.ApiMeta(name = "ManufacturerSerialNum")
    public String manufacturerSerialNum;
    @BaseApi.ApiMeta(name = "StatusOfSerialNumber")
    public String statusOfSerialNumber;

    @Override
    public void initData() {
        this.code = itemNo;
        this.desc = itemDescription;
    }

    @Override
    public String toString() {
        // Example: item A100 described as Pump gives "A100: Pump"; a null field prints as null.
        return String.format("%s: %s", this.itemNo, this.itemDescription);
    }
}
