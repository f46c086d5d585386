/*
 * Holds a generic document's header values, lines, business partner, attachment and approval
 * requests in public fields, each tagged with an ApiMeta property name, and exposes them through
 * the getters and setters BaseSalesDocument declares. deserializeFromString lets the superclass
 * parse the JSON first and then rebuilds documentLines from the DocumentLines array. It builds
 * SalesOrderLine objects when objType is "17" and SalesQuotationLine objects otherwise, so objType
 * must hold its final value before the lines are parsed. A separate copy-from flag has no ApiMeta
 * tag and is read through two accessors. The partner id, user field metadata and new-line hooks
 * return fixed values and store nothing.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.annotation.FieldLabel;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for general use document.
 */
public class BaseOtherDocument extends BaseSalesDocument {
	
	/**
	 * Starts false and changes only through setBCopyFrom. getBCopyFrom and isCopyFromDoc both
	 * return it. Unlike the document fields below, it has no ApiMeta tag.
	 */
	private boolean bCopyFrom = false;
	
	public boolean getBCopyFrom() {
		return bCopyFrom;
	}

	/**
	 * getBusinessPartner and setBusinessPartner read and replace this reference. The numeric
	 * partner id accessors further down never touch it.
	 */
	@BaseApi.ApiMeta(name = "BusinessPartner")
	public BusinessPartner bp; 
	
	@BaseApi.ApiMeta(name = "Attachment")
	public Attachment attachment;
	
	/**
	 * Typed as ArrayList rather than List so that it matches the overridden getApprovalRequests
	 * and setApprovalRequests signatures, whose parameter and return types use ArrayList.
	 */
	@BaseApi.ApiMeta(name = "Document_ApprovalRequests")
	@FieldLabel(value = "setApprovalRemarks")
	public ArrayList<ApprovalRequest> approvalRequests;
	
	@BaseApi.ApiMeta(name = "AuthorizationStatus")
	public String   authorizationStatus   ;
	/**
	 * Some Java names differ from their ApiMeta property names: billTo maps to Address and,
	 * further down, shipTo maps to Address2. Searches by property name must use the ApiMeta value.
	 */
	@BaseApi.ApiMeta(name	= "Address"          )
	public String   billTo                ;
	/**
	 * Held as a String, the same form that BusinessPlace.bplID and
	 * BusinessPlaceList.getBONameByCode use. A branch id stored here can be looked up there to get
	 * its name.
	 */
	@BaseApi.ApiMeta(name	= "BPL_IDAssignedToInvoice")
	public String   branchId            ;

	@BaseApi.ApiMeta(name	= "BPLName"          )
	public String   branchName            ;
	
	@BaseApi.ApiMeta(name = "Cancelled"             )
	public String   cancelled             ;
	@BaseApi.ApiMeta(name	= "CardCode"         )
	public String   cardCode              ;
	@BaseApi.ApiMeta(name = "CardName"            )
	public String   cardName              ;
	
	@BaseApi.ApiMeta(name = "Comments"            )
	public String   comments              ;
	@BaseApi.ApiMeta(name = "ContactPersonCode"   )
	public String   contactPersonCode     ; 
	

	@BaseApi.ApiMeta(name = "ContactPersonName"   )
	public String   contactPersonName     ;
	@BaseApi.ApiMeta(name = "DiscountPercent"     )
	public String   discountPercent       ;
	@BaseApi.ApiMeta(name = "DocCurrency"         )
	public String   docCurrency           ;
	@BaseApi.ApiMeta(name = "DocDate"             )
	public String   docDate               ;
	
	@BaseApi.ApiMeta(name = "DocDueDate"          )
	public String   docDueDate            ;
	/**
	 * docEntry is the only Long field, and docTotal, docTotalFc and docTotalSys are the only
	 * Double fields. Every other amount, including the VL, FC and SC variants, is kept as a
	 * String.
	 */
	@BaseApi.ApiMeta(name = "DocEntry"            )
	public Long     docEntry              ;
	@BaseApi.ApiMeta(name = "DocNum"              )
	public String   docNum                ;
    @BaseApi.ApiMeta(name = "DocTotal"            )
	public Double   docTotal              ;
    
