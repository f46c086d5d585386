package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Fiscal tax identifier of a business partner. Both fields map to the API properties TaxId0 and
 * BPCode.
 */
public class BPFiscalTaxID extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "TaxId0")
    public String taxId0;
    @BaseApi.ApiMeta(name = "BPCode")
    public String BPCode;

    public BPFiscalTaxID(){

    }

    public BPFiscalTaxID(String taxId0, String BPCode) {
        this.taxId0 = taxId0;
        this.BPCode = BPCode;
    }

    /**
     * get the BPCode.
     * @return the BPCode.
     */
    public String getBPCode(){
        return this.BPCode;
    }

    /**
     * get the TaxId0.
     * @return the TaxId0.
     */
    public String getTaxId0() {
        return this.taxId0;
    }

    /**
     * Set the BPCode.
     * @param BPCode The BPCode.
     */
    public void setBPCode(String BPCode){
        this.BPCode = BPCode;
    }

    public void setTaxId0(String taxId0){
        this.taxId0 = taxId0;
    }
}
