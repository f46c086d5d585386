/*
 * Represents a sales quotation that is filled from JSON through the fields tagged with
 * BaseApi.ApiMeta and is also stored locally through greenDAO. Its business partner, document
 * lines and user-defined fields can be held in memory or loaded lazily from the local database,
 * but lazy loading needs a DaoSession attached first through __setDaoSession or copyFrom. save()
 * writes the lines, the partner and the user-defined fields before the quotation itself, so those
 * children carry the quotation's keys. After deserializeFromJSON, init() sets up user fields on
 * the partner, on each line and on the document. Where network is available, several getters
 * return the in-memory lists, and otherwise they read from the database.
 */
package b1.mobile.mbo.salesdocument.quotation;

import b1.service.mobile.android.R;
import app.mobile.annotation.FieldLabel;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.SalesQuotationDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

/**
 * Sales Quotation, extended from BaseSalesDocument
 * @see b1.mobile.mbo.salesdocument.BaseSalesDocument
 */
public class SalesQuotation extends BaseSalesDocument {

	/**
	 * Returned by getTableName.
	 */
	public static final String TABLE_NAME = "OQUT";
	public static final String BROADCAST_CHANGE_TAG = "salesquotation-change";
	/**
	 * Local key of the quotation: queryStatement filters on it, save() copies it onto every line,
	 * and the lazy line and user-field queries use it.
	 */
	@BaseApi.ApiMeta(name = "DocEntry")
	public Long docEntry;

	/**
	 * Set from getDocumentType() by the no-argument constructor, and overwritten by
	 * copyFromQuotation.
	 */
	@BaseApi.ApiMeta(name = "ObjType")
	public String objType;

	/**
	 * Paired with docEntry in getUdfs to find this document's user-defined fields in the local
	 * database.
	 */
	public Long objectIndex = UserFieldsHelper.SALES_QUOTATION_TYPE;
	/**
	 * Set only through setBCopyFrom or the full constructor, and read by both getBCopyFrom and
	 * isCopyFromDoc, which return the same value.
	 */
	private boolean bCopyFrom = false;

	@BaseApi.ApiMeta(name = "DocNum")
	public String docNum;

	@BaseApi.ApiMeta(name = "CardCode")
	public String cardCode;

	@BaseApi.ApiMeta(name = "CardName")
	public String cardName;

	@BaseApi.ApiMeta(name = "ContactPersonCode")
	public String contactPersonCode;

	@BaseApi.ApiMeta(name = "ContactPersonName")
	public String contactPersonName;

	@BaseApi.ApiMeta(name = "TaxDate")
	public String taxDate;

	@BaseApi.ApiMeta(name = "Cancelled")
	public String cancelled;

	@BaseApi.ApiMeta(name = "SalesPersonCode")
	public String salesPersonCode;

	@BaseApi.ApiMeta(name = "DocCurrency")
	public String docCurrency;

	@BaseApi.ApiMeta(name = "DocumentStatus")
	public String documentStatus;

	@BaseApi.ApiMeta(name = "Series")
	public String series;

	@BaseApi.ApiMeta(name = "SeriesName")
	public String seriesName;

	@BaseApi.ApiMeta(name = "PayToCode")
	public String payToCode;

	@BaseApi.ApiMeta(name = "ShipToCode")
	public String shipToCode;

	@BaseApi.ApiMeta(name = "DiscountPercent")
	public String discountPercent;

	@BaseApi.ApiMeta(name = "TotalDiscount")
	public String totalDiscount;

	@BaseApi.ApiMeta(name = "VatSum")
	public String vatSum;

	/**
	 * Held as a Double, unlike most amount fields here, which are Strings; setDocTotal has a
	 * double overload that boxes into this field.
	 */
	@BaseApi.ApiMeta(name = "DocTotal")
	public Double docTotal;

	@BaseApi.ApiMeta(name = "DocType")
	public String docType;