	@BaseApi.ApiMeta(name = "DocTotalFc"         )
	public Double   docTotalFc            ;
	
	@BaseApi.ApiMeta(name = "DocTotalSys"         )
	public Double   docTotalSys           ;
	@BaseApi.ApiMeta(name = "DocTotalVL"          )
	public String   docTotalVL            ;
	
	@BaseApi.ApiMeta(name = "DocType"             )
	public String   docType               ;
	/**
	 * deserializeFromString and setDocumentLineList both replace this list as a whole. Its element
	 * class, SalesOrderLine or SalesQuotationLine, depends on objType at parse time.
	 */
	@BaseApi.ApiMeta(name = "DocumentLines")
	public List<DocumentLine> documentLines;
	

	@BaseApi.ApiMeta(name = "DocumentStatus"     )
	public String   documentStatus        ;
	@BaseApi.ApiMeta(name = "NumAtCard"           )
	public String   numAtCard             ;
	/**
	 * Evaluated during construction. getDocumentType in this class returns objType itself, so the
	 * starting value comes from a subclass override of getDocumentType if there is one, and is
	 * null otherwise.
	 */
	@BaseApi.ApiMeta(name = "ObjType"              )
	public String   objType                = getDocumentType();
	@BaseApi.ApiMeta(name = "PaidToDate"          )
	public String   paidToDate            ;
	@BaseApi.ApiMeta(name = "PaidToDateFC"        )
	public String   paidToDateFC          ;
	@BaseApi.ApiMeta(name = "PaidToDateSys"       )
	public String   paidToDateSys         ;  
	@BaseApi.ApiMeta(name = "PaidToDateVL"        )
	public String   paidToDateVL          ;   
	@BaseApi.ApiMeta(name = "PayToCode"           )
	public String   payToCode             ;   
	@BaseApi.ApiMeta(name = "PaymentGroupCode"    )
	public String   paymentGroupCode      ; 

	@BaseApi.ApiMeta(name = "PaymentGroupName"    )
	public String   paymentGroupName      ;
	@BaseApi.ApiMeta(name = "PaymentMethod"       )
	public String   paymentMethod         ;
	@BaseApi.ApiMeta(name = "PriceMode"           )
	public String   priceMode             ;
	@BaseApi.ApiMeta(name = "Project"             )
	public String   project               ;
		

	@BaseApi.ApiMeta(name = "Reference1"          )
	public String   reference1            ;
	@BaseApi.ApiMeta(name = "RoundingDiffAmount"  )
	public String   roundingDiffAmount    ;
	@BaseApi.ApiMeta(name = "RoundingDiffAmountFC")
	public String   roundingDiffAmountFC  ;  
	@BaseApi.ApiMeta(name = "RoundingDiffAmountSC")
	public String   roundingDiffAmountSC  ;  
	@BaseApi.ApiMeta(name = "RoundingVL"          )
	public String   roundingVL            ; 
	@BaseApi.ApiMeta(name = "SalesPersonCode"     )
	public String   salesPersonCode       ; 
	
	@BaseApi.ApiMeta(name = "SalesPersonName"     )
	public String   salesPersonName       ;
	@BaseApi.ApiMeta(name = "Series"              )
	public String   series                ;
	@BaseApi.ApiMeta(name = "SeriesName"         )
	public String   seriesName            ;
	@BaseApi.ApiMeta(name = "Address2"            )
	public String   shipTo                ;
	
	@BaseApi.ApiMeta(name = "ShipToCode"          )
	public String   shipToCode            ;
	@BaseApi.ApiMeta(name = "TaxDate"             )
	public String   taxDate               ;
	@BaseApi.ApiMeta(name = "TotalBeforeDiscountVL")
	public String   totalBeforeDiscountVL ;
	
