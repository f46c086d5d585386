/*
 * Holds one delivery document: header values mapped to API names through ApiMeta annotations, plus
 * its delivery lines, user-defined fields, business partner, attachment and approval requests.
 * Objects are filled in one of two ways: from JSON through deserializeFromJSON, which then runs
 * init to prepare user fields, or from a local greenDAO store once __setDaoSession has attached a
 * session. Several readers switch on SystemServices.isNetworkAvailable, returning the in-memory
 * fields online and querying the store lazily offline; those queries throw DaoException when no
 * session is attached. save writes lines, partner and user fields before the header, and delete,
 * refresh and update need an attached session.
 */
package b1.mobile.mbo.salesdocument.delivery;

import b1.service.mobile.android.R;
import app.mobile.annotation.FieldLabel;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.DeliveryDao;
import b1.mobile.dao.greendao.DeliveryLineDao;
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
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class Delivery extends BaseSalesDocument {
    /**
     * Returned by getTableName; the superclass can reach it through that override.
     */
    public static final String TABLE_NAME = "ODLN";
    public static final String BROADCAST_CHANGE_TAG = "salesorder-changes";

    /**
     * Key that ties the header to its stored lines and user fields: getDocumentLines, getUdfs,
     * save and queryStatement all read it.
     */
    @BaseApi.ApiMeta(name = "DocEntry")
    public Long docEntry;

    /**
     * Set by the no-argument constructor from getDocumentType; the full constructor and setObjType
     * store whatever value they are given instead.
     */
    @BaseApi.ApiMeta(name = "ObjType")
    public String objType;

    /**
     * Starts at UserFieldsHelper.NONE_OBJECT_TYPE and is passed with docEntry to the offline
     * user-field query in getUdfs, so the rows found depend on both values.
     */
    public Long objectIndex = UserFieldsHelper.NONE_OBJECT_TYPE;
    /**
     * Copy flag read by both getBCopyFrom and isCopyFromDoc; only the full constructor and
     * setBCopyFrom change it.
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
    @BaseApi.ApiMeta(name = "CancelStatus")
    public String cancelStatus;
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
    @BaseApi.ApiMeta(name = "DocTotal")
    public Double docTotal;
    @BaseApi.ApiMeta(name = "DocType")
    public String docType;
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
     * Store key of the partner, with no ApiMeta annotation unlike its neighbours. getBp loads by
     * this value, and save overwrites it with bp.id after saving the partner.
     */
    public long bpId;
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
     * Online this list holds the parsed lines as given. Offline it stays null until
     * getDocumentLines fills it from the store, and resetDocumentLines sets it back to null to
     * force a fresh query.
     */
    @BaseApi.ApiMeta(name = "DocumentLines")
    public List<DeliveryLine> documentLines;

    /**
     * Same lazy pattern as documentLines: it is filled by parsing or setUserFieldsMD, or else by
     * getUdfs from the store, and resetUdfs clears it.
     */
    @BaseApi.ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    @BaseApi.ApiMeta(name = "Attachment")
    public Attachment attachment;

    /**
     * The FieldLabel value pairs this list with the label key setApprovalRemarks; the list is read
     * and replaced through getApprovalRequests and setApprovalRequests.
     */
    @FieldLabel("setApprovalRemarks")
    @BaseApi.ApiMeta(name = "Document_ApprovalRequests")
    public java.util.ArrayList<ApprovalRequest> approvalRequests;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DeliveryDao myDao;
    /**
     * Id of the partner last placed in bp by getBp or setBp. getBp reloads whenever this differs
     * from bpId, and the initial null forces the first load.
     */
    private transient Long bp__resolvedKey;


    /**
     * Sets every stored column in one step, taking objType and objectIndex as passed rather than
     * defaulting them. No session is attached here, so the lazy readers and delete, refresh and
     * update throw until __setDaoSession is called.
     */
    public Delivery(Long docEntry, String objType, String docNum, String cardCode,
                    String cardName, String contactPersonCode, String contactPersonName,
                    String taxDate, String cancelled, String cancelStatus, String salesPersonCode,
                    String docCurrency, String documentStatus, String series, String seriesName,
                    String payToCode, String shipToCode, String discountPercent,
                    String totalDiscount, String vatSum, Double docTotal, String docType,
                    String billTo, String shipTo, String paymentGroupCode, String paymentMethod,
                    String project, String branchName, String branchId, long bpId, String docDate,
                    String docDueDate, String salesPersonName, String transportationCode,
                    String comments, String numAtCard, Double docTotalFc, Double docTotalSys,
                    String vatSumFc, String vatSumSys, String totalDiscountFC,
                    String totalDiscountSC, String paymentGroupName, String roundingDiffAmount,
                    String roundingDiffAmountFC, String roundingDiffAmountSC, String totalGrossProfit,
                    String totalBeforeDiscountVL, String totalDiscountVL, String docTotalVL,
                    String vatSumVL, String roundingVL, String authorizationStatus,
                    String reference1, String priceMode, String updateDate, String updateTime,
                    String paidToDate, String paidToDateFC, String paidToDateSys,
                    String paidToDateVL, Long objectIndex, boolean bCopyFrom) {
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

    /**
     * Fixes objType to getDocumentType's constant, so new documents, including those made by
     * createDocument, carry it without the caller setting it.
     */
    public Delivery() {
        objType = getDocumentType();
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session. Passing null detaches both, after which delete, refresh,
        // update and the lazy readers throw DaoException.
        myDao = daoSession != null ? daoSession.getDeliveryDao() : null;
    }

    @Override
    public void clearDocumentLines() {
        // The superclass is cleared first, then the local list is emptied in place rather than set
        // to null. A later getDocumentLines therefore returns the empty list instead of querying
        // the store again; a null list is left null.
        super.clearDocumentLines();
        if (ListUtils.isNotEmpty(this.documentLines)) {
            this.documentLines.clear();
        }
    }

    @Override
    public void copyFrom(BaseBusinessObject other) {
        // other must be a Delivery or the cast throws ClassCastException. The session is shared
        // before super.copyFrom runs, so the copy's lazy readers can reach the store. myDao is not
        // copied, so delete, refresh and update still need __setDaoSession.
        this.daoSession = ((Delivery) other).daoSession;
        super.copyFrom(other);
    }

    @Override
    public BaseSalesDocument createDocument() {
        // Gives the superclass a blank document of this same type, with objType already set by the
        // no-argument constructor.
        return new Delivery();
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an attached session; the delete itself is carried out by the DAO from
        // __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void deserializeFromJSON(Object jsonObject) throws JSONException {
        super.deserializeFromJSON(jsonObject);
        // init must run after the superclass parsing, because it reads bp, documentLines and udfs,
        // which hold values only once parsing has filled them.
        init();
    }

    @Override
    public ArrayList<ApprovalRequest> getApprovalRequests() {
        return this.approvalRequests;
    }

    @Override
    public Attachment getAttachment() {
        return this.attachment;
    }

    @Override
    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    /**
     * Returns the same flag as isCopyFromDoc.
     */
    public boolean getBCopyFrom() {
        return this.bCopyFrom;
    }

    @Override
    public String getBillTo() {
        return this.billTo;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public BusinessPartner getBp() {
        // Works from a copy of bpId and loads only when the cached key is missing or differs.
        // Example: with partner 7 cached, a call after setBpId(9) sees 7 differ from 9 and loads
        // partner 9. A repeat call with bpId still 7 returns the held object without touching the
        // store.
        long __key = this.bpId;
        if (bp__resolvedKey == null || !bp__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BusinessPartnerDao targetDao = daoSession.getBusinessPartnerDao();
            // greenDAO's load returns null when no row has this key. That null is cached with the
            // key, so later calls return null without querying until bpId changes.
            BusinessPartner bpNew = targetDao.load(__key);
            // The partner and its key are written together under this object's monitor, the same
            // one setBp locks, so the two assignments are never interleaved with a setBp call.
            synchronized (this) {
                bp = bpNew;
                bp__resolvedKey = __key;
            }
        }
        return bp;
    }

    @Override
    public long getBpId() {
        return this.bpId;
    }

    public String getBpPhone() {
        // Online the partner comes straight from the bp field as parsing left it. Offline getBp
        // resolves it from the store by bpId and needs an attached session.
        BusinessPartner bp = SystemServices.isNetworkAvailable()
                ? this.getBusinessPartner() : this.getBp();
        return bp.getPhone();
    }

    @Override
    public String getBranchId() {
        return this.branchId;
    }

    @Override
    public String getBranchName() {
        return this.branchName;
    }

    @Override
    public BusinessPartner getBusinessPartner() {
        // Returns the field as it stands, with no store lookup and no check against bpId, unlike
        // getBp.
        return bp;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    @Override
    public String getCancelled() {
        return cancelled;
    }

    @Override
    public String getCardCode() {
        return this.cardCode;
    }

    @Override
    public String getCardName() {
        return this.cardName;
    }

    @Override
    public String getComments() {
        return this.comments;
    }

    @Override
    public String getContactPersonCode() {
        return this.contactPersonCode;
    }

    @Override
    public String getContactPersonName() {
        return this.contactPersonName;
    }

    @Override
    public String getDiscountPercent() {
        return this.discountPercent;
    }

    @Override
    public String getDiscountPercentDisPlay() {
        // Same value as getDiscountPercent, passed through StringUtils.formatAmount for display.
        return StringUtils.formatAmount(discountPercent);
    }

    @Override
    public String getDocCurrency() {
        return this.docCurrency;
    }

    @Override
    public String getDocDate() {
        return this.docDate;
    }

    @Override
    public String getDocDueDate() {
        return this.docDueDate;
    }

    @Override
    public Long getDocEntry() {
        return this.docEntry;
    }

    @Override
    public String getDocNum() {
        return this.docNum;
    }

    /**
     * Document status description:
     * 1.If @DocumentStatus==bost_Open the document is open.
     * 2.Otherwise, if @CancelStatus==csYes or @CancelStatus==csCancellation the
     * document is cancelled, else closed.
     */
    @Override
    public String getDocStatusLocalized() {
        // The empty string is the result when no document status is set at all; no resource lookup
        // happens in that case.
        String documentStatus = "";
        int statusId = R.string.DOCUMENTSTATUS_CLOSED;
        if (getDocumentStatus() == null) {
            return documentStatus;
        } else if (getDocumentStatus().equals("bost_Open")) {
            statusId = R.string.DOCUMENTSTATUS_OPEN;
        } else {
            if (getCancelStatus() != null && (getCancelStatus().equals("csYes")
                    || getCancelStatus().equals("csCancellation"))) {
                statusId = R.string.DOCUMENTSTATUS_CANCELD;
            } else {
                statusId = R.string.DOCUMENTSTATUS_CLOSED;
            }
        }
        // The chosen resource id is turned into text here, so the result follows the app's current
        // string resources.
        return ResourceUtil.getStringById(statusId);
    }

    @Override
    public Double getDocTotal() {
        return this.docTotal;
    }

    @Override
    public Double getDocTotalFc() {
        return this.docTotalFc;
    }

    @Override
    public Double getDocTotalSys() {
        return this.docTotalSys;
    }

    @Override
    public String getDocTotalVL() {
        return this.docTotalVL;
    }

    @Override
    public String getDocType() {
        return this.docType;
    }

    @Override
    public List<DocumentLine> getDocumentLineList() {
        // Builds the inherited lines cache only once. Later calls return the same list until
        // something sets lines back to null, so changes made to documentLines after the first call
        // do not show here.
        if (lines == null) {
            lines = new ArrayList<>();
            // The network state picks the source. Online it is the field, which may be null and
            // then yields an empty list. Offline it is getDocumentLines, which queries the store
            // and throws when no session is attached.
            List<? extends DocumentLine> documentLines = SystemServices.isNetworkAvailable()
                    ? this.documentLines : this.getDocumentLines();
            if (documentLines != null) {
                // The network state is checked again here. On the offline path each line's getUdfs
                // result is discarded, so the call is made only for its effect on that line.
                if (!SystemServices.isNetworkAvailable()) {
                    for (DeliveryLine item : (List<DeliveryLine>) documentLines) {
                        item.getUdfs();
                    }
                }
                // Line objects are shared by reference with the source list. Edits to a line show
                // in both lists, but adding or removing lines in one does not change the other.
                lines.addAll(documentLines);
            }
        }
        return lines;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<DeliveryLine> getDocumentLines() {
        // Only a null list triggers the query, so an empty list left by clearDocumentLines is
        // returned as is.
        if (documentLines == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeliveryLineDao targetDao = daoSession.getDeliveryLineDao();
            // Selects stored lines belonging to this document's docEntry, the same key save stamps
            // on each line before saving it.
            List<DeliveryLine> documentLinesNew = targetDao
                    ._queryDelivery_DocumentLines(docEntry);
            // The null check is repeated under the monitor that resetDocumentLines also locks. If
            // another thread assigned the list meanwhile, that list is kept and this query's
            // result is dropped.
            synchronized (this) {
                if (documentLines == null) {
                    this.documentLines = documentLinesNew;
                }
            }
        }
        return documentLines;
    }

    @Override
    public String getDocumentStatus() {
        return documentStatus;
    }

    @Override
    public String getDocumentType() {
        // Constant used by the no-argument constructor for objType. It ignores the objType field,
        // so it stays the same even after setObjType.
        return "15";
    }

    @Override
    public String getNumAtCard() {
        return this.numAtCard;
    }

    @Override
    public String getObjType() {
        return this.objType;
    }

    public Long getObjectIndex() {
        return this.objectIndex;
    }

    @Override
    public String getPaidToDate() {
        return this.paidToDate;
    }

    @Override
    public String getPaidToDateFC() {
        return this.paidToDateFC;
    }

    @Override
    public String getPaidToDateSys() {
        return this.paidToDateSys;
    }

    @Override
    public String getPaidToDateVL() {
        return this.paidToDateVL;
    }

    @Override
    public String getPayToCode() {
        return this.payToCode;
    }

    @Override
    public String getPaymentGroupCode() {
        return this.paymentGroupCode;
    }

    @Override
    public String getPaymentGroupName() {
        return paymentGroupName;
    }

    @Override
    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    @Override
    public String getPriceMode() {
        return this.priceMode;
    }

    @Override
    public String getProject() {
        return this.project;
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
    public String getRoundingDiffAmountFC() {
        return roundingDiffAmountFC;
    }

    @Override
    public String getRoundingDiffAmountSC() {
        return roundingDiffAmountSC;
    }

    @Override
    public String getRoundingVL() {
        return roundingVL;
    }

    @Override
    public String getSalesPersonCode() {
        return this.salesPersonCode;
    }

    @Override
    public String getSalesPersonName() {
        return this.salesPersonName;
    }

    @Override
    public String getSeries() {
        return this.series;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public String getShipTo() {
        return this.shipTo;
    }

    @Override
    public String getShipToCode() {
        return this.shipToCode;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getTaxDate() {
        return this.taxDate;
    }

    @Override
    public String getTotalBeforeDiscountVL() {
        return totalBeforeDiscountVL;
    }

    @Override
    public String getTotalDiscount() {
        return this.totalDiscount;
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
    public String getTotalDiscountVL() {
        return totalDiscountVL;
    }

    @Override
    public String getTotalGrossProfit() {
        return totalGrossProfit;
    }

    @Override
    public String getTransportationCode() {
        return this.transportationCode;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<UserFieldsMD> getUdfs() {
        // Only a null list triggers the query, and the same session precondition as
        // getDocumentLines applies.
        if (udfs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserFieldsMDDao targetDao = daoSession.getUserFieldsMDDao();
            // Queries by objectIndex and docEntry together; an object still holding the default
            // objectIndex queries with that default value.
            List<UserFieldsMD> udfsNew = targetDao._queryDelivery_Udfs(
                    objectIndex, docEntry);
            synchronized (this) {
                // Rechecked under the monitor that resetUdfs locks, so a list assigned meanwhile
                // by another caller is kept.
                if (udfs == null) {
                    this.udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Online this returns the parsed field, which may be null. Offline it goes through
        // getUdfs, which loads from the store on first use and throws when detached.
        return SystemServices.isNetworkAvailable() ? this.udfs : this.getUdfs();
    }

    @Override
    public String getVatSum() {
        return this.vatSum;
    }

    @Override
    public String getVatSumFc() {
        return this.vatSumFc;
    }

    @Override
    public String getVatSumSys() {
        return this.vatSumSys;
    }

    @Override
    public String getVatSumVL() {
        return vatSumVL;
    }

    @Override
    public void holdDocumentLines(BaseSalesDocument document) {
        // After the superclass step, the other document's lines are appended here by reference.
        // document must be a Delivery, and when it has lines this document's documentLines must
        // already be non-null for the adds to succeed.
        super.holdDocumentLines(document);
        Delivery so = (Delivery) document;
        if (so.documentLines != null) {
            for (DeliveryLine line : so.documentLines) {
                this.documentLines.add(line);
            }
        }
    }

    /**
     * Passes each owner its own udfs list: the partner first, then each line, then the header. The
     * partner and line steps are skipped when those are null, while the header call always runs,
     * even with a null udfs.
     */
    public void init() {
        if (this.bp != null) {
            UserFieldsHelper.initUserFields(this.bp.udfs, this.bp);
        }

        if (this.documentLines != null) {
            for (DeliveryLine documentLine : this.documentLines) {
                UserFieldsHelper.initUserFields(documentLine.udfs, documentLine);
            }// 子表的UDF也需要处理一下
        }
        UserFieldsHelper.initUserFields(this.udfs, this);
    }

    public boolean isCopyFromDoc() {
        return bCopyFrom;
    }

    @Override
    public DocumentLine newDocumentLine() {
        return new DeliveryLine();
    }

    @Override
    public String queryStatement() {
        // Builds "column = value" from the DocEntry column name in SalesOrderDao's properties and
        // this document's entry. An entry of 42 ends in "= 42"; a null entry is formatted as
        // "null".
        return String.format("%s = %s", SalesOrderDao.Properties.DocEntry.columnName, getDocEntry());
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this object's columns from the store through the attached DAO and throws when
        // detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDocumentLines() {
        // Synchronized on the same monitor as the getter's assignment block, so a reset cannot
        // interleave with it; the next getDocumentLines queries the store again.
        documentLines = null;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUdfs() {
        // Clears the cached user fields so that the next getUdfs queries with the current
        // objectIndex and docEntry.
        udfs = null;
    }

    @Override
    public void save() {
        // Each line is stamped with this delivery's docEntry before its own save, so the stored
        // lines carry the key that getDocumentLines later queries by.
        if (this.documentLines != null) {
            for (DocumentLine documentLine : this.documentLines) {
                DeliveryLine deliveryLine = (DeliveryLine) documentLine;
                deliveryLine.docEntry = this.docEntry;
                deliveryLine.save();
            }
        }
        // The partner is saved before its id is copied into bpId, so bpId takes the id the partner
        // holds after saving. With bp null, bpId keeps its previous value.
        if (this.bp != null) {
            this.bp.save();
            this.bpId = this.bp.id;
        }
        // saveUDF is called with docEntry only when the list is present; a null list skips it.
        if (this.udfs != null) {
            saveUDF(this.udfs, docEntry);
        }// 保存UDF
        // The header is saved last, after bpId has been refreshed from the partner, so the stored
        // row points at the partner just saved.
        super.save();
    }

    @Override
    public void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests) {
        this.approvalRequests = approvalRequests;
    }

    @Override
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public void setBCopyFrom(boolean bCopyFrom) {
        this.bCopyFrom = bCopyFrom;
    }

    @Override
    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    /**
     * To-one relationship setter; the business partner must not be null.
     */
    public void setBp(BusinessPartner bp) {
        // Unlike setBusinessPartner, a null partner is rejected here with DaoException before any
        // field changes.
        if (bp == null) {
            throw new DaoException(
                    "To-one property 'bpId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.bp = bp;
            // Setting the resolved key to the new id stops the next getBp from reloading over the
            // partner just set.
            bpId = bp.getId();
            bp__resolvedKey = bpId;
        }
    }

    @Override
    public void setBpId(long bpId) {
        // Only the key changes and bp stays in place. The next getBp sees the mismatch with the
        // resolved key and loads the partner for the new id.
        this.bpId = bpId;
    }

    @Override
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    @Override
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    @Override
    public void setBusinessPartner(BusinessPartner businessPartner) {
        // Assigns only the field, leaving bpId and the resolved key as they were. A later getBp
        // compares bpId with that key and may replace this object with the partner stored under
        // bpId.
        this.bp = businessPartner;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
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
    public void setComments(String comments) {
        this.comments = comments;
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
    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    @Override
    public void setDocCurrency(String docCurrency) {
        this.docCurrency = docCurrency;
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
    public void setDocEntry(Long docEntry) {
        this.docEntry = docEntry;
    }

    @Override
    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    /**
     * Primitive overload whose value is boxed into the Double field, so it can never store null
     * the way the Double overload can.
     */
    public void setDocTotal(double docTotal) {
        this.docTotal = docTotal;
    }

    @Override
    public void setDocTotal(Double docTotal) {
        this.docTotal = docTotal;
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
    public void setDocTotalVL(String docTotalVL) {
        this.docTotalVL = docTotalVL;
    }

    @Override
    public void setDocType(String docType) {
        this.docType = docType;
    }

    @Override
    public void setDocumentLineList(List<DocumentLine> list) {
        // Always installs a new list, so a null argument leaves an empty list rather than null and
        // getDocumentLines will not query the store. The cached lines list from
        // getDocumentLineList is not touched.
        this.documentLines = new ArrayList<>();
        if (list != null) {
            for (DocumentLine line : list) {
                // Each entry must be a DeliveryLine, or the cast throws ClassCastException partway
                // through, leaving the lines added so far.
                documentLines.add((DeliveryLine) line);
            }
        }
    }

    @Override
    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    @Override
    public void setNumAtCard(String numAtCard) {
        this.numAtCard = numAtCard;
    }

    @Override
    public void setObjType(String objectType) {
        // Overrides the value set by the no-argument constructor; getDocumentType keeps returning
        // its constant regardless.
        this.objType = objectType;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    @Override
    public void setPaidToDate(String paidToDate) {
        this.paidToDate = paidToDate;
    }

    @Override
    public void setPaidToDateFC(String paidToDateFC) {
        this.paidToDateFC = paidToDateFC;
    }

    @Override
    public void setPaidToDateSys(String paidToDateSys) {
        this.paidToDateSys = paidToDateSys;
    }

    @Override
    public void setPaidToDateVL(String paidToDateVL) {
        this.paidToDateVL = paidToDateVL;
    }

    @Override
    public void setPayToCode(String payToCode) {
        this.payToCode = payToCode;
    }

    @Override
    public void setPaymentGroupCode(String paymentGroupCode) {
        this.paymentGroupCode = paymentGroupCode;
    }

    @Override
    public void setPaymentGroupName(String paymentGroupName) {
        this.paymentGroupName = paymentGroupName;
    }

    @Override
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void setPriceMode(String priceMode) {
        this.priceMode = priceMode;
    }

    @Override
    public void setProject(String project) {
        this.project = project;
    }

    public void setReference1(String reference1) {
        this.reference1 = reference1;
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
    public void setRoundingVL(String roundingVL) {
        this.roundingVL = roundingVL;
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
    public void setSeries(String series) {
        this.series = series;
    }

    @Override
    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    @Override
    public void setShipToCode(String shipToCode) {
        this.shipToCode = shipToCode;
    }

    @Override
    public void setTaxDate(String taxDate) {
        this.taxDate = taxDate;
    }

    @Override
    public void setTotalBeforeDiscountVL(String totalBeforeDiscountVL) {
        this.totalBeforeDiscountVL = totalBeforeDiscountVL;
    }

    @Override
    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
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
    public void setTotalDiscountVL(String totalDiscountVL) {
        this.totalDiscountVL = totalDiscountVL;
    }

    @Override
    public void setTotalGrossProfit(String totalGrossProfit) {
        this.totalGrossProfit = totalGrossProfit;
    }

    @Override
    public void setTransportationCode(String transportationCode) {
        this.transportationCode = transportationCode;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void setUserFieldsMD(List<UserFieldsMD> userFieldsMD) {
        // Replaces the list used online and by save. Setting null makes the next offline getUdfs
        // query the store again.
        this.udfs = userFieldsMD;
    }

    @Override
    public void setVatSum(String vatSum) {
        this.vatSum = vatSum;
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
    public void setVatSumVL(String vatSumVL) {
        this.vatSumVL = vatSumVL;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes this object's current columns through the attached DAO. Unlike save, it does not
        // touch lines, partner or user fields.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
