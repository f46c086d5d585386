/*
 * Abstract base for a list of document lines with its totals; the constructor creates an empty
 * DocumentInfo and an empty line list. There are ten total fields, each a raw value paired with a
 * Formatted string. createOrderInfo and setOrderInfo move these totals to and from
 * BaseSalesDocument.OrderInfo.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.dao.access.DataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;

import java.util.ArrayList;

public abstract class BaseItemList extends BaseBusinessObject
{
    public DocumentInfo documentInfo;
    public ArrayList<DocumentLine> documentLines;
    public String TotalBeforeDiscount;
    public String TotalBeforeDiscountFormatted;
    public String DiscountPercent;
    public String DiscountPercentFormatted;
    public String TotalDiscount;
    public String TotalDiscountFormatted;
    public String VatSum;
    public String VatSumFormatted;
    public String DocTotal;
    public String DocTotalFormatted;
    /**
     * The constructor does not create these two addresses, so they stay null until assigned.
     */
    public Address billToAddress;
    public Address shipToAddress;

    public BaseItemList()
    {
        documentInfo = new DocumentInfo();
        documentLines = new ArrayList<DocumentLine>();
    }

    /**
     * Builds a fresh OrderInfo from the ten totals, sharing the same String references. Lines,
     * addresses and documentInfo are not carried over.
     */
    public BaseSalesDocument.OrderInfo createOrderInfo()
    {
        BaseSalesDocument.OrderInfo orderInfo = new BaseSalesDocument.OrderInfo();
        orderInfo.TotalBeforeDiscount = this.TotalBeforeDiscount;
        orderInfo.TotalBeforeDiscountFormatted = this.TotalBeforeDiscountFormatted;
        orderInfo.DiscountPercent = this.DiscountPercent;
        orderInfo.DiscountPercentFormatted = this.DiscountPercentFormatted;
        orderInfo.TotalDiscount = this.TotalDiscount;
        orderInfo.TotalDiscountFormatted = this.TotalDiscountFormatted;
        orderInfo.VatSum = this.VatSum;
        orderInfo.VatSumFormatted = this.VatSumFormatted;
        orderInfo.DocTotal = this.DocTotal;
        orderInfo.DocTotalFormatted = this.DocTotalFormatted;
        return orderInfo;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() { return null; }

    /**
     * Mirror of createOrderInfo: overwrites all ten totals from orderInfo, including with nulls,
     * and orderInfo must be non-null. Calling createOrderInfo and then setOrderInfo leaves the
     * totals unchanged.
     */
    public void setOrderInfo(BaseSalesDocument.OrderInfo orderInfo)
    {
        this.TotalBeforeDiscount = orderInfo.TotalBeforeDiscount;
        this.TotalBeforeDiscountFormatted = orderInfo.TotalBeforeDiscountFormatted;
        this.DiscountPercent = orderInfo.DiscountPercent;
        this.DiscountPercentFormatted = orderInfo.DiscountPercentFormatted;
        this.TotalDiscount = orderInfo.TotalDiscount;
        this.TotalDiscountFormatted = orderInfo.TotalDiscountFormatted;
        this.VatSum = orderInfo.VatSum;
        this.VatSumFormatted = orderInfo.VatSumFormatted;
        this.DocTotal = orderInfo.DocTotal;
        this.DocTotalFormatted = orderInfo.DocTotalFormatted;
    }
}