	/**
	 * The API field "Address" lands in billTo, and "Address2" below lands in shipTo.
	 */
	@BaseApi.ApiMeta(name = "Address")
	public String billTo;

	@BaseApi.ApiMeta(name = "Address2")
	public String shipTo;

	@BaseApi.ApiMeta(name = "PaymentGroupCode")
	public String paymentGroupCode;

	@BaseApi.ApiMeta(name = "PaymentMethod")
	public String paymentMethod;

	@BaseApi.ApiMeta(name = "Project")
	public String project;

	@BaseApi.ApiMeta(name = "BPLName")
	public String branchName;

	@BaseApi.ApiMeta(name = "BPL_IDAssignedToInvoice")
	public String branchId;

	/**
	 * Local foreign key to the business partner, with no API mapping. save() fills it from bp.id,
	 * setBp fills it from bp.getId(), and getBp loads the partner by it.
	 */
	public long bpId;

	@BaseApi.ApiMeta(name = "DocDate")
	public String docDate;

	@BaseApi.ApiMeta(name = "DocDueDate")
	public String docDueDate;

	@BaseApi.ApiMeta(name = "SalesPersonName")
	public String salesPersonName;

	@BaseApi.ApiMeta(name = "TransportationCode")
	public String transportationCode;

	@BaseApi.ApiMeta(name = "Comments")
	public String comments;

	@BaseApi.ApiMeta(name = "NumAtCard")
	public String numAtCard;

	@BaseApi.ApiMeta(name = "DocTotalFc")
	public Double docTotalFc;

	@BaseApi.ApiMeta(name = "DocTotalSys")
	public Double docTotalSys;

	@BaseApi.ApiMeta(name = "VatSumFc")
	public String vatSumFc;

	@BaseApi.ApiMeta(name = "VatSumSys")
	public String vatSumSys;

	@BaseApi.ApiMeta(name = "TotalDiscountFC")
	public String totalDiscountFC;

	@BaseApi.ApiMeta(name = "TotalDiscountSC")
	public String totalDiscountSC;

	@BaseApi.ApiMeta(name = "PaymentGroupName")
	public String paymentGroupName;

	@BaseApi.ApiMeta(name = "RoundingDiffAmount")
	public String roundingDiffAmount;

	@BaseApi.ApiMeta(name = "RoundingDiffAmountFC")
	public String roundingDiffAmountFC;

	@BaseApi.ApiMeta(name = "RoundingDiffAmountSC")
	public String roundingDiffAmountSC;

	@BaseApi.ApiMeta(name = "TotalGrossProfit")
	public String totalGrossProfit;

	@BaseApi.ApiMeta(name = "TotalBeforeDiscountVL")
	public String totalBeforeDiscountVL;

	@BaseApi.ApiMeta(name = "TotalDiscountVL")
	public String totalDiscountVL;

	@BaseApi.ApiMeta(name = "DocTotalVL")
	public String docTotalVL;

	@BaseApi.ApiMeta(name = "VatSumVL")
	public String vatSumVL;

	@BaseApi.ApiMeta(name = "RoundingVL")
	public String roundingVL;

	@BaseApi.ApiMeta(name = "AuthorizationStatus")
	public String authorizationStatus;

	@BaseApi.ApiMeta(name = "Reference1")
	public String reference1;

	@BaseApi.ApiMeta(name = "PriceMode")
	public String priceMode;

	@BaseApi.ApiMeta(name = "PaidToDate")
	public String paidToDate;

	@BaseApi.ApiMeta(name = "PaidToDateFC")
	public String paidToDateFC;

	@BaseApi.ApiMeta(name = "PaidToDateSys")
	public String paidToDateSys;

	@BaseApi.ApiMeta(name = "PaidToDateVL")
	public String paidToDateVL;

	/**
	 * Child objects
	 */
	@BaseApi.ApiMeta(name = "BusinessPartner")
	public BusinessPartner bp;

