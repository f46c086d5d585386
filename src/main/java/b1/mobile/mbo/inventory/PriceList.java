/*
 * Holds one price list's header fields, bound to API names through ApiMeta. toString returns the
 * name, which is null when it is not set.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class PriceList extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "BasePriceList")
    public String basePriceList;

    @BaseApi.ApiMeta(name = "IsGrossPrice")
    public String isGrossPrice;

    @BaseApi.ApiMeta(name = "PriceListName")
    public String priceListName;

    @BaseApi.ApiMeta(name = "PriceListNo")
    public String priceListNo;

    public PriceList() {

    }

    @Override
    public String toString() {
        return priceListName;
    }
}
