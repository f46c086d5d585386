/*
 * Holds one item's stock figures in a single warehouse, bound to API fields through ApiMeta and
 * kept as strings. getAvailableQty parses them to compute the available quantity, and
 * getWarehouseNameDisplay builds a code-and-name label.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

public class ItemWarehouse extends BaseBusinessObject {

    /**
     * Has no ApiMeta name and is set through the constructor or setItemId.
     */
    public Long itemId;

    @BaseApi.ApiMeta(name = "InStock")
    public String inStock;

    @BaseApi.ApiMeta(name = "Ordered")
    public String ordered;

    /**
     * The field is spelled commited but is bound to the API name Committed.
     */
    @BaseApi.ApiMeta(name = "Committed")
    public String commited;

    @BaseApi.ApiMeta(name = "WarehouseCode")
    public String warehouseCode;

    @BaseApi.ApiMeta(name = "WarehouseName")
    public String warehouseName;

    public ItemWarehouse() {

    }

    public ItemWarehouse(Long itemId, String inStock, String ordered, String commited, String warehouseCode,
                         String warehouseName) {
        this.itemId = itemId;
        this.inStock = inStock;
        this.ordered = ordered;
        this.commited = commited;
        this.warehouseCode = warehouseCode;
        this.warehouseName = warehouseName;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getInStock() {
        return inStock;
    }

    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    public String getOrdered() {
        return ordered;
    }

    public void setOrdered(String ordered) {
        this.ordered = ordered;
    }

    public String getCommited() {
        return commited;
    }

    public void setCommited(String commited) {
        this.commited = commited;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Code 01 with a null name gives "01 - ". With no code, the name is returned alone, which may
     * itself be null.
     */
    public String getWarehouseNameDisplay() {
        if (warehouseCode != null) {
            return warehouseCode
                    + " - "
                    + (warehouseName != null ? warehouseName : "");
        } else {
            return warehouseName;
        }
    }

    /**
     * Computes in stock plus ordered minus committed. Each term is parsed on its own: a null value
     * is skipped, and an unparsable value is logged and skipped, so the other terms still count.
     * For example, 10, 5 and 3 give 12.0, returned as the string "12.0".
     */
    public String getAvailableQty() {
        double result = 0.0;
        try {
            if (inStock != null) result += Double.parseDouble(inStock);
        } catch (NumberFormatException e) {
            Logger.error(e,e.getMessage());
        }

        try {
            if (ordered != null) result += Double.parseDouble(ordered);
        } catch (NumberFormatException e) {
            Logger.error(e,e.getMessage());
        }

        try {
            if (commited != null) result -= Double.parseDouble(commited);
        } catch (NumberFormatException e) {
            Logger.error(e,e.getMessage());
        }

        return result + "";
    }

    /**
     * Returns the raw string without parsing it, unlike getAvailableQty.
     */
    public String getOnHandQty() {
        return inStock;
    }

    public String getCommittedQty() {
        return commited;
    }

    public String getOnOrderQty() {
        return ordered;

    }
}
