/*
 * Maps the server's Code and Name properties to fields. id has no ApiMeta annotation, so it is
 * filled through the constructor or setter, not from those properties.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Shipping type. id is the local key (Inventory.shipTypeId); code is the server's code.
 */
public class ShippingType extends BaseBusinessObject {

    /**
     * Local key, separate from the server code; null after the no-argument constructor.
     */
    public Long id;

    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    public ShippingType() {
    }

    public ShippingType(Long id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public String getKeyValue() {
        // Returns the server code, not the local id, so comparisons by key compare codes.
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
