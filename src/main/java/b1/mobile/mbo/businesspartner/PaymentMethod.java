package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A payment method of a business partner.
 */
public class PaymentMethod extends BaseBusinessObject {

    /**
     * Also the key value. rowNumber and bpCode are not part of it.
     */
    @BaseApi.ApiMeta(name = "PaymentMethodCode")
    public String paymentMethodCode;

    @BaseApi.ApiMeta(name = "RowNumber")
    public String rowNumber;

    @BaseApi.ApiMeta(name = "BPCode")
    public String bpCode;

    public PaymentMethod(){
    }

    public PaymentMethod (String paymentMethodCode, String rowNumber, String bpCode){
        this.paymentMethodCode = paymentMethodCode;
        this.rowNumber = rowNumber;
        this.bpCode = bpCode;
    }

    /**
     * get the bpCode.
     *
     * @return the bpCode.
     */
    public String getBpCode() {
        return this.bpCode;
    }

    /**
     * get primary key value.
     *
     * @return primary key value.
     */
    @Override
    public String getKeyValue() {
        // Two partners using the same method code produce the same key value even with different
        // bpCode or rowNumber.
        return paymentMethodCode;
    }

    /**
     * get the paymentMethodCode.
     *
     * @return the paymentMethodCode.
     */
    public String getPaymentMethodCode() {
        return this.paymentMethodCode;
    }
    /**
     * get the rowNumber.
     *
     * @return the rowNumber.
     */
    public String getRowNumber() {
        return this.rowNumber;
    }
    /**
     * set the bpCode.
     *
     * @param  bpCode The bpCode.
     */
    public void setBpCode(String bpCode) {
        this.bpCode = bpCode;
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }
    /**
     * set the rowNumber.
     *
     * @param rowNum The rowNumber.
     */
    public void setRowNumber(String rowNum) {
        this.rowNumber = rowNum;
    }

    @Override
    public String toString(){
        // Display text is the code itself; null if unset.
        return this.paymentMethodCode;
    }
}
