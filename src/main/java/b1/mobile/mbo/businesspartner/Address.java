/*
 * Holds one business partner address as a business object. Its fields annotated with API names sit
 * next to fields without a mapping: stateName and countryName are display names, and
 * addressDescription, cardCode and isSetDefault are local values. updateAddressInfo fills the two
 * display names by looking up the country and state codes in the Countries and States singletons.
 * toString joins the street, city, state name, zip and country name, so the names show only after
 * that lookup, a setter, the full constructor or a copy has set them. copy builds a fresh instance
 * through copyFromAddress, which finishes by calling the base copyFrom.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Address extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "AddressName")
    public String addressName ;

    @BaseApi.ApiMeta(name = "Street")
    public String street ;

    @BaseApi.ApiMeta(name = "City")
    public String city ;

    @BaseApi.ApiMeta(name = "ZipCode")
    public String zipCode ;

    @BaseApi.ApiMeta(name = "Country")
    public String country ;

    @BaseApi.ApiMeta(name = "TaxCode")
    public String taxCode ;

    @BaseApi.ApiMeta(name = "AddressType")
    public String addressType ;

    @BaseApi.ApiMeta(name = "State")
    public String state ;

    /**
     * Has no API mapping and starts as an empty string, so toString prints nothing for it until
     * updateAddressInfo, setStateName or the full constructor sets it.
     */
    public String stateName = "";


    /**
     * Has no API mapping and starts empty; copyFromAddress carries it over to copies.
     */
    public String addressDescription = "";

    /**
     * Has no API mapping, and copyFromAddress does not assign it itself.
     */
    public String cardCode;

    @BaseApi.ApiMeta(name = "RowNum")
    public String rowNum;
    /**
     * Local flag with no API mapping; copyFromAddress does not assign it, so copy leaves it false
     * unless the base copyFrom sets it.
     */
    public boolean isSetDefault;

    /**
     * Display name for the country code, set by updateAddressInfo; while it is null, toString
     * prints an empty slot for it.
     */
    public String countryName;

    public  Address(){

    }

    /**
     * The new instance gets exactly what copyFromAddress assigns plus whatever the base copyFrom
     * carries over.
     */
    public Address copy() {
        Address cloneAddress = new Address();
        cloneAddress.copyFromAddress(this);
        return cloneAddress;
    }

    /*** The constructor. */
    public  Address(String stateName, String addressDescription, String cardCode, String rowNum, String state, String addressType, String addressName, String street, String city, String zipCode, String country, String taxCode, String countryName, boolean isSetDefault){
        // Sets both the codes and their display names directly, so no lookup runs; stateName and
        // countryName may disagree with state and country if the caller passes mismatched values.
        this.stateName = stateName;
        this.addressDescription = addressDescription;
        this.cardCode = cardCode;
        this.rowNum = rowNum;
        this.state = state;
        this.addressType = addressType;
        this.addressName = addressName;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
        this.country = country;
        this.taxCode = taxCode;
        this.countryName = countryName;
        this.isSetDefault = isSetDefault;
    }



    /**
     * The address name is the key, so two addresses with the same name report the same key value.
     */
    @Override
    public String getKeyValue() { return addressName;    }

    /**
     * @return The addressDescription
     */
    public String getAddressDescription() {
        return addressDescription;
    }

    /**
     * @return The addressName
     */
    public String getAddressName() {
        return addressName;
    }

    /**
     * @return The addressType
     */
    public String getAddressType() {
        return addressType;
    }

    /**
     * @return The cardCode
     */
    public String getCardCode() {
        return cardCode;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return The countryCode
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return The countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @return The isSetDefault
     */
    public boolean getIsSetDefault() {
        return isSetDefault;
    }

    /**
     * @return The rowNum
     */
    public String getRowNum() {
        return rowNum;
    }

    /**
     * @return The state
     */
    public String getState() {
        return state;
    }

    /**
     * @return The stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * @return The street
     */
    public String getStreet() {
        return street;
    }

    /**
     * @return The taxcode
     */
    public String getTaxCode() {
        return taxCode;
    }

    /**
     * @return The zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * @param addressDescription The addressDescription
     */
    public void setAddressDescription(String addressDescription) {
        this.addressDescription = addressDescription;
    }

    /**
     * @param addressName The addressName
     */
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * @param addressType The addressType
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * @param cardCode The cardCode
     */
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * @param city The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @param countryName The countryName
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * @param isSetDefault The isSetDefault
     */
    public void setIsSetDefault(boolean isSetDefault) {
        this.isSetDefault = isSetDefault;
    }

    /**
     * @param rowNum The rowNum
     */
    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * @param state The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @param stateName The stateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * @param street The street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * @param taxCode The taxcode
     */
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /**
     * @param zipCode The zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Each null becomes an empty string and the five values are always separated by single
        // spaces. For example, street "1 Main St" and city "Springfield" with the other three null
        // give "1 Main St Springfield" followed by three trailing spaces.
        return String.format("%s %s %s %s %s",
                street != null ? street : "",
                city != null ? city : "",
                stateName != null ? stateName : "",
                zipCode != null ? zipCode : "",
                countryName != null ? countryName : "");
    }

    public void updateAddressInfo(){
        // Overwrites both display names with the lookup results on every call, so it must run
        // again after country or state changes.
        countryName = Countries.getInstance().getCountryNameByCode(country);
        stateName = States.getInstance().getStateNameByCode(state);
    }

    public void copyFromAddress(Address addr) {
        // Assigns eleven address fields; taxCode, cardCode and isSetDefault are not assigned here.
        addressName = addr.addressName;
        country = addr.country;
        city = addr.city;
        zipCode = addr.zipCode;
        addressType =addr.addressType;
        state =addr.state;
        stateName = addr.stateName;
        street = addr.street;
        addressDescription = addr.addressDescription;
        rowNum = addr.rowNum;
        countryName = addr.countryName;
        // Base-class state is copied after the address fields, as the last step.
        super.copyFrom(addr);
    }

}