	/**
	 * A null value means "not loaded yet"; getDocumentLines then queries the database, while an
	 * empty list is returned as is.
	 */
	@BaseApi.ApiMeta(name = "DocumentLines")
	public List<SalesQuotationLine> documentLines;

	/**
	 * A null value means "not loaded yet"; getUdfs then queries by objectIndex and docEntry.
	 */
	@BaseApi.ApiMeta(name = "UserDefinedFields")
	public List<UserFieldsMD> udfs;

	@FieldLabel(value = "setApprovalRemarks")
	@BaseApi.ApiMeta(name = "Document_ApprovalRequests")
	public ArrayList<ApprovalRequest> approvalRequests;

	@BaseApi.ApiMeta(name = "Attachment")
	public Attachment attachment;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient SalesQuotationDao myDao;

	/**
	 * Records which bpId the current bp was loaded or set for, so getBp reloads only when bpId has
	 * changed since then.
	 */
	private transient Long bp__resolvedKey;

	/**
	 * Fills objType from getDocumentType() so a new quotation carries its document type before
	 * anything else is set.
	 */
	public SalesQuotation() {
		objType = getDocumentType();
	}

	/**
	 * Creates a quotation with all persisted fields.
	 */
	public SalesQuotation(Long docEntry, String objType, String docNum, String cardCode,
							 String cardName, String contactPersonCode, String contactPersonName, String taxDate,
							 String cancelled, String salesPersonCode, String docCurrency,
							 String documentStatus, String series, String seriesName, String payToCode,
							 String shipToCode, String discountPercent, String totalDiscount,
							 String vatSum, Double docTotal, String docType, String billTo, String shipTo,
							 String paymentGroupCode, String paymentMethod, String project,
							 String branchName, String branchId, long bpId, String docDate,
							 String docDueDate, String salesPersonName, String transportationCode,
							 String comments, String numAtCard, Double docTotalFc, Double docTotalSys,
							 String vatSumFc, String vatSumSys, String totalDiscountFC,
							 String totalDiscountSC, String paymentGroupName,
							 String roundingDiffAmount, String roundingDiffAmountFC,
							 String roundingDiffAmountSC, String totalGrossProfit,
							 String totalBeforeDiscountVL, String totalDiscountVL, String docTotalVL,
							 String vatSumVL, String roundingVL, String authorizationStatus,
							 String reference1, String priceMode, String paidToDate,
							 String paidToDateFC, String paidToDateSys, String paidToDateVL,
							 Long objectIndex, boolean bCopyFrom) {
		// Copies only scalar fields, so bp, documentLines, udfs and the DAO references start null;
		// the lazy getters will query once a DaoSession is attached.
		this.docEntry = docEntry;
		this.objType = objType;
		this.docNum = docNum;
		this.cardCode = cardCode;
		this.cardName = cardName;
		this.contactPersonCode = contactPersonCode;
		this.contactPersonName = contactPersonName;
		this.taxDate = taxDate;
		this.cancelled = cancelled;
		this.salesPersonCode = salesPersonCode;
		this.docCurrency = docCurrency;
		this.documentStatus = documentStatus;
		this.series = series;
		this.seriesName = seriesName;
		this.payToCode = payToCode;
		this.shipToCode = shipToCode;
		this.discountPercent = discountPercent;
		this.totalDiscount = totalDiscount;
		this.vatSum = vatSum;
		this.docTotal = docTotal;
		this.docType = docType;
		this.billTo = billTo;
		this.shipTo = shipTo;
		this.paymentGroupCode = paymentGroupCode;
		this.paymentMethod = paymentMethod;
		this.project = project;
		this.branchName = branchName;
		this.branchId = branchId;
		this.bpId = bpId;
		this.docDate = docDate;
		this.docDueDate = docDueDate;
		this.salesPersonName = salesPersonName;
		this.transportationCode = transportationCode;
		this.comments = comments;
		this.numAtCard = numAtCard;
		this.docTotalFc = docTotalFc;
		this.docTotalSys = docTotalSys;
		this.vatSumFc = vatSumFc;
		this.vatSumSys = vatSumSys;
		this.totalDiscountFC = totalDiscountFC;
		this.totalDiscountSC = totalDiscountSC;
		this.paymentGroupName = paymentGroupName;
		this.roundingDiffAmount = roundingDiffAmount;
		this.roundingDiffAmountFC = roundingDiffAmountFC;
		this.roundingDiffAmountSC = roundingDiffAmountSC;
		this.totalGrossProfit = totalGrossProfit;
		this.totalBeforeDiscountVL = totalBeforeDiscountVL;
		this.totalDiscountVL = totalDiscountVL;
		this.docTotalVL = docTotalVL;
		this.vatSumVL = vatSumVL;
		this.roundingVL = roundingVL;
		this.authorizationStatus = authorizationStatus;
		this.reference1 = reference1;
		this.priceMode = priceMode;
		this.paidToDate = paidToDate;
		this.paidToDateFC = paidToDateFC;
		this.paidToDateSys = paidToDateSys;
		this.paidToDateVL = paidToDateVL;
		this.objectIndex = objectIndex;
		this.bCopyFrom = bCopyFrom;
	}

