/*
 * Binds a state's Code, Country and Name properties to fields. States.getCountryStates picks a
 * country's states by the country field, and States.getStateNameByCode looks up a name by code.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * State of a country; a code is unique only within its country.
 */
public class State extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Country")
    public String country;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    public State() {
    }

    public State(String code, String country, String name) {
        this.code = code;
        this.country = country;
        this.name = name;
    }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public String getKeyValue() {
        // Only the code is returned, without the country, so states with the same code in
        // different countries give equal keys.
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
