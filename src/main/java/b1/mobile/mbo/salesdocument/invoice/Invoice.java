/*
 * Models a sales invoice that moves between a JSON web API and a local greenDAO database. Fields
 * tagged with ApiMeta carry the API property names. The lazy getters getBp, getDocumentLines and
 * getUdfs load the business partner, the lines and the user-defined fields through a DaoSession
 * injected by __setDaoSession, and they throw DaoException while no session is set.
 * getDocumentLineList, getBpPhone and getUserFieldsMD read the in-memory fields when the network
 * is available and use those lazy getters when it is not. After JSON deserialization, init
 * prepares user fields on the partner, each line and the invoice, and save writes the lines, the
 * partner and the user fields before handing over to the base class.
 */
package b1.mobile.mbo.salesdocument.invoice;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.InvoiceDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.annotation.FieldLabel;
import b1.service.mobile.android.R;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

/**
 * Invoice-specific BaseSalesDocument: it supplies its own line type (InvoiceLine), table name and
 * document type code, and keeps the DAO session needed for offline loading.
 */
public class Invoice extends BaseSalesDocument {

    /**
     * Returned by getTableName.
     */
    public static final String TABLE_NAME = "OINV";

    /**
     * Passed with docEntry to queryUserFields in getUdfs, so it picks which user-field rows belong
     * to this invoice. It starts as UserFieldsHelper.SALES_ORDER_TYPE unless the full constructor
     * or setObjectIndex replaces it.
     */
    public Long objectIndex = UserFieldsHelper.SALES_ORDER_TYPE;

    /**
     * for copyfrom param
     */
    private boolean bCopyFrom = false;

    @Override
    public BaseSalesDocument createDocument() {
        return new Invoice();
    }

    @Override
    public String getDocumentType() {
        // The no-argument constructor copies this constant into objType.
        return "13";
    }

    /**
     * Stamps objType with the invoice type code, so a new invoice carries it before it is
     * serialized. objectIndex and bCopyFrom keep their field defaults.
     */
    public Invoice(){
        objType = getDocumentType();
    }

    /**
     * Set by both constructors and by setObjType; the full constructor takes it from its argument
     * rather than from getDocumentType.
     */
    @BaseApi.ApiMeta(name = "ObjType")
    public String objType;

    /**
     * Key that links this invoice to its lines (getDocumentLines, save), to its user fields
     * (getUdfs, save) and to its row in queryStatement.
     */
    @BaseApi.ApiMeta(name = "DocEntry")
    public Long docEntry;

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

    /**
     * Read by getDocStatusLocalized, but only when documentStatus is not "bost_Open".
     */
    @BaseApi.ApiMeta(name = "CancelStatus")
    public String cancelStatus;

    @BaseApi.ApiMeta(name = "SalesPersonCode")
    public String salesPersonCode;

    @BaseApi.ApiMeta(name = "DocCurrency")
    public String docCurrency;

    /**
     * Compared with "bost_Open" in getDocStatusLocalized; null there yields an empty status label.
     */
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
     * Unlike most amounts here, which are kept as Strings, the totals docTotal, docTotalFc and
     * docTotalSys are Doubles.
     */
    @BaseApi.ApiMeta(name = "DocTotal")
    public Double docTotal;

    @BaseApi.ApiMeta(name = "DocType")
    public String docType;

    /**
     * The API property "Address" lands in billTo and "Address2" lands in shipTo.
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
     * Local foreign key to the business partner row, with no API mapping. It is written by setBp,
     * setBpId and save, and read by getBp.
     */
    public long bpId;

    /**
     * Filled from JSON or by setBp and setBusinessPartner. getBp may replace it with a database
     * copy whenever bpId differs from the key last resolved.
     */
    @BaseApi.ApiMeta(name = "BusinessPartner")
    public BusinessPartner bp;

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

    @BaseApi.ApiMeta(name = "UpdateDate")
    public String updateDate;

    @BaseApi.ApiMeta(name = "UpdateTime")
    public String updateTime;
    @BaseApi.ApiMeta(name = "PaidToDate")
    public String paidToDate;

    @BaseApi.ApiMeta(name = "PaidToDateFC")
    public String paidToDateFC;
    @BaseApi.ApiMeta(name = "PaidToDateSys")
    public String paidToDateSys;
    @BaseApi.ApiMeta(name = "PaidToDateVL")
    public String paidToDateVL;