	@Override
	public String queryStatement() {
		// Builds a filter such as "<DocEntry column> = 42" for docEntry 42; a null docEntry gives
		// the text "null" after the equals sign.
		return String.format("%s = %s", SalesQuotationDao.Properties.DocEntry.columnName, getDocEntry());
	}

	@Override
	public void holdDocumentLines(BaseSalesDocument document) {
		// The base class takes its share first; then the source's lines are appended as the same
		// objects, not copies, so this.documentLines must already be non-null or the add throws.
		super.holdDocumentLines(document);
		SalesQuotation mQuotation = (SalesQuotation) document;
		if (mQuotation.documentLines != null) {
			for (SalesQuotationLine line : mQuotation.documentLines) {
				this.documentLines.add(line);
			}
		}
	}

	@Override
	public String getDocumentType() {
		return "23";
	}

	@Override
	public void save() {
		// Each line is stamped with this docEntry before its own save, so stored lines point at
		// this quotation.
		if (documentLines != null) {
			for (DocumentLine line : documentLines) {
				SalesQuotationLine quotationLine = (SalesQuotationLine) line;
				quotationLine.docEntry = docEntry;
				quotationLine.save();
			}
		}
		// The partner is saved before bp.id is read, so bpId takes the id from that save; with no
		// bp, bpId keeps its earlier value.
		if (bp != null) {
			bp.save();
			this.bpId = bp.id;
		}
		if (udfs != null) {
			saveUDF(udfs, docEntry);
		}
		// The quotation itself is saved last, after bpId has been updated from the partner.
		super.save();
	}
	
	@Override
	public void copyFrom(BaseBusinessObject obj) {
		// copy daoSession from the source object
		daoSession = ((SalesQuotation)obj).daoSession;
		super.copyFrom(obj);
	}

	public String getPriceModeValue() {
		return priceMode;
	}

	public void copyFromQuotation(BaseSalesDocument doc) {
		// The base copy runs first; then dates, series, objType and comments are overwritten, so
		// any values the base copy brought for these fields are replaced.
		super.copyFromDocument(doc);

		// One formatted date from DateUtils.formatToday() is used for the posting, due and tax
		// dates, so all three match.
		String today = DateUtils.formatToday();
		docDate = today;
		docDueDate = today;
		taxDate = today;
		// Series is blanked rather than copied from the source document.
		series = "";
		objType = "17";
		// Replaces any comment with a localized prefix, a space and the source number: for source
		// docNum "1005" the comment becomes "<BASED_ON_QUOTATION text> 1005".
		this.comments = ResourceUtil.getStringById(R.string.BASED_ON_QUOTATION) + " " + doc.getDocNum();
	}