	@BaseApi.ApiMeta(name = "TotalDiscount"       )
	public String   totalDiscount         ;
	@BaseApi.ApiMeta(name = "TotalDiscountFC"     )
	public String   totalDiscountFC       ; 
	@BaseApi.ApiMeta(name = "TotalDiscountSC"     )
	public String   totalDiscountSC       ; 
	@BaseApi.ApiMeta(name = "TotalDiscountVL"     )
	public String   totalDiscountVL       ; 
	@BaseApi.ApiMeta(name = "TotalGrossProfit"    )
	public String   totalGrossProfit      ;  
	@BaseApi.ApiMeta(name = "TransportationCode"  )
	public String   transportationCode    ;
	@BaseApi.ApiMeta(name = "VatSum"              )
	public String   vatSum                ;
	@BaseApi.ApiMeta(name = "VatSumFc"            )
	public String   vatSumFc              ;
    
	@BaseApi.ApiMeta(name = "VatSumSys"           )
	public String   vatSumSys             ;
	@BaseApi.ApiMeta(name = "VatSumVL"            )
	public String   vatSumVL              ;   

	/**
	 * Each accessor from here through setVatSumVL only reads or writes its matching public field,
	 * with no validation, conversion or null handling. Assigning the field directly has the same
	 * effect as calling the setter.
	 */
	@Override
	public String getBranchId() {
		return branchId;
	}

	@Override
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	@Override
	public String getAuthorizationStatus() {
		return authorizationStatus;
	}

	@Override
	public void setAuthorizationStatus(String authorizationStatus) {
		this.authorizationStatus = authorizationStatus;
	}

	@Override
	public String getBranchName() {
		return branchName;
	}

	@Override
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	@Override
	public String getBillTo() {
		return billTo;
	}

	@Override
	public void setBillTo(String billTo) {
		this.billTo = billTo;
	}

	@Override
	public String getCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(String cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public String getCardCode() {
		return cardCode;
	}

	@Override
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	@Override
	public String getCardName() {
		return cardName;
	}

	@Override
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	@Override
	public String getComments() {
		return comments;
	}

	@Override
	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public String getContactPersonCode() {
		return contactPersonCode;
	}

	@Override
	public void setContactPersonCode(String contactPersonCode) {
		this.contactPersonCode = contactPersonCode;
	}

	@Override
	public String getContactPersonName() {
		return contactPersonName;
	}

	@Override
	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	@Override
	public String getDiscountPercent() {
		return discountPercent;
	}

	@Override
	public void setDiscountPercent(String discountPercent) {
		this.discountPercent = discountPercent;
	}

	@Override
	public String getDocCurrency() {
		return docCurrency;
	}

	@Override
	public void setDocCurrency(String docCurrency) {
		this.docCurrency = docCurrency;
	}

	@Override
	public String getDocDate() {
		return docDate;
	}

	@Override
	public void setDocDate(String docDate) {
		this.docDate = docDate;
	}

	@Override
	public String getDocDueDate() {
		return docDueDate;
	}

	@Override
	public void setDocDueDate(String docDueDate) {
		this.docDueDate = docDueDate;
	}

	@Override
	public Long getDocEntry() {
		return docEntry;
	}

	@Override
	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}

	@Override
	public String getDocNum() {
		return docNum;
	}

	@Override
	public void setDocNum(String docNum) {
		this.docNum = docNum;
	}

	@Override
	public Double getDocTotal() {
		return docTotal;
	}

	@Override
	public void setDocTotal(Double docTotal) {
		this.docTotal = docTotal;
	}

	@Override
	public Double getDocTotalFc() {
		return docTotalFc;
	}

	@Override
	public void setDocTotalFc(Double docTotalFc) {
		this.docTotalFc = docTotalFc;
	}

	@Override
	public Double getDocTotalSys() {
		return docTotalSys;
	}