    /**
     * UDF Entry
     */
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Document lines
     */
    @BaseApi.ApiMeta(name = "DocumentLines")
    public List<InvoiceLine> documentLines;

    /**
     * ApprovalRequests
     */
    @BaseApi.ApiMeta(name = "Document_ApprovalRequests")
    @FieldLabel(value = "setApprovalRemarks")
    public ArrayList<ApprovalRequest> approvalRequests;

    /**
     * Exposed only through getAttachment and setAttachment; save does not write it.
     */
    @BaseApi.ApiMeta(name = "Attachment")
    public Attachment attachment;

    /**
     * Restores every stored column, objectIndex and bCopyFrom included. objType comes from the
     * argument and not from getDocumentType. bp, udfs, documentLines, approvalRequests and
     * attachment stay null, so the lazy getters load them on first use.
     */
    public Invoice(Long docEntry, String objType, String docNum, String cardCode, String cardName, String contactPersonCode, String contactPersonName, String taxDate, String cancelled, String cancelStatus, String salesPersonCode, String docCurrency, String documentStatus, String series, String seriesName, String payToCode, String shipToCode, String discountPercent, String totalDiscount, String vatSum, Double docTotal, String docType, String billTo, String shipTo, String paymentGroupCode, String paymentMethod, String project, String branchName, String branchId, long bpId, String docDate, String docDueDate, String salesPersonName, String transportationCode, String comments, String numAtCard, Double docTotalFc, Double docTotalSys, String vatSumFc, String vatSumSys, String totalDiscountFC, String totalDiscountSC, String paymentGroupName, String roundingDiffAmount, String roundingDiffAmountFC, String roundingDiffAmountSC, String totalGrossProfit, String totalBeforeDiscountVL, String totalDiscountVL, String docTotalVL, String vatSumVL, String roundingVL, String authorizationStatus, String reference1, String priceMode, String updateDate, String updateTime, String paidToDate, String paidToDateFC, String paidToDateSys, String paidToDateVL, Long objectIndex, boolean bCopyFrom) {
        this.docEntry = docEntry;
        this.objType = objType;
        this.docNum = docNum;
        this.cardCode = cardCode;
        this.cardName = cardName;
        this.contactPersonCode = contactPersonCode;
        this.contactPersonName = contactPersonName;
        this.taxDate = taxDate;
        this.cancelled = cancelled;
        this.cancelStatus = cancelStatus;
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
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.paidToDate = paidToDate;
        this.paidToDateFC = paidToDateFC;
        this.paidToDateSys = paidToDateSys;
        this.paidToDateVL = paidToDateVL;
        this.objectIndex = objectIndex;
        this.bCopyFrom = bCopyFrom;
    }

/** called by internal mechanisms, do not call yourself. */
public void __setDaoSession(DaoSession daoSession) {
// The session drives the lazy getters, and myDao drives delete, refresh and update. Passing null
// detaches both, after which those calls throw DaoException.
this.daoSession = daoSession;
myDao = daoSession != null ? daoSession.getInvoiceDao() : null;
}

    @Override
    public void clearDocumentLines() {
        // Clears the base-class line state first, then empties this invoice's own list in place.
        // The guard skips a null or empty list, so calling this on an invoice whose lines were
        // never loaded is a no-op.
        super.clearDocumentLines();
        if (ListUtils.isNotEmpty(documentLines)) {
            documentLines.clear();
        }
    }

    @Override
    public void copyFrom(BaseBusinessObject bo) {
        // The argument must be an Invoice, or the cast throws ClassCastException. Only daoSession
        // is copied here: myDao stays as it was, so delete, refresh and update on the copy still
        // need __setDaoSession.
        Invoice o = (Invoice) bo;
        this.daoSession = o.daoSession;
        super.copyFrom(bo);
    }

    /**
     * Partner id that bp was last loaded or set for; null means bp has never been resolved through
     * getBp.
     */
    private transient Long bp__resolvedKey;

    /**
     * Transient, so it is never persisted; set only through __setDaoSession or copyFrom.
     */
    private transient DaoSession daoSession;

