/*
 * Represents one document entry linked to a service call: its part type, line number, document
 * type, specific document type, posting date, entry and number. copyFrom copies all eight fields
 * from another instance, and getKeyValue keys the object by document number. enableSOForTicket
 * tests the fields against the constants declared here to decide whether the entry is an item
 * sales order with a nonzero entry.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServiceCallInventory extends BaseBusinessObject {
	/**
	 * These values are compared by exact match in enableSOForTicket; only DOCUMENT_TYPE_ORDER and
	 * DOCUMENT_SPEC_TYPE_ITEMS take part there.
	 */
	public final static String DOCUMENT_TYPE_ORDER = "edt_Order";
	public final static String DOCUMENT_TYPE_QUOTATION = "edt_Quotation";

	public final static String DOCUMENT_SPEC_TYPE_ITEMS = "dDocument_Items";
	public final static String DOCUMENT_SPEC_TYPE_SERVICE = "dDocument_Service";


	/**
	 * Carries no ApiMeta name, unlike the other data fields; within this class it is set only
	 * through the constructor, its setter or copyFrom.
	 */
	public Long serviceCallID;

	@BaseApi.ApiMeta(name = "PartType")
	public String partType;

	@BaseApi.ApiMeta(name = "LineNum")
	public Long lineNum;

	@BaseApi.ApiMeta(name = "SpecificDocumentType")
	public String specificDocumentType;

	@BaseApi.ApiMeta(name = "DocumentType")
	public String documentType;

	@BaseApi.ApiMeta(name = "DocumentPostingDate")
	public String documentPostingDate;

	@BaseApi.ApiMeta(name = "DocEntry")
	public Long docEntry;

	@BaseApi.ApiMeta(name = "DocumentNumber")
	public Long documentNumber;

	/**
	 * Leaves every field null.
	 */
	public ServiceCallInventory() {

	}

	/**
	 * Sets all eight fields directly, after the super call runs the base no-argument constructor.
	 */
	public ServiceCallInventory(Long serviceCallID, String partType, Long lineNum,
			String specificDocumentType, String documentType,
			String documentPostingDate, Long docEntry, Long documentNumber) {
		super();
		this.serviceCallID = serviceCallID;
		this.partType = partType;
		this.lineNum = lineNum;
		this.specificDocumentType = specificDocumentType;
		this.documentType = documentType;
		this.documentPostingDate = documentPostingDate;
		this.docEntry = docEntry;
		this.documentNumber = documentNumber;
	}

	@Override
	public void copyFrom(BaseBusinessObject src) {
		// Does not call super.copyFrom, so only these eight fields change; a source of any other
		// type leaves the object as it was.
		if (src instanceof ServiceCallInventory) {
			ServiceCallInventory item = (ServiceCallInventory) src;
			this.lineNum = item.lineNum;
			this.serviceCallID = item.serviceCallID;
			this.partType = item.partType;
			this.documentType = item.documentType;
			this.specificDocumentType = item.specificDocumentType;
			this.documentNumber = item.documentNumber;
			this.docEntry = item.docEntry;
			this.documentPostingDate = item.documentPostingDate;
		}
	}

	public Long getDocEntry() {
		return docEntry;
	}

	public Long getDocumentNumber() {
		return documentNumber;
	}

	public String getDocumentPostingDate() {
		return documentPostingDate;
	}

	public String getDocumentType() {
		return documentType;
	}

	@Override
	public String getKeyValue() {
		return documentNumber + "";
	}

	public Long getLineNum() {
		return lineNum;
	}

	public String getPartType() {
		return partType;
	}

	public Long getServiceCallID() {
		return serviceCallID;
	}

	public String getSpecificDocumentType() {
		return specificDocumentType;
	}

	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}

	public void setDocumentNumber(Long documentNumber) {
		this.documentNumber = documentNumber;
	}

	public void setDocumentPostingDate(String documentPostingDate) {
		this.documentPostingDate = documentPostingDate;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public void setLineNum(Long lineNum) {
		this.lineNum = lineNum;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public void setServiceCallID(Long serviceCallID) {
		this.serviceCallID = serviceCallID;
	}

	public void setSpecificDocumentType(String specificDocumentType) {
		this.specificDocumentType = specificDocumentType;
	}

	/** Checks whether it is a sales order whose specific document type is Items and that has a document entry **/
	public boolean enableSOForTicket(){
		// The null checks run before equals, so null type fields give false. docEntry is unboxed
		// for the comparison with 0. A null docEntry is checked first and also gives false.
		return (null != documentType) && documentType.equals(DOCUMENT_TYPE_ORDER)
				 && (null != specificDocumentType) && specificDocumentType.equals(DOCUMENT_SPEC_TYPE_ITEMS) && (null != docEntry) && (docEntry != 0);
	}
}