	public Long getObjectIndex() {
		return objectIndex;
	}

	public void setObjectIndex(Long objectIndex) {
		this.objectIndex = objectIndex;
	}

	@Override
	public BaseSalesDocument createDocument() {
		// Factory used by the base class to get a fresh quotation.
		return new SalesQuotation();
	}

	@Override
	public DocumentLine newDocumentLine() {
		// Factory used by the base class so new lines are SalesQuotationLine, the type the casts
		// in save and setDocumentLineList expect.
		return new SalesQuotationLine();
	}

	public boolean getBCopyFrom() {
		return this.bCopyFrom;
	}

	public void setBCopyFrom(boolean bCopyFrom) {
		this.bCopyFrom = bCopyFrom;
	}

	/**
	 * Runs UserFieldsHelper.initUserFields on the partner's fields, then on each line's fields,
	 * then on the document's own udfs; a null partner or line list is skipped.
	 */
	public void init() {
		if (bp != null) {
			UserFieldsHelper.initUserFields(bp.udfs, bp);
		}
		if (documentLines != null) {
			for (SalesQuotationLine line : documentLines) {
				UserFieldsHelper.initUserFields(line.udfs, line);
			}
		}
		UserFieldsHelper.initUserFields(udfs, this);
	}

	public boolean isCopyFromDoc() {
		return this.bCopyFrom;
	}

	@Override
	public void deserializeFromJSON(Object res) throws JSONException {
		super.deserializeFromJSON(res);
		// Runs init only after the base class has filled the fields, since init reads bp,
		// documentLines and udfs.
		init();
	}

	@Override
	public ArrayList<ApprovalRequest> getApprovalRequests() {
		return approvalRequests;
	}