	@Override
	public void setDocTotalSys(Double docTotalSys) {
		this.docTotalSys = docTotalSys;
	}

	@Override
	public String getDocTotalVL() {
		return docTotalVL;
	}

	@Override
	public void setDocTotalVL(String docTotalVL) {
		this.docTotalVL = docTotalVL;
	}

	@Override
	public String getDocType() {
		return docType;
	}

	@Override
	public void setDocType(String docType) {
		this.docType = docType;
	}

	@Override
	public String getDocumentStatus() {
		return documentStatus;
	}

	@Override
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	@Override
	public String getNumAtCard() {
		return numAtCard;
	}

	@Override
	public void setNumAtCard(String numAtCard) {
		this.numAtCard = numAtCard;
	}

	@Override
	public String getObjType() {
		return objType;
	}

	@Override
	public void setObjType(String objType) {
		this.objType = objType;
	}

	@Override
	public String getPaidToDate() {
		return paidToDate;
	}

	@Override
	public void setPaidToDate(String paidToDate) {
		this.paidToDate = paidToDate;
	}

	@Override
	public String getPaidToDateFC() {
		return paidToDateFC;
	}

	@Override
	public void setPaidToDateFC(String paidToDateFC) {
		this.paidToDateFC = paidToDateFC;
	}

	@Override
	public String getPaidToDateSys() {
		return paidToDateSys;
	}

	@Override
	public void setPaidToDateSys(String paidToDateSys) {
		this.paidToDateSys = paidToDateSys;
	}

	@Override
	public String getPaidToDateVL() {
		return paidToDateVL;
	}

	@Override
	public void setPaidToDateVL(String paidToDateVL) {
		this.paidToDateVL = paidToDateVL;
	}

	@Override
	public String getPayToCode() {
		return payToCode;
	}

	@Override
	public void setPayToCode(String payToCode) {
		this.payToCode = payToCode;
	}

	@Override
	public String getPaymentGroupCode() {
		return paymentGroupCode;
	}

	@Override
	public void setPaymentGroupCode(String paymentGroupCode) {
		this.paymentGroupCode = paymentGroupCode;
	}

	@Override
	public String getPaymentGroupName() {
		return paymentGroupName;
	}

	@Override
	public void setPaymentGroupName(String paymentGroupName) {
		this.paymentGroupName = paymentGroupName;
	}

	@Override
	public String getPaymentMethod() {
		return paymentMethod;
	}

	@Override
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	@Override
	public String getPriceMode() {
		return priceMode;
	}

	@Override
	public void setPriceMode(String priceMode) {
		this.priceMode = priceMode;
	}

	@Override
	public String getProject() {
		return project;
	}

	@Override
	public void setProject(String project) {
		this.project = project;
	}

	@Override
	public String getReference1() {
		return reference1;
	}

	@Override
	public String getRoundingDiffAmount() {
		return roundingDiffAmount;
	}

	@Override
	public void setRoundingDiffAmount(String roundingDiffAmount) {
		this.roundingDiffAmount = roundingDiffAmount;
	}

	@Override
	public String getRoundingDiffAmountFC() {
		return roundingDiffAmountFC;
	}

	@Override
	public void setRoundingDiffAmountFC(String roundingDiffAmountFC) {
		this.roundingDiffAmountFC = roundingDiffAmountFC;
	}

	@Override
	public String getRoundingDiffAmountSC() {
		return roundingDiffAmountSC;
	}

	@Override
	public void setRoundingDiffAmountSC(String roundingDiffAmountSC) {
		this.roundingDiffAmountSC = roundingDiffAmountSC;
	}

	@Override
	public String getRoundingVL() {
		return roundingVL;
	}

	@Override
	public void setRoundingVL(String roundingVL) {
		this.roundingVL = roundingVL;
	}

	@Override
	public String getSalesPersonCode() {
		return salesPersonCode;
	}

