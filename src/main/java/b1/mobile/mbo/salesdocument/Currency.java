/*
 * Binds a currency's Code and Name properties to fields, giving the code as its key and the name
 * as its text.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Currency, keyed by code. CurrencyList also holds entries named "Local Currency" and
 * "System Currency".
 */
public class Currency extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    public Currency() {
    }

    public Currency(String code, String name) {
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
        // Entries such as "Local Currency" are shown by this name, whatever their code.
        return name;
    }
}
