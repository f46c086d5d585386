/*
 * Header of a business document as exchanged with the API, with each public field bound through
 * its ApiMeta name to one property. It covers numbering, dates, partner, contact, addresses,
 * payment, sales person, status and project, plus totals, VAT, discounts and rounding in several
 * currency variants. It also holds the nested document lines and approval requests. It returns
 * null for its read data access class, so it supplies no reader of its own and is filled only by
 * whatever maps data into it.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.List;

public class DocumentInfo extends BaseBusinessObject {
    /**
     * Only this entry number is a Long; every other scalar field, including dates, amounts and the
     * document number, is kept as the raw string from the API. Any numeric or date parsing is
     * therefore left to the code that reads these fields.
     */
    @BaseApi.ApiMeta(name = "DocEntry")
    public Long docEntry;

    @BaseApi.ApiMeta(name = "DocNum")
    public String docNum;

    @BaseApi.ApiMeta(name = "DocType")
    public String docType;

    @BaseApi.ApiMeta(name = "DocCurrency")
    public String docCurrency;

    @BaseApi.ApiMeta(name = "DocDate")
    public String docDate;

    @BaseApi.ApiMeta(name = "DocDueDate")
    public String docDueDate;

    @BaseApi.ApiMeta(name = "TaxDate")
    public String taxDate;

    /**
     * Totals, VAT sums, discounts and rounding differences each come as a plain value plus a
     * foreign and a system variant, suffixed Fc/Sys or FC/SC depending on the API name.
     */
    @BaseApi.ApiMeta(name = "DocTotal")
    public String docTotal;

    @BaseApi.ApiMeta(name = "DocTotalFc")
    public String docTotalFc;

    @BaseApi.ApiMeta(name = "DocTotalSys")
    public String docTotalSys;

    /**
     * The Java field names differ from the API names here and for the two address fields below, so
     * any lookup by API name must use the ApiMeta value, not the field name.
     */
    @BaseApi.ApiMeta(name = "BusinessPartner")
    public String bp;

    @BaseApi.ApiMeta(name = "BPLName")
    public String branchName;

    @BaseApi.ApiMeta(name = "BPL_IDAssignedToInvoice")
    public String branchId;

    @BaseApi.ApiMeta(name = "CardCode")
    public String cardCode;

    @BaseApi.ApiMeta(name = "CardName")
    public String cardName;

    @BaseApi.ApiMeta(name = "ContactPersonCode")
    public String contactPersonCode;

    @BaseApi.ApiMeta(name = "ContactPersonName")
    public String contactPersonName;

    @BaseApi.ApiMeta(name = "Address")
    public String billTo;

    @BaseApi.ApiMeta(name = "Address2")
    public String shipTo;

    @BaseApi.ApiMeta(name = "ShipToCode")
    public String shipToCode;

    @BaseApi.ApiMeta(name = "PayToCode")
    public String payToCode;

    @BaseApi.ApiMeta(name = "PaymentMethod")
    public String paymentMethod;

    @BaseApi.ApiMeta(name = "PaymentGroupCode")
    public String paymentGroupCode;

    @BaseApi.ApiMeta(name = "PaymentGroupName")
    public String paymentGroupName;

    @BaseApi.ApiMeta(name = "SalesPersonCode")
    public String salesPersonCode;

    @BaseApi.ApiMeta(name = "SalesPersonName")
    public String salesPersonName;

    /**
     * Status and the cancelled flag are stored exactly as received; nothing here checks or
     * converts them.
     */
    @BaseApi.ApiMeta(name = "DocumentStatus")
    public String documentStatus;

    @BaseApi.ApiMeta(name = "Cancelled")
    public String cancelled;

    @BaseApi.ApiMeta(name = "NumAtCard")
    public String numAtCard;

    @BaseApi.ApiMeta(name = "Series")
    public String series;

    @BaseApi.ApiMeta(name = "Comments")
    public String comments;

    @BaseApi.ApiMeta(name = "Project")
    public String project;

    @BaseApi.ApiMeta(name = "DiscountPercent")
    public String discountPercent;

    @BaseApi.ApiMeta(name = "VatSum")
    public String vatSum;

    @BaseApi.ApiMeta(name = "VatSumFc")
    public String vatSumFc;

    @BaseApi.ApiMeta(name = "VatSumSys")
    public String vatSumSys;

    @BaseApi.ApiMeta(name = "TotalDiscount")
    public String totalDiscount;

    @BaseApi.ApiMeta(name = "TotalDiscountFC")
    public String totalDiscountFC;

    @BaseApi.ApiMeta(name = "TotalDiscountSC")
    public String totalDiscountSC;

    @BaseApi.ApiMeta(name = "RoundingDiffAmount")
    public String roundingDiffAmount;

    @BaseApi.ApiMeta(name = "RoundingDiffAmountFC")
    public String roundingDiffAmountFC;

    @BaseApi.ApiMeta(name = "RoundingDiffAmountSC")
    public String roundingDiffAmountSC;

    @BaseApi.ApiMeta(name = "TotalGrossProfit")
    public String totalGrossProfit;

    @BaseApi.ApiMeta(name = "ObjType")
    public String objType;

    @BaseApi.ApiMeta(name = "TransportationCode")
    public String transportationCode;

    /**
     * Typed to the abstract DocumentLine, so each element is one of its concrete subclasses.
     */
    @BaseApi.ApiMeta(name = "DocumentLines")
    public List<DocumentLine> documentLines;

    @BaseApi.ApiMeta(name = "Document_ApprovalRequests")
    public List<ApprovalRequest> approvalRequests;

    /**
     * Returning null means this object names no read access class of its own.
     */
    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }
}
