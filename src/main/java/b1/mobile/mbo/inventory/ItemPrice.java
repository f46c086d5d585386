/*
 * Represents one price of an item in one price list, with API field names bound through ApiMeta
 * annotations and the values kept as strings. getPriceDisplay and toString combine price and
 * currency for display.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class ItemPrice extends BaseBusinessObject {
    /**
     * Unlike the other fields it has no ApiMeta name, so it is set through the constructor or
     * setItemId.
     */
    public Long itemId;
    @BaseApi.ApiMeta(name = "BasePriceList")
    public String basePriceList;
    @BaseApi.ApiMeta(name = "Currency")
    public String currency;
    @BaseApi.ApiMeta(name = "Price")
    public String price;
    @BaseApi.ApiMeta(name = "IsGrossPrice")
    public String isGrossPrice;
    @BaseApi.ApiMeta(name = "PriceList")
    public String priceList;
    @BaseApi.ApiMeta(name = "PriceListName")
    public String priceListName;

    public ItemPrice() {

    }

    /**
     * Assigns every field directly, in parameter order.
     */
    public ItemPrice(Long itemId, String basePriceList, String currency,
                     String price, String isGrossPrice, String priceList, String priceListName) {
        this.itemId = itemId;
        this.basePriceList = basePriceList;
        this.currency = currency;
        this.price = price;
        this.isGrossPrice = isGrossPrice;
        this.priceList = priceList;
        this.priceListName = priceListName;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getBasePriceList() {
        return basePriceList;
    }

    public void setBasePriceList(String basePriceList) {
        this.basePriceList = basePriceList;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsGrossPrice() {
        return isGrossPrice;
    }

    public void setIsGrossPrice(String isGrossPrice) {
        this.isGrossPrice = isGrossPrice;
    }

    public String getPriceList() {
        return priceList;
    }

    public void setPriceList(String priceList) {
        this.priceList = priceList;
    }

    public String getPriceListName() {
        return priceListName;
    }

    public void setPriceListName(String priceListName) {
        this.priceListName = priceListName;
    }


    /**
     * A null or empty price gives an empty string. Otherwise the result is the formatted amount, a
     * space and the currency; for example, price 12.5 with currency EUR gives the formatAmount
     * output followed by " EUR".
     */
    public String getPriceDisplay() {
        String priceDisplay = "";
        if (!StringUtils.isEmpty(price)) {
            priceDisplay = StringUtils.formatAmount(price) + " " + currency;
        }
        return priceDisplay;
    }

    @Override
    public String toString() {
        // There is no separator, so currency USD and price 10 give USD10, and a null field prints
        // as null.
        return String.format("%s%s", currency, price);
    }
}
