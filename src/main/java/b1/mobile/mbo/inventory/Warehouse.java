/*
 * Holds a warehouse's code and name, read from the WarehouseCode and WarehouseName properties
 * rather than Code and Name. The code is the key and the name is the display text.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Warehouse, identified by code.
 */
public class Warehouse extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "WarehouseCode")
    public String code;

    @BaseApi.ApiMeta(name = "WarehouseName")
    public String name;

    public Warehouse() {
    }

    public Warehouse(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // Null until a name is set.
        return name;
    }
}
