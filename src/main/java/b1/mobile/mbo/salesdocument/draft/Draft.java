/*
 * Draft is a sales document entity with table name "ODRF" and document type "112". Its fields
 * carry ApiMeta names, and it is stored and reloaded through a DaoSession. JSON deserialization
 * fills the fields, then init prepares user fields for the business partner, each line and the
 * header. save stamps each line with this docEntry and saves it, saves the business partner and
 * copies its id into bpId, and only then saves the header. The lazy getters for bp, udfs, lines
 * and approval requests query the session on first use and throw DaoException until
 * __setDaoSession has attached one.
 */
package b1.mobile.mbo.salesdocument.draft;

import b1.service.mobile.android.R;
import app.mobile.annotation.FieldLabel;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.DraftDao;
import b1.mobile.dao.greendao.DraftLineDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

/**
 * Most fields are declared after the methods that use them. Getters and setters read and write
 * them directly, with no checks or conversion.
 */
public class Draft extends BaseSalesDocument {
    /**
     * Returned by getTableName, so the base class sees this draft under this table name.
     */
    public static final String TABLE_NAME = "ODRF";
    public final static String BROADCAST_CHANGE_TAG = "draft-changes";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * objType starts as the value from getDocumentType, so a fresh or created Draft carries "112"
     * until copyFromQuotation or a setter changes it.
     */
    public Draft() {
        this.objType = getDocumentType();
    }

    /**
     * Assigns every header field as given, with no validation. Only bpId is passed, not the
     * business partner itself, so bp stays null until getBp resolves it through an attached
     * session. Lines, user fields, attachment and approval requests stay null, so their lazy
     * getters will query for them.
     */
    public Draft(String docObjectCode, Long docEntry, String objType, String docNum, String cardCode, String cardName,
            String contactPersonCode, String contactPersonName, String taxDate, String cancelled,
            String salesPersonCode, String docCurrency, String documentStatus, String series, String seriesName,
            String payToCode, String shipToCode, String discountPercent, String totalDiscount, String vatSum,
            Double docTotal, String docType, String billTo, String shipTo, String paymentGroupCode,
            String paymentMethod, String project, String branchName, String branchId, long bpId, String docDate,
            String docDueDate, String salesPersonName, String transportationCode, String comments, String numAtCard,
            Double docTotalFc, Double docTotalSys, String vatSumFc, String vatSumSys, String totalDiscountFC,
            String totalDiscountSC, String paymentGroupName, String roundingDiffAmount, String roundingDiffAmountFC,
            String roundingDiffAmountSC, String totalGrossProfit, String totalBeforeDiscountVL, String totalDiscountVL,
            String docTotalVL, String vatSumVL, String roundingVL, String authorizationStatus, String reference1,
            String priceMode, String paidToDate, String paidToDateFC, String paidToDateSys, String paidToDateVL,
            Long objectIndex, boolean isQuotaionDraft, boolean bCopyFrom) {
        this.docObjectCode = docObjectCode;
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
        this.isQuotaionDraft = isQuotaionDraft;
        this.bCopyFrom = bCopyFrom;
    }

    /**
     * Java runs these initializers before any constructor body, so the long constructor's
     * assignments replace these defaults. objectIndex is one of the two keys getUdfs passes to the
     * user field query.
     */
    public Long objectIndex = UserFieldsHelper.DRAFT_TYPE;
    public boolean isQuotaionDraft = false;
    /**
     * Read through both isCopyFromDoc and getBCopyFrom; the two return the same flag.
     */
    private boolean bCopyFrom = false;

    @Override
    public String getDocumentType() {
        // This value is stored in objType by the no-argument constructor.
        return "112";
    }

    public boolean isCopyFromDoc() {
        return bCopyFrom;
    }

    /**
     * The superclass copy runs first, so the assignments below overwrite whatever it copied. The
     * three dates all become today's formatted date, series is cleared to an empty string, and
     * objType becomes "17". The comment is the localized label, a space, then the source number.
     * For example, with source docNum "105" it reads "<label> 105".
     */
    public void copyFromQuotation(BaseSalesDocument quotationMO) {
        super.copyFromDocument(quotationMO);

        String today = DateUtils.formatToday();
        this.docDate = today;
        this.docDueDate = today;
        this.taxDate = today;
        this.series = "";
        this.objType = "17";
        comments = ResourceUtil.getStringById(R.string.BASED_ON_QUOTATION) + " " + quotationMO.getDocNum();
    }