	@Override
	public void setSalesPersonCode(String salesPersonCode) {
		this.salesPersonCode = salesPersonCode;
	}

	@Override
	public String getSalesPersonName() {
		return salesPersonName;
	}

	@Override
	public void setSalesPersonName(String salesPersonName) {
		this.salesPersonName = salesPersonName;
	}

	@Override
	public String getSeries() {
		return series;
	}

	@Override
	public void setSeries(String series) {
		this.series = series;
	}

	@Override
	public String getSeriesName() {
		return seriesName;
	}

	@Override
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	@Override
	public String getShipTo() {
		return shipTo;
	}

	@Override
	public void setShipTo(String shipTo) {
		this.shipTo = shipTo;
	}

	@Override
	public String getShipToCode() {
		return shipToCode;
	}

	@Override
	public void setShipToCode(String shipToCode) {
		this.shipToCode = shipToCode;
	}

	@Override
	public String getTaxDate() {
		return taxDate;
	}

	@Override
	public void setTaxDate(String taxDate) {
		this.taxDate = taxDate;
	}

	@Override
	public String getTotalBeforeDiscountVL() {
		return totalBeforeDiscountVL;
	}

	@Override
	public void setTotalBeforeDiscountVL(String totalBeforeDiscountVL) {
		this.totalBeforeDiscountVL = totalBeforeDiscountVL;
	}

	@Override
	public String getTotalDiscount() {
		return totalDiscount;
	}

	@Override
	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	@Override
	public String getTotalDiscountFC() {
		return totalDiscountFC;
	}

	@Override
	public void setTotalDiscountFC(String totalDiscountFC) {
		this.totalDiscountFC = totalDiscountFC;
	}

	@Override
	public String getTotalDiscountSC() {
		return totalDiscountSC;
	}

	@Override
	public void setTotalDiscountSC(String totalDiscountSC) {
		this.totalDiscountSC = totalDiscountSC;
	}

	@Override
	public String getTotalDiscountVL() {
		return totalDiscountVL;
	}

	@Override
	public void setTotalDiscountVL(String totalDiscountVL) {
		this.totalDiscountVL = totalDiscountVL;
	}

	@Override
	public String getTotalGrossProfit() {
		return totalGrossProfit;
	}

	@Override
	public void setTotalGrossProfit(String totalGrossProfit) {
		this.totalGrossProfit = totalGrossProfit;
	}

	@Override
	public String getTransportationCode() {
		return transportationCode;
	}

	@Override
	public void setTransportationCode(String transportationCode) {
		this.transportationCode = transportationCode;
	}

	@Override
	public String getVatSum() {
		return vatSum;
	}

	@Override
	public void setVatSum(String vatSum) {
		this.vatSum = vatSum;
	}

	@Override
	public String getVatSumFc() {
		return vatSumFc;
	}

	@Override
	public void setVatSumFc(String vatSumFc) {
		this.vatSumFc = vatSumFc;
	}

	@Override
	public String getVatSumSys() {
		return vatSumSys;
	}

	@Override
	public void setVatSumSys(String vatSumSys) {
		this.vatSumSys = vatSumSys;
	}

	@Override
	public String getVatSumVL() {
		return vatSumVL;
	}

	@Override
	public void setVatSumVL(String vatSumVL) {
		this.vatSumVL = vatSumVL;
	}

	@Override
	public Attachment getAttachment() {
		return attachment;
	}

	@Override
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	/**
	 * Returns a new BaseOtherDocument with default field values, not a copy of this one. Calling
	 * it on a subclass instance still yields the base type unless the subclass overrides the
	 * method.
	 */
	@Override
	public BaseSalesDocument createDocument() {
		return new BaseOtherDocument();
	}
	
	/**
	 * The numeric partner id is not kept: the setter discards its argument and getBpId always
	 * returns 0. The partner can only travel through the bp reference.
	 */
	@Override
	public void setBpId(long bpId) {
	}

	@Override
	public long getBpId() {
		return 0;
	}