	@Override
	public void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests) {
		this.approvalRequests = approvalRequests;
	}

	@Override
	public Attachment getAttachment() {
		return attachment;
	}

	@Override
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	@Override
	public void clearDocumentLines() {
		// The list is emptied in place, not set to null, so a later getDocumentLines returns the
		// empty list instead of querying the database again.
		super.clearDocumentLines();
		if (ListUtils.isNotEmpty(documentLines)) {
			documentLines.clear();
		}
	}

	/** To-one relationship, resolved on first access. */
	public BusinessPartner getBp() {
		// Reloads when nothing has been resolved yet or bpId no longer matches the resolved key:
		// after bp 7 is loaded and setBpId(9) is called, the next call loads partner 9.
		long __key = this.bpId;
		if (bp__resolvedKey == null || !bp__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			// A detached entity cannot resolve the relation, so a DaoException is thrown instead
			// of returning a stale or null partner.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			BusinessPartner bpNew = (BusinessPartner) daoSession.getBusinessPartnerDao().load(__key);
			// The partner and its key are assigned together under the lock, so other threads never
			// see one updated without the other.
			synchronized (this) {
				bp = bpNew;
				bp__resolvedKey = __key;
			}
		}
		return bp;
	}

	public void setBp(BusinessPartner bp) {
		// A null partner is refused with a DaoException because bpId cannot represent "no
		// partner".
		if (bp == null) {
			throw new DaoException(
					"To-one property 'bpId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.bp = bp;
			// Sets bpId and the resolved key to the same id, so the next getBp returns this object
			// without a database load.
			bpId = bp.getId();
			bp__resolvedKey = bpId;
		}
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<SalesQuotationLine> getDocumentLines() {
		// The query runs outside the lock; the second null check keeps a list that another thread
		// stored in the meantime instead of overwriting it.
		if (documentLines == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<SalesQuotationLine> documentLinesNew = daoSession.getSalesQuotationLineDao().queryByDocEntry(docEntry);
			synchronized (this) {
				if (documentLines == null) {
					documentLines = documentLinesNew;
				}
			}
		}
		return documentLines;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetDocumentLines() {
		// Setting the field to null makes the next getDocumentLines query the database again.
		documentLines = null;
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
	public String getSeries() {
		return series;
	}

	@Override
	public void setSeries(String series) {
		this.series = series;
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
	public String getBranchName() {
		return branchName;
	}

	@Override
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	@Override
	public String getBranchId() {
		return branchId;
	}

	@Override
	public void setBranchId(String branchId) {
		this.branchId = branchId;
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
	public String getDocDueDate() {
		return docDueDate;
	}

	@Override
	public void setDocDueDate(String docDueDate) {
		this.docDueDate = docDueDate;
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
	public String getDocCurrency() {
		return docCurrency;
	}

	@Override
	public void setDocCurrency(String docCurrency) {
		this.docCurrency = docCurrency;
	}

	@Override
	public Double getDocTotal() {
		return docTotal;
	}

	@Override
	public void setDocTotal(Double docTotal) {
		this.docTotal = docTotal;
	}

	/**
	 * Primitive overload that boxes the value into docTotal.
	 */
	public void setDocTotal(double docTotal) {
		this.docTotal = docTotal;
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
	public String getDocumentStatus() {
		return documentStatus;
	}

	@Override
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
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
	public String getBillTo() {
		return billTo;
	}

	@Override
	public void setBillTo(String billTo) {
		this.billTo = billTo;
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
	public BusinessPartner getBusinessPartner() {
		// Returns the field directly, without the lazy load that getBp performs.
		return bp;
	}

	@Override
	public void setBusinessPartner(BusinessPartner businessPartner) {
		// Changes only bp; bpId and the resolved key stay as they were until save() copies bp.id
		// into bpId.
		bp = businessPartner;
	}

	@Override
	public List<DocumentLine> getDocumentLineList() {
		// The inherited lines cache is built once and returned as long as it is non-null; later
		// changes to documentLines do not reach it.
		if (lines == null) {
			lines = new ArrayList<>();
			// Offline, the lines come from the lazy database load (which needs a DaoSession);
			// online, the in-memory documentLines are used, and a null list yields an empty
			// result.
			List<SalesQuotationLine> quotationLines = !SystemServices.isNetworkAvailable() ? getDocumentLines() : documentLines;
			if (quotationLines != null) {
				// Offline, each line's user fields are loaded now through getUdfs, so they are
				// present on the lines handed out.
				if (!SystemServices.isNetworkAvailable()) {
					for (SalesQuotationLine quotationLine : quotationLines) {
						/* get udf  */
						quotationLine.getUdfs();
					}
				}
				lines.addAll(quotationLines);
			}
		}

		return lines;
	}

	@Override
	public void setDocumentLineList(List<DocumentLine> docLines) {
		// Always replaces documentLines with a new list, so a null argument leaves an empty list,
		// not a null one, and no database reload follows. Each element is cast to
		// SalesQuotationLine, so other line types throw ClassCastException. The inherited lines
		// cache is not touched here.
		documentLines = new ArrayList<>();
		if (docLines != null) {
			for (DocumentLine docLine : docLines) {
				documentLines.add((SalesQuotationLine) docLine);
			}
		}
	}

	@Override
	public long getBpId() {
		return bpId;
	}

	@Override
	public void setBpId(long bpId) {
		this.bpId = bpId;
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
	public String getSalesPersonCode() {
		return salesPersonCode;
	}

	@Override
	public void setSalesPersonCode(String salesPersonCode) {
		this.salesPersonCode = salesPersonCode;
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
	public String getShipToCode() {
		return shipToCode;
	}

	@Override
	public void setShipToCode(String shipToCode) {
		this.shipToCode = shipToCode;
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
	public String getPaymentMethod() {
		return paymentMethod;
	}

	@Override
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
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
	public String getSalesPersonName() {
		return salesPersonName;
	}

	@Override
	public void setSalesPersonName(String salesPersonName) {
		this.salesPersonName = salesPersonName;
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
	public String getProject() {
		return project;
	}

	@Override
	public void setProject(String project) {
		this.project = project;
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
	public String getSeriesName() {
		return seriesName;
	}

	@Override
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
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
	public String getTotalBeforeDiscountVL() {
		return totalBeforeDiscountVL;
	}

	@Override
	public void setTotalBeforeDiscountVL(String totalBeforeDiscountVL) {
		this.totalBeforeDiscountVL = totalBeforeDiscountVL;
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
	public String getDocTotalVL() {
		return docTotalVL;
	}

	@Override
	public void setDocTotalVL(String docTotalVL) {
		this.docTotalVL = docTotalVL;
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
	public String getRoundingVL() {
		return roundingVL;
	}

	@Override
	public void setRoundingVL(String roundingVL) {
		this.roundingVL = roundingVL;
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
	public String getDiscountPercentDisPlay() {
		// Returns discountPercent passed through StringUtils.formatAmount for display; the raw
		// value stays in the field.
		return StringUtils.formatAmount(discountPercent);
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
	public String getAuthorizationStatus() {
		return authorizationStatus;
	}

	@Override
	public void setAuthorizationStatus(String authorizationStatus) {
		this.authorizationStatus = authorizationStatus;
	}

	@Override
	public String getReference1() {
		return reference1;
	}

	public void setReference1(String reference1) {
		this.reference1 = reference1;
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
	public String getTotalDiscountSC() {
		return totalDiscountSC;
	}

	@Override
	public void setTotalDiscountSC(String totalDiscountSC) {
		this.totalDiscountSC = totalDiscountSC;
	}

	@Override
	public String getTotalDiscountFC() {
		return totalDiscountFC;
	}

	@Override
	public void setTotalDiscountFC(String totalDiscountFC) {
		this.totalDiscountFC = totalDiscountFC;
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// myDao is set only by __setDaoSession; without it the entity cannot be deleted, refreshed
		// or updated.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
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
	public String getTotalGrossProfit() {
		return totalGrossProfit;
	}

	@Override
	public void setTotalGrossProfit(String totalGrossProfit) {
		this.totalGrossProfit = totalGrossProfit;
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
	public String getObjType() {
		return objType;
	}

	@Override
	public void setObjType(String objType) {
		this.objType = objType;
	}

	@Override
	public String getTableName() {
		// Returns the fixed TABLE_NAME constant.
		return TABLE_NAME;
	}

	@Override
	public List<UserFieldsMD> getUserFieldsMD() {
		// Online returns the in-memory udfs, which may be null; offline falls back to the lazy
		// database load in getUdfs.
		if (SystemServices.isNetworkAvailable()) {
			return udfs;
		}
		return getUdfs();
	}

	@Override
	public void setUserFieldsMD(List<UserFieldsMD> udfs) {
		this.udfs = udfs;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<UserFieldsMD> getUdfs(){
		// Loads once by objectIndex and docEntry and caches the result; the second null check
		// under the lock keeps a list another thread stored first.
		if (udfs == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				// A detached entity cannot load its user fields, so a DaoException is thrown.
				throw new DaoException("Entity is detached from DAO context");
			}
			List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().queryByObjectAndDocEntry(objectIndex, docEntry);
			synchronized (this) {
				if (udfs == null) {
					udfs = udfsNew;
				}
			}
		}
		return udfs;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetUdfs() {
		// Setting the field to null makes the next getUdfs query the database again.
		udfs = null;
	}

	/** Used to resolve relations */
	public void __setDaoSession(DaoSession daoSession) {
		// Passing null detaches the entity: both fields become null, and the lazy getters and
		// delete, refresh and update then throw DaoException.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getSalesQuotationDao() : null;
	}
}