    @Override
    public BaseSalesDocument createDocument() {
        // The new instance is detached; its lazy getters throw until a session is set.
        return new Draft();
    }

    @Override
    public DocumentLine newDocumentLine() {
        // Lines made here are DraftLine, which setDocumentLineList casts every element to.
        return new DraftLine();
    }

    @Override
    public String queryStatement() {
        // Builds a "column = value" filter from the DocEntry column name and this docEntry. For
        // example, docEntry 42 gives "<DocEntry column> = 42", and a null docEntry gives
        // "<DocEntry column> = null", because String.format prints null as "null".
        return String.format("%s = %s",SalesOrderDao.Properties.DocEntry.columnName, getDocEntry());
    }

    // KEEP METHODS - put your custom methods here

    @Override
    public void deserializeFromJSON(Object valueObject) throws JSONException {
        // init must run after the superclass has filled the fields, because it reads bp,
        // documentLines and udfs as deserialized.
        super.deserializeFromJSON(valueObject);
        init();
    }

    /**
     * Initializes the user fields of the business partner, the lines and the header.
     * Called after JSON deserialization.
     */
    public void init() {
        // Reads the fields directly rather than through the lazy getters, so init never queries
        // the session and works on a detached draft.
        if (bp != null) {
            UserFieldsHelper.initUserFields(bp.udfs, bp);
        }

        if (documentLines != null) {
            for (DraftLine line : documentLines) {
                UserFieldsHelper.initUserFields(line.udfs, line);
            }
        }

        UserFieldsHelper.initUserFields(udfs,  this);
    }

    @Override
    public void save() {
        // Uses the field, not getDocumentLines, so lines that were never loaded are neither
        // queried nor saved. Each line gets this docEntry before its save, which is the key
        // getDocumentLines later uses to read the lines back.
        if (documentLines != null) {
            for (DraftLine line : documentLines) {
                line.docEntry = docEntry;
                line.save();
            }
        }

        // The partner is initialized and saved before super.save, and its id is copied into bpId
        // afterwards. That way the stored header links to the partner row just written.
        if (bp != null) {
            bp.init();
            bp.save();
            bpId = bp.id;
        }
        super.save();
    }

    @Override
    public void copyFrom(BaseBusinessObject source) {
        // The source must be a Draft, or the cast throws ClassCastException. Only daoSession is
        // taken here, not myDao, so delete, refresh and update still throw until __setDaoSession
        // is called on this copy.
        Draft draft = (Draft)source;
        this.daoSession = draft.daoSession;
        super.copyFrom(source);
    }
    
    

    /**
     * Both are transient and are set together by __setDaoSession. daoSession feeds the lazy
     * getters, and myDao feeds delete, refresh and update.
     */
    private transient DraftDao myDao;private transient DaoSession daoSession;
/**
 * Holds the bpId for which bp was last loaded or set. A null value means bp has not been resolved
 * yet.
 */
private transient Long bp__resolvedKey;
    /** To-one relationship, resolved on first access. */
    public BusinessPartner getBp() {
        // Reloads only when the cached key is missing or differs from bpId. For example, if bp was
        // resolved for 7 and setBpId(9) is then called, the next call loads partner 9. An object
        // set by setBusinessPartner is also replaced here whenever the key was never resolved or
        // no longer matches.
        long __key = this.bpId;
        if (bp__resolvedKey == null || !bp__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            b1.mobile.dao.greendao.BusinessPartnerDao targetDao = daoSession.getBusinessPartnerDao();
            // load returns null when no row has this key. The key is still recorded below, so a
            // missing partner is not queried again until bpId changes.
            BusinessPartner bpNew = targetDao.load(__key);
            // The lock covers only the pair of assignments, so bp and its key are never seen out
            // of step. The query itself runs outside the lock.
            synchronized (this) {
                bp = bpNew;
            	bp__resolvedKey = __key;
            }
        }
        return bp;
    }
    
    public void setBp(BusinessPartner bp) {
        // A null partner is rejected. Otherwise bpId and the resolved key both take the partner's
        // id, so the next getBp returns this object without a query.
        if (bp == null) {
            throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.bp = bp;
            bpId = bp.getId();
            bp__resolvedKey = bpId;
        }
    }            

    