    private transient InvoiceDao myDao;

/** To-one relationship, resolved on first access. */
public BusinessPartner getBp() {
    // Reloads whenever bpId differs from the resolved key. For example, if bp was resolved for id
    // 5 and setBpId(7) is then called, the next call loads partner 7. When the ids match, no query
    // runs.
    long __key = this.bpId;
    if (bp__resolvedKey == null || !bp__resolvedKey.equals(__key)) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The query runs outside the lock. Only the assignment of bp and its key is synchronized,
        // so both fields change together.
        BusinessPartner bpNew = daoSession.getBusinessPartnerDao().load(__key);
        synchronized (this) {
            bp = bpNew;
        	bp__resolvedKey = __key;
        }
    }
    return bp;
}

public void setBp(BusinessPartner bp) {
    // A null partner is rejected because bpId is a primitive that must always name a partner.
    if (bp == null) {
        throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
    }    
    // Setting the resolved key to the new partner's id keeps the next getBp from reloading and
    // overwriting the object passed in here.
    synchronized (this) {
        this.bp = bp;
        bpId = bp.getId();
        bp__resolvedKey = bpId;
    }
}

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<InvoiceLine> getDocumentLines() {
    // Queries only while documentLines is null. A list filled from JSON or by setDocumentLineList
    // is returned as is, without touching the database.
    if (documentLines == null) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Lines are selected by this invoice's docEntry, so docEntry must be set before the first
        // call.
        List<InvoiceLine> documentLinesNew = daoSession.getInvoiceLineDao().queryDocumentLines(this.docEntry);
        synchronized (this) {
            // The second null check inside the lock stops a slower thread from replacing a list
            // that another thread installed first.
            if(documentLines == null) {
                documentLines = documentLinesNew;
            }
        }
    }
    return documentLines;
}

/**
 * Injects the document lines of an existing document into this one.
 */