	@Override
	public BusinessPartner getBusinessPartner() {
		return bp;
	}

	/**
	 * Stores the given reference as is. A null argument clears the partner.
	 */
	@Override
	public void setBusinessPartner(BusinessPartner bp) {
		this.bp = bp;
		
	}

	/**
	 * Always returns null, so callers must check for null before iterating. setUserFieldsMD below
	 * stores nothing, so a list passed there is never returned here.
	 */
	@Override
	public List<UserFieldsMD> getUserFieldsMD() {
		return null;
	}

	@Override
	public void setUserFieldsMD(List<UserFieldsMD> userFieldsMD) {
		
	}

	/**
	 * Passes the raw discountPercent string to StringUtils.formatAmount for display. The stored
	 * field keeps its original form for serialization.
	 */
	@Override
	public String getDiscountPercentDisPlay() {
		return StringUtils.formatAmount(discountPercent);
	}

	@Override
	public void deserializeFromString(String jsonString) throws JSONException {
		// The superclass parse runs first. The branch below reads objType only after it, so
		// whatever value that step leaves in objType decides which line class is built.
		super.deserializeFromString(jsonString);

		// Both lists are allocated up front, but only the one matching objType is assigned to
		// documentLines. The other stays empty and is dropped.
		List<DocumentLine> salesOrderLine = new ArrayList<DocumentLine>();
		List<DocumentLine> salesQuotationLine = new ArrayList<DocumentLine>();

		JSONObject jso = new JSONObject(jsonString);
		// In org.json, getJSONArray throws JSONException when DocumentLines is missing or is not
		// an array. JSON without lines therefore fails here, after the superclass step has already
		// run.
		JSONArray ja = jso.getJSONArray("DocumentLines");
		// Object type "17" holds sales order lines, anything else quotation lines
		if ("17".equals(objType)) {
			for (int k = 0; k < ja.length(); k++)  {
				SalesOrderLine bo = new SalesOrderLine();
				// Each element is turned back into JSON text and parsed again by the line's own
				// deserializeFromString. For example, with two elements and objType "17",
				// documentLines ends up as two SalesOrderLine objects in array order.
				bo.deserializeFromString(ja.get(k).toString());
				salesOrderLine.add(bo);
			}
			// The assignment replaces any earlier lines instead of appending, so a second call to
			// deserializeFromString keeps only the second set.
			documentLines = salesOrderLine;
		}else{
			for (int k = 0; k < ja.length(); k++)  {
				SalesQuotationLine bo = new SalesQuotationLine();
				bo.deserializeFromString(ja.get(k).toString());
				salesQuotationLine.add(bo);
			}
			documentLines = salesQuotationLine;
		}
	}
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show through
	 * getDocumentLineList. Null is accepted and stored.
	 */
	@Override
	public void setDocumentLineList(List<DocumentLine> documentLines) {
		this.documentLines = documentLines;
	}

	@Override
	public List<DocumentLine> getDocumentLineList() {
		return documentLines;
	}

	/**
	 * Always returns null, so this class cannot create a blank line by itself. Lines arrive only
	 * through setDocumentLineList or deserializeFromString.
	 */
	@Override
	public DocumentLine newDocumentLine() {
		return null;
	}

    @Override
    public ArrayList<ApprovalRequest> getApprovalRequests() {
        return approvalRequests;
    }

    @Override
    public void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests) {
        this.approvalRequests = approvalRequests;
    }

	/**
	 * Returns the objType field, so the reported type follows whatever the initializer, setObjType
	 * or parsing last stored.
	 */
	@Override
	public String getDocumentType() {return objType;}

	/**
	 * Reads the same flag as getBCopyFrom; the two accessors are interchangeable.
	 */
	public boolean isCopyFromDoc() {
		return bCopyFrom;
	}

	public void setBCopyFrom(boolean bCopyFrom) {
		this.bCopyFrom = bCopyFrom;
	}

}