    /** Used for active entity operations. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the draft: myDao becomes null, and delete, refresh, update and the
        // lazy getters all throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDraftDao() : null;
    }

    // KEEP METHODS END

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession; copyFrom does not set it.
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
        // Reloads this entity's columns from the database through the attached DAO.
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
        // Writes the current column values through the attached DAO.
        myDao.update(this);
    }

    @BaseApi.ApiMeta(name="ObjType")
    public String objType;

    @BaseApi.ApiMeta(name="DocObjectCode")
    public String docObjectCode;

    @BaseApi.ApiMeta(name="DocEntry")
    public Long docEntry;

    /**
     * documentNumber
     */
    @BaseApi.ApiMeta(name="DocNum")
    public String docNum;

    @BaseApi.ApiMeta(name="CardCode")
    public String cardCode;

    @BaseApi.ApiMeta(name="CardName")
    public String cardName;

    @BaseApi.ApiMeta(name="ContactPersonCode")
    public String contactPersonCode;

    @BaseApi.ApiMeta(name="ContactPersonName")
    public String contactPersonName;

    @BaseApi.ApiMeta(name="TaxDate")
    public String taxDate;

    @BaseApi.ApiMeta(name="Cancelled")
    public String cancelled;

    @BaseApi.ApiMeta(name="SalesPersonCode")
    public String salesPersonCode;

    /**
     * documentCurrency
     */
    @BaseApi.ApiMeta(name="DocCurrency")
    public String docCurrency;

    @BaseApi.ApiMeta(name="DocumentStatus")
    public String documentStatus;

    @BaseApi.ApiMeta(name="Series")
    public String series;

    @BaseApi.ApiMeta(name="SeriesName")
    public String seriesName;

    @BaseApi.ApiMeta(name="PayToCode")
    public String payToCode;

    @BaseApi.ApiMeta(name="ShipToCode")
    public String shipToCode;

    @BaseApi.ApiMeta(name="DiscountPercent")
    public String discountPercent;

    @BaseApi.ApiMeta(name="TotalDiscount")
    public String totalDiscount;

    @BaseApi.ApiMeta(name="VatSum")
    public String vatSum;

    @BaseApi.ApiMeta(name="DocTotal")
    public Double docTotal;

    @BaseApi.ApiMeta(name="DocType")
    public String docType;

    /**
     * billingAddress
     */
    @BaseApi.ApiMeta(name="Address")
    public String billTo;

    /**
     * shippingAddress
     */
    @BaseApi.ApiMeta(name="Address2")
    public String shipTo;

    @BaseApi.ApiMeta(name="PaymentGroupCode")
    public String paymentGroupCode;

    @BaseApi.ApiMeta(name="PaymentMethod")
    public String paymentMethod;

    @BaseApi.ApiMeta(name="Project")
    public String project;

    @BaseApi.ApiMeta(name="BPLName")
    public String branchName;

    @BaseApi.ApiMeta(name="BPL_IDAssignedToInvoice")
    public String branchId;

    /**
     * bp carries an ApiMeta name and bpId does not. bpId is the local key that getBp and save use
     * to link to the stored partner.
     */
    @BaseApi.ApiMeta(name="BusinessPartner")
    public BusinessPartner bp;

    /**
     * Primitive long, so it defaults to 0 until save, setBp or setBpId sets it.
     */
    public long bpId;

    /** BusinessPartner */
    @Override
    public BusinessPartner getBusinessPartner() {
        // Returns the field as it is. Unlike getBp, it never loads from the session and may return
        // null.
        return bp;
    }

    @BaseApi.ApiMeta(name="DocDate")
    public String docDate;

    @BaseApi.ApiMeta(name="DocDueDate")
    public String docDueDate;

    @BaseApi.ApiMeta(name="SalesPersonName")
    public String salesPersonName;

    @BaseApi.ApiMeta(name="TransportationCode")
    public String transportationCode;

    @BaseApi.ApiMeta(name="Comments")
    public String comments;

    /**
     * numberAtCard
     */
    @BaseApi.ApiMeta(name="NumAtCard")
    public String numAtCard;

    @BaseApi.ApiMeta(name="DocTotalFc")
    public Double docTotalFc;

    @BaseApi.ApiMeta(name="DocTotalSys")
    public Double docTotalSys;

    @BaseApi.ApiMeta(name="VatSumFc")
    public String vatSumFc;

    @BaseApi.ApiMeta(name="VatSumSys")
    public String vatSumSys;

    @BaseApi.ApiMeta(name="TotalDiscountFC")
    public String totalDiscountFC;

    @BaseApi.ApiMeta(name="TotalDiscountSC")
    public String totalDiscountSC;

    @BaseApi.ApiMeta(name="PaymentGroupName")
    public String paymentGroupName;