@Override
public void holdDocumentLines(BaseSalesDocument doc) {
    // The base class handles its own state first. The source's lines are then appended by
    // reference, so both invoices share the same InvoiceLine objects, and this invoice's
    // documentLines must already be a list.
    super.holdDocumentLines(doc);
    Invoice doc1 = (Invoice) doc;
    if(doc1.documentLines != null){
        for(InvoiceLine documentLine : doc1.documentLines){
            documentLines.add(documentLine);
        }
    }
}

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDocumentLines() {
        // Synchronized on the same lock as the lazy getters. The next getDocumentLines runs a
        // fresh query, but the lines list that getDocumentLineList cached is left as it was.
        documentLines = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserFieldsMD> getUdfs() {
        // Same load-once pattern as getDocumentLines, keyed by objectIndex and docEntry. A list
        // set from JSON or by setUserFieldsMD suppresses the query.
        if (udfs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao().queryUserFields(objectIndex, docEntry);
            synchronized (this) {
                // Re-checked under the lock so that concurrent first calls install only one list.
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        // Forces the next getUdfs to query again. This is needed after objectIndex or docEntry
        // changes, because a loaded list is otherwise kept.
        udfs = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields with the values currently stored in its database row.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the existing row. save is the path that also writes
        // lines, partner and user fields.
        myDao.update(this);
    }

    @Override
    public void deserializeFromJSON(Object o) throws JSONException {
        // init must run after the base class has filled bp, documentLines and udfs from JSON,
        // since it prepares the user fields of exactly those objects.
        super.deserializeFromJSON(o);
        // groom UDFs
        init();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDocNum() {
        return docNum;
    }

    @Override
    public Long getDocEntry() {
        return docEntry;
    }

    @Override
    public String getDocStatusLocalized() {
        // Every path that reaches the return replaces this starting value.
        int resId = R.string.DOCUMENTSTATUS_CLOSED;
        String documentStatus = getDocumentStatus();
        // No status yields an empty label.
        if (documentStatus == null) {
            return "";
        }

        // An open status wins regardless of cancelStatus. For a non-open status, "csYes" or
        // "csCancellation" gives the cancelled label, and anything else, null included, gives
        // closed. For example, status "bost_Close" with cancelStatus "csNo" gives closed.
        if (documentStatus.equals("bost_Open")) {
            resId = R.string.DOCUMENTSTATUS_OPEN;
        } else {
            String cancelStatus = getCancelStatus();
            if (cancelStatus != null && (cancelStatus.equals("csYes") || cancelStatus.equals("csCancellation"))) {
                resId = R.string.DOCUMENTSTATUS_CANCELD;
            } else {
                resId = R.string.DOCUMENTSTATUS_CLOSED;
            }
        }

        // Turns the chosen resource id into the localized text.
        return ResourceUtil.getStringById(resId);
    }

    @Override
    public String getCardCode() {
        return cardCode;
    }

    @Override
    public String getCardName() {
        return cardName;
    }

    @Override
    public String getContactPersonCode() {
        return contactPersonCode;
    }
    @Override
    public String getContactPersonName() {
        return contactPersonName;
    }

    @Override
    public String getTaxDate() {
        return taxDate;
    }

    @Override
    public String getCancelled() {
        return cancelled;
    }

    @Override
    public String getSalesPersonCode() {
        return salesPersonCode;
    }

    @Override
    public String getDocumentStatus() {
        return documentStatus;
    }

    @Override
    public String getSeries() {
        return series;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public String getPayToCode() {
        return payToCode;
    }

    @Override
    public String getShipToCode() {
        return shipToCode;
    }

    @Override
    public String getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public String getTotalDiscount() {
        return totalDiscount;
    }

    @Override
    public String getVatSum() {
        return vatSum;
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
    public Double getDocTotal() {
        return docTotal;
    }

    @Override
    public String getBillTo() {
        return billTo;
    }

    @Override
    public String getShipTo() {
        return shipTo;
    }

    @Override
    public String getPaymentGroupCode() {
        return paymentGroupCode;
    }

    @Override
    public String getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public String getProject() {
        return project;
    }

    @Override
    public String getBranchName() {
        return branchName;
    }

    @Override
    public String getBranchId() {
        return branchId;
    }

    @Override
    public long getBpId() {
        return bpId;
    }

    /**
     * Returns the field directly with no lazy load, unlike getBp.
     */
    @Override
    public BusinessPartner getBusinessPartner() {
        return bp;
    }

    @Override
    public String getDocDate() {
        return docDate;
    }

    @Override
    public String getDocDueDate() {
        return docDueDate;
    }

    @Override
    public String getSalesPersonName() {
        return salesPersonName;
    }

    @Override
    public String getTransportationCode() {
        return transportationCode;
    }

    @Override
    public String getComments() {
        return comments;
    }

    @Override
    public String getNumAtCard() {
        return numAtCard;
    }

    @Override
    public String getDocType() {
        return docType;
    }

    @Override
    public Double getDocTotalFc() {
        return docTotalFc;
    }

    @Override
    public Double getDocTotalSys() {
        return docTotalSys;
    }

    @Override
    public String getVatSumFc() {
        return vatSumFc;
    }

    @Override
    public String getVatSumSys() {
        return vatSumSys;
    }

    @Override
    public String getTotalDiscountFC() {
        return totalDiscountFC;
    }

    @Override
    public String getTotalDiscountSC() {
        return totalDiscountSC;
    }

    @Override
    public String getPaymentGroupName() {
        return paymentGroupName;
    }

    @Override
    public String getRoundingDiffAmount() {
        return roundingDiffAmount;
    }

    @Override
    public String getRoundingDiffAmountFC() {
        return roundingDiffAmountFC;
    }

    @Override
    public String getRoundingDiffAmountSC() {
        return roundingDiffAmountSC;
    }

    @Override
    public String getTotalGrossProfit() {
        return totalGrossProfit;
    }

    @Override
    public String getTotalBeforeDiscountVL() {
        return totalBeforeDiscountVL;
    }

    @Override
    public String getTotalDiscountVL() {
        return totalDiscountVL;
    }

    @Override
    public String getDocTotalVL() {
        return docTotalVL;
    }

    @Override
    public String getVatSumVL() {
        return vatSumVL;
    }

    @Override
    public String getRoundingVL() {
        return roundingVL;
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
    public String getDocCurrency() {
        return docCurrency;
    }

    @Override
    public List<DocumentLine> getDocumentLineList() {
        // Built once and cached in the base class's lines field. Later changes to documentLines do
        // not show here until lines is cleared again.
        if (lines == null) {
            lines = new ArrayList<>();
            List<InvoiceLine> temp;
            // Online, the lines come from the in-memory field, so a null field yields an empty
            // list. Offline, getDocumentLines loads them by docEntry.
            if(SystemServices.isNetworkAvailable()){
                temp = documentLines;
            }else {
                temp = getDocumentLines();
            }
            if(null != temp){
                // Offline only, each line's getUdfs is called so its user fields are loaded from
                // the database while the session is at hand.
                if(!SystemServices.isNetworkAvailable()){
                    for (InvoiceLine invLine : temp) {
                        // init udf
                        invLine.getUdfs();
                    }
                }

                lines.addAll(temp);
            }
        }
        return lines;
    }

    @Override
    public String getDiscountPercentDisPlay() {
        // Hands the raw percent string to StringUtils.formatAmount for display; the stored value
        // is unchanged.
        return StringUtils.formatAmount(discountPercent);
    }

    @Override
    public void setTaxDate(String taxDate) {
        this.taxDate = taxDate;
    }

    @Override
    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    @Override
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public void setContactPersonCode(String contactPersonCode) {
        this.contactPersonCode = contactPersonCode;
    }

    @Override
    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
    }

    @Override
    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    @Override
    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    @Override
    public void setDocumentLineList(List<DocumentLine> documentLineList) {
        // Always installs a new list, so null input yields an empty list rather than null. Each
        // element must be an InvoiceLine, or the cast throws ClassCastException. The cached list
        // from getDocumentLineList is not rebuilt.
        documentLines = new ArrayList<>();
        if (documentLineList != null) {
            for (DocumentLine line : documentLineList) {
                documentLines.add((InvoiceLine) line);
            }
        }
    }

    @Override
    public void setDocumentStatus(String docStatus) {
        this.documentStatus = docStatus;
    }

    @Override
    public void setSeries(String series) {
        this.series = series;
    }

    @Override
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public void setPayToCode(String payToCode) {
        this.payToCode = payToCode;
    }

    @Override
    public void setShipToCode(String shipToCode) {
        this.shipToCode = shipToCode;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    @Override
    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    @Override
    public void setVatSum(String vatSum) {
        this.vatSum = vatSum;
    }

    @Override
    public void setDocTotal(Double docTotal) {
        this.docTotal = docTotal;
    }

    /**
     * Primitive overload; the value is boxed into the Double field.
     */
    public void setDocTotal(double docTotal) {
        this.docTotal = docTotal;
    }

    @Override
    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    @Override
    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    @Override
    public void setPaymentGroupCode(String paymentGroupCode) {
        this.paymentGroupCode = paymentGroupCode;
    }

    @Override
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void setProject(String project) {
        this.project = project;
    }

    @Override
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    @Override
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    @Override
    public void setBpId(long bpId) {
        this.bpId = bpId;
    }

    @Override
    public void setBusinessPartner(BusinessPartner businessPartner) {
        this.bp = businessPartner;
    }

    @Override
    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    @Override
    public void setDocDueDate(String docDueDate) {
        this.docDueDate = docDueDate;
    }

    @Override
    public void setSalesPersonCode(String salesPersonCode) {
        this.salesPersonCode = salesPersonCode;
    }

    @Override
    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    @Override
    public void setTransportationCode(String transportationCode) {
        this.transportationCode = transportationCode;
    }

    @Override
    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public void setNumAtCard(String numAtCard) {
        this.numAtCard = numAtCard;
    }

    @Override
    public void setDocType(String docType) {
        this.docType = docType;
    }

    @Override
    public void setDocTotalFc(Double docTotalFc) {
        this.docTotalFc = docTotalFc;
    }

    @Override
    public void setDocTotalSys(Double docTotalSys) {
        this.docTotalSys = docTotalSys;
    }

    @Override
    public void setVatSumFc(String vatSumFc) {
        this.vatSumFc = vatSumFc;
    }

    @Override
    public void setVatSumSys(String vatSumSys) {
        this.vatSumSys = vatSumSys;
    }

    @Override
    public void setTotalDiscountFC(String totalDiscountFC) {
        this.totalDiscountFC = totalDiscountFC;
    }

    @Override
    public void setTotalDiscountSC(String totalDiscountSC) {
        this.totalDiscountSC = totalDiscountSC;
    }

    @Override
    public void setPaymentGroupName(String paymentGroupName) {
        this.paymentGroupName = paymentGroupName;
    }

    @Override
    public void setRoundingDiffAmount(String roundingDiffAmount) {
        this.roundingDiffAmount = roundingDiffAmount;
    }

    @Override
    public void setRoundingDiffAmountFC(String roundingDiffAmountFC) {
        this.roundingDiffAmountFC = roundingDiffAmountFC;
    }

    @Override
    public void setRoundingDiffAmountSC(String roundingDiffAmountSC) {
        this.roundingDiffAmountSC = roundingDiffAmountSC;
    }

    @Override
    public void setTotalGrossProfit(String totalGrossProfit) {
        this.totalGrossProfit = totalGrossProfit;
    }

    @Override
    public void setTotalBeforeDiscountVL(String totalBeforeDiscountVL) {
        this.totalBeforeDiscountVL = totalBeforeDiscountVL;
    }

    @Override
    public void setTotalDiscountVL(String totalDiscountVL) {
        this.totalDiscountVL = totalDiscountVL;
    }

    @Override
    public void setDocTotalVL(String docTotalVL) {
        this.docTotalVL = docTotalVL;
    }

    @Override
    public void setVatSumVL(String vatSumVL) {
        this.vatSumVL = vatSumVL;
    }

    @Override
    public void setRoundingVL(String roundingVL) {
        this.roundingVL = roundingVL;
    }

    @Override
    public String getReference1() {
        return reference1;
    }

    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }

    @Override
    public String getPriceMode() {
        return priceMode;
    }

    @Override
    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getBpPhone() {
        BusinessPartner bp;
        // Online, it reads the partner as deserialized. Offline, it goes through getBp, which
        // loads by bpId and throws DaoException when detached.
        if(SystemServices.isNetworkAvailable()) {
             bp = getBusinessPartner();
        }else{
             bp = getBp();
        }
        return bp.getPhone();
    }

    @Override
    public String queryStatement() {
        // Produces "<column> = <docEntry>" with the DocEntry column name from SalesOrderDao's
        // properties; for docEntry 42 the value part reads "= 42". A null docEntry is formatted as
        // the text "null".
        return String.format("%s = %s", SalesOrderDao.Properties.DocEntry.columnName, getDocEntry());
    }

    @Override
    public void save() {
        // Lines are saved first, each stamped with this invoice's docEntry, so getDocumentLines
        // can find them again by that key.
        if (documentLines != null) {
            for (DocumentLine line : documentLines) {
                InvoiceLine ll = (InvoiceLine) line;
                ll.docEntry = this.docEntry;
                ll.save();
            }
        }

        // The partner is saved before its id is copied into bpId, so the stored foreign key
        // matches the partner row.
        if(bp != null) {
            bp.save();
            this.bpId = bp.id;
        }

        // User fields are stored under docEntry, the same key getUdfs later queries with.
        if(udfs != null){
            saveUDF(udfs, this.docEntry);
        }

        // The base-class save runs last, after bpId has been updated from the partner.
        super.save();
    }

    /**
     * Reads bp, documentLines and udfs directly rather than through the lazy getters, so it never
     * queries the database and skips whatever is null. The partner and each line are handled
     * before the invoice's own fields.
     */
    public void init(){
        if(bp != null){
            UserFieldsHelper.initUserFields(bp.udfs ,bp);
        }

        if(documentLines != null){
            for (InvoiceLine invLine : documentLines){
                UserFieldsHelper.initUserFields(invLine.udfs ,invLine);
            }
        }

        UserFieldsHelper.initUserFields(this.udfs ,this);
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Online, the list comes from JSON or setUserFieldsMD. Offline, getUdfs loads it by
        // objectIndex and docEntry.
        if(SystemServices.isNetworkAvailable()){
            return this.udfs;
        }else{
            return getUdfs();
        }
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> list) {
        // Setting a non-null list here also stops getUdfs from querying until resetUdfs is called.
        this.udfs = list;
    }

    @Override
    public void setAuthorizationStatus(String status) {
        this.authorizationStatus = status;
    }

    @Override
    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    /**
     * Returns the same flag as getBCopyFrom.
     */
    public boolean isCopyFromDoc() {
        return bCopyFrom;
    }

    /**
     * Can only raise the flag; use setBCopyFrom to clear it.
     */
    public void setbCopyFrom() {
        this.bCopyFrom = true;
    }

    @Override
    public DocumentLine newDocumentLine() {
        // Gives the base class the invoice-specific line type, which setDocumentLineList and save
        // later cast to.
        return new InvoiceLine();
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

    public Long getObjectIndex() {
        return objectIndex;
    }

    /**
     * A user-field list that is already loaded keeps its rows until resetUdfs runs.
     */
    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public boolean getBCopyFrom() {
        return bCopyFrom;
    }

    /**
     * Sets the flag in either direction, unlike setbCopyFrom.
     */
    public void setBCopyFrom(boolean bCopyFrom) {
        this.bCopyFrom = bCopyFrom;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