    @BaseApi.ApiMeta(name="RoundingDiffAmount")
    public String roundingDiffAmount;

    @BaseApi.ApiMeta(name="RoundingDiffAmountFC")
    public String roundingDiffAmountFC;

    @BaseApi.ApiMeta(name="RoundingDiffAmountSC")
    public String roundingDiffAmountSC;

    @BaseApi.ApiMeta(name="TotalGrossProfit")
    public String totalGrossProfit;

    @BaseApi.ApiMeta(name="TotalBeforeDiscountVL")
    public String totalBeforeDiscountVL;

    @BaseApi.ApiMeta(name="TotalDiscountVL")
    public String totalDiscountVL;

    @BaseApi.ApiMeta(name="DocTotalVL")
    public String docTotalVL;

    @BaseApi.ApiMeta(name="VatSumVL")
    public String vatSumVL;

    @BaseApi.ApiMeta(name="RoundingVL")
    public String roundingVL;

    @BaseApi.ApiMeta(name="AuthorizationStatus")
    public String authorizationStatus;

    @BaseApi.ApiMeta(name="Reference1")
    public String reference1;

    @BaseApi.ApiMeta(name="PriceMode")
    public String priceMode;

    @BaseApi.ApiMeta(name="PaidToDate")
    public String paidToDate;

    @BaseApi.ApiMeta(name="PaidToDateFC")
    public String paidToDateFC;

    @BaseApi.ApiMeta(name="PaidToDateSys")
    public String paidToDateSys;

    @BaseApi.ApiMeta(name="PaidToDateVL")
    public String paidToDateVL;

    @BaseApi.ApiMeta(name="Attachment")
    public Attachment attachment;

    /**
     * Filled by deserialization, by getDocumentLines on first use, or replaced by
     * setDocumentLineList.
     */
    @BaseApi.ApiMeta(name="DocumentLines")
    public List<DraftLine> documentLines;

    public boolean getIsQuotaionDraft() {
        return isQuotaionDraft;
    }

    public void setIsQuotaionDraft(boolean isQuotaionDraft) {
        this.isQuotaionDraft = isQuotaionDraft;
    }

    public boolean getBCopyFrom() {
        return bCopyFrom;
    }

    /**
     * Filled from JSON or lazily by getUdfs. setUserFieldsMD does not change it.
     */
    @BaseApi.ApiMeta(name="UserDefinedFields")
    public List<UserFieldsMD> udfs;

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // With a network connection, the field is returned as it is and may be null. Offline,
        // getUdfs fills it from the session when it is null, and throws DaoException if the draft
        // is detached.
        if (SystemServices.isNetworkAvailable())
            return udfs;
        else
            return getUdfs();
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> userFields) {

    }

    /**
     * Holds the document's own approval requests under "Document_ApprovalRequests". It is a
     * separate field, of a different ApprovalRequest type, from draft_approvalRequests below.
     */
    @FieldLabel(value = "setApprovalRemarks")
    @BaseApi.ApiMeta(name="Document_ApprovalRequests")
    private ArrayList<ApprovalRequest> approvalRequests;

    @Override
    public ArrayList<ApprovalRequest> getApprovalRequests() {
        return approvalRequests;
    }

    @Override
    public void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests) {
        this.approvalRequests = approvalRequests;
    }

    /**
     * Uses the approval package's ApprovalRequest. It is loaded lazily by docEntry in
     * getDraft_approvalRequests.
     */
    @BaseApi.ApiMeta(name="ApprovalRequests")
    public List<b1.mobile.mbo.approval.ApprovalRequest> draft_approvalRequests;

    @Override
    public Attachment getAttachment() {
        return attachment;
    }
    
    public List<UserFieldsMD> getUdfs() {
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserFieldsMDDao targetDao = daoSession.getUserFieldsMdDao();
            // The query runs outside the lock and is keyed by both objectIndex and docEntry.
            List<UserFieldsMD> udfsNew = targetDao.queryUserFields(objectIndex, docEntry);
            synchronized (this) {
                // Checked again under the lock, so a list stored by another thread in the meantime
                // is kept and this query's result is dropped.
                if(udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }    
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUdfs() {
        udfs = null;
    }
    
    public List<b1.mobile.mbo.approval.ApprovalRequest> getDraft_approvalRequests() {
        if (draft_approvalRequests == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalRequestDao targetDao = daoSession.getApprovalRequestDao();
            // Keyed by docEntry alone, so a draft with a null or changed docEntry gets whatever
            // that key returns.
            List<b1.mobile.mbo.approval.ApprovalRequest> draft_approvalRequestsNew = targetDao.queryDraftApprovalRequests(docEntry);
            synchronized (this) {
                // The same double check as in getUdfs: the first list stored wins.
                if(draft_approvalRequests == null) {
                    draft_approvalRequests = draft_approvalRequestsNew;
                }
            }
        }
        return draft_approvalRequests;
    }    
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDraft_approvalRequests() {
        draft_approvalRequests = null;
    }    
    
    public Long getObjectIndex() {
        return objectIndex;
    }
    
    /**
     * Changing this does not affect a list that is already loaded. Call resetUdfs so getUdfs
     * queries with the new key.
     */
    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }
    
    public List<DraftLine> getDocumentLines() {
        if (documentLines == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DraftLineDao targetDao = daoSession.getDraftLineDao();
            // Returns the lines whose docEntry matches, which is the value save stamps on each
            // line.
            List<DraftLine> documentLinesNew = targetDao.queryDraftDocumentLines(docEntry);
            synchronized (this) {
                if(documentLines == null) {
                    documentLines = documentLinesNew;
                }
            }
        }
        return documentLines;
    }    
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentLines() {
        // Clears only documentLines. The cached copy used by getDocumentLineList is rebuilt only
        // when that copy is null.
        documentLines = null;
    }    
    
    public void setBCopyFrom(boolean bCopyFrom) {
        this.bCopyFrom = bCopyFrom;
    }

    public String getDocObjectCode() {
        return docObjectCode;
    }

    public void setDocObjectCode(String docObjectCode) {
        this.docObjectCode = docObjectCode;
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
    public String getObjType() {
        return objType;
    }

    @Override
    public void setObjType(String objType) {
        this.objType = objType;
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
    public String getTaxDate() {
        return taxDate;
    }

    @Override
    public void setTaxDate(String taxDate) {
        this.taxDate = taxDate;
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
    public String getSalesPersonCode() {
        return salesPersonCode;
    }

    @Override
    public void setSalesPersonCode(String salesPersonCode) {
        this.salesPersonCode = salesPersonCode;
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
    public String getDocumentStatus() {
        return documentStatus;
    }

    @Override
    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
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
    public String getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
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
    public String getVatSum() {
        return vatSum;
    }

    @Override
    public void setVatSum(String vatSum) {
        this.vatSum = vatSum;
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
    public String getProject() {
        return project;
    }

    @Override
    public void setProject(String project) {
        this.project = project;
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
    public String getSalesPersonName() {
        return salesPersonName;
    }

    @Override
    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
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
    public String getComments() {
        return comments;
    }

    @Override
    public void setComments(String comments) {
        this.comments = comments;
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
    public String getPaymentGroupName() {
        return paymentGroupName;
    }

    @Override
    public void setPaymentGroupName(String paymentGroupName) {
        this.paymentGroupName = paymentGroupName;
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
    public String getPriceMode() {
        return priceMode;
    }

    @Override
    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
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
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setDocumentLineList(List<DocumentLine> documentLineList) {
        // Always starts a new list, so a null argument leaves an empty list rather than null. Any
        // element that is not a DraftLine throws ClassCastException.
        documentLines = new ArrayList<>();

        if (documentLineList != null) {
            for (DocumentLine obj : documentLineList) {
                documentLines.add((DraftLine) obj);
            }
        }
    }

    @Override
    public List<DocumentLine> getDocumentLineList() {
        // The cached copy is built once, from getDocumentLines, which throws if documentLines is
        // null and the draft is detached. The copy is needed because a List<DraftLine> cannot be
        // returned as a List<DocumentLine>.
        if (lines == null) {
            lines = new ArrayList<>();
            List<DraftLine> linesDS = getDocumentLines();
            if (linesDS != null) {
                lines.addAll(linesDS);
            }
        }

        return lines;
    }

    @Override
    public long getBpId() {
        return bpId;
    }

    @Override
    public void setBpId(long id) {
        // Changes only the key. bp keeps its old object until getBp sees the key mismatch and
        // reloads it.
        bpId = id;
    }

    @Override
    public void setBusinessPartner(BusinessPartner bp) {
        // Sets the object but leaves bpId and the resolved key unchanged, so save still copies
        // bp.id into bpId.
        this.bp = bp;
    }

    @Override
    public String getDiscountPercentDisPlay() {
        // Formats the stored discount percent string with StringUtils.formatAmount for display.
        return StringUtils.formatAmount(this.discountPercent);
    }

}
