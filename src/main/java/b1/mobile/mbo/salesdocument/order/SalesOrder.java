/*
 * SalesOrder is one sales-order document. @ApiMeta maps its fields to and from JSON, and it is
 * also stored locally as a greenDAO entity. Its business partner, lines and user-defined fields
 * come either from what deserialization filled in or from lazy DAO queries keyed by bpId, docEntry
 * and objectIndex. getDocumentLineList and getUserFieldsMD take the in-memory values when the
 * network is up and the DAO values when it is not. copyFromQuotation turns a quotation into a new
 * order by copying its non-alternative lines field by field through reflection. save writes the
 * lines, the partner and the user fields before the base save. The lazy getters and delete,
 * refresh and update throw DaoException until __setDaoSession has attached a session.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.service.mobile.android.R;
import app.mobile.annotation.FieldLabel;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ListUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class SalesOrder extends BaseSalesDocument {

    /**
     * getTableName returns this same literal, so the constant and the method stay in step only if
     * both are edited together.
     */
    public static final String TABLE_NAME = "ORDR";
    public static final String BROADCAST_CHANGE_TAG = "salesorder-changes";

    /**
     * Cached to-one target. getBp reloads it whenever bpId no longer equals the key it was last
     * resolved for, while getBusinessPartner returns it as it stands.
     */
    @ApiMeta(name = "BusinessPartner")
    public BusinessPartner bp;
    /**
     * Filled by deserialization, by setDocumentLineList, or lazily by getDocumentLines from the
     * DAO using docEntry. save stamps this order's docEntry onto every line in it.
     */
    @ApiMeta(name = "DocumentLines")
    public List<SalesOrderLine> documentLines;

    /**
     * Order-level user fields. When null and offline, they are loaded by getUdfs using objectIndex
     * together with docEntry.
     */
    @ApiMeta(name = "UserDefinedFields")
    public List<UserFieldsMD> udfs;

    @ApiMeta(name = "Attachment")
    public Attachment attachment;

    /**
     * copyFromQuotation takes this list over from the quotation without copying it.
     */
    @FieldLabel(value = "setApprovalRemarks")
    @ApiMeta(name = "Document_ApprovalRequests")
    public ArrayList<ApprovalRequest> approvalRequests;

    /**
     * Starts at UserFieldsHelper.NONE_OBJECT_TYPE and is the first key of the user-field query in
     * getUdfs, with docEntry as the second.
     */
    public Long objectIndex = UserFieldsHelper.NONE_OBJECT_TYPE;
    /**
     * True when the order was built from another document. It is set by the full constructor, by
     * copyFromQuotation (from the quotation's own flag) and by the two setters. setbCopyFrom can
     * only raise it, while setBCopyFrom can also clear it.
     */
    private boolean bCopyFrom = false;

    // to-one relationship
    private transient Long bp__resolvedKey;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SalesOrderDao myDao;

    /**
     * The default constructor sets this to getDocumentType(), and copyFromQuotation forces the
     * same "17" literal again.
     */
    @ApiMeta(name = "ObjType")
    public String objType;
    /**
     * Local key of the order. queryStatement, the line query, the user-field query and the line
     * stamping in save all use it, so a null value reaches each of them as null.
     */
    @ApiMeta(name = "DocEntry")
    public Long docEntry;
    @ApiMeta(name = "DocNum")
    public String docNum;
    @ApiMeta(name = "CardCode")
    public String cardCode;
    @ApiMeta(name = "CardName")
    public String cardName;
    @ApiMeta(name = "ContactPersonCode")
    public String contactPersonCode;
    @ApiMeta(name = "ContactPersonName")
    public String contactPersonName;
    @ApiMeta(name = "TaxDate")
    public String taxDate;
    @ApiMeta(name = "Cancelled")
    public String cancelled;
    @ApiMeta(name = "SalesPersonCode")
    public String salesPersonCode;
    @ApiMeta(name = "DocCurrency")
    public String docCurrency;
    @ApiMeta(name = "DocumentStatus")
    public String documentStatus;
    @ApiMeta(name = "Series")
    public String series;
    @ApiMeta(name = "SeriesName")
    public String seriesName;
    @ApiMeta(name = "PayToCode")
    public String payToCode;
    @ApiMeta(name = "ShipToCode")
    public String shipToCode;
    @ApiMeta(name = "DiscountPercent")
    public String discountPercent;
    @ApiMeta(name = "TotalDiscount")
    public String totalDiscount;
    @ApiMeta(name = "VatSum")
    public String vatSum;
    /**
     * Has two setters, one taking a primitive double that is autoboxed and one taking a Double
     * that may be null.
     */
    @ApiMeta(name = "DocTotal")
    public Double docTotal;
    @ApiMeta(name = "DocType")
    public String docType;
    /**
     * The Java name differs from the JSON key: "Address" is the bill-to text, and "Address2" on
     * the next field is the ship-to text.
     */
    @ApiMeta(name = "Address")
    public String billTo;
    @ApiMeta(name = "Address2")
    public String shipTo;
    @ApiMeta(name = "PaymentGroupCode")
    public String paymentGroupCode;
    @ApiMeta(name = "PaymentMethod")
    public String paymentMethod;
    @ApiMeta(name = "Project")
    public String project;
    @ApiMeta(name = "BPLName")
    public String branchName;
    /**
     * JSON key "BPL_IDAssignedToInvoice" maps to this branch id string, paired with branchName
     * above.
     */
    @ApiMeta(name = "BPL_IDAssignedToInvoice")
    public String branchId;
    public long bpId;
    @ApiMeta(name = "DocDate")
    public String docDate;
    @ApiMeta(name = "DocDueDate")
    public String docDueDate;
    @ApiMeta(name = "SalesPersonName")
    public String salesPersonName;
    @ApiMeta(name = "TransportationCode")
    public String transportationCode;
    @ApiMeta(name = "Comments")
    public String comments;
    @ApiMeta(name = "NumAtCard")
    public String numAtCard;
    @ApiMeta(name = "DocTotalFc")
    public Double docTotalFc;
    @ApiMeta(name = "DocTotalSys")
    public Double docTotalSys;
    @ApiMeta(name = "VatSumFc")
    public String vatSumFc;
    @ApiMeta(name = "VatSumSys")
    public String vatSumSys;
    @ApiMeta(name = "TotalDiscountFC")
    public String totalDiscountFC;
    @ApiMeta(name = "TotalDiscountSC")
    public String totalDiscountSC;
    @ApiMeta(name = "PaymentGroupName")
    public String paymentGroupName;
    @ApiMeta(name = "RoundingDiffAmount")
    public String roundingDiffAmount;
    @ApiMeta(name = "RoundingDiffAmountFC")
    public String roundingDiffAmountFC;
    @ApiMeta(name = "RoundingDiffAmountSC")
    public String roundingDiffAmountSC;
    @ApiMeta(name = "TotalGrossProfit")
    public String totalGrossProfit;
    @ApiMeta(name = "TotalBeforeDiscountVL")
    public String totalBeforeDiscountVL;
    @ApiMeta(name = "TotalDiscountVL")
    public String totalDiscountVL;
    @ApiMeta(name = "DocTotalVL")
    public String docTotalVL;
    @ApiMeta(name = "VatSumVL")
    public String vatSumVL;
    @ApiMeta(name = "RoundingVL")
    public String roundingVL;
    @ApiMeta(name = "AuthorizationStatus")
    public String authorizationStatus;
    @ApiMeta(name = "Reference1")
    public String reference1;

    @ApiMeta(name = "PriceMode")
    public String priceMode;

    @ApiMeta(name = "UpdateDate")
    public String updateDate;

    @ApiMeta(name = "UpdateTime")
    public String updateTime;

    @ApiMeta(name = "PaidToDate")
    public String paidToDate;
    @ApiMeta(name = "PaidToDateFC")
    public String paidToDateFC;
    @ApiMeta(name = "PaidToDateSys")
    public String paidToDateSys;
    @ApiMeta(name = "PaidToDateVL")
    public String paidToDateVL;

    /**
     * objType is set right away, so even an empty order reports the same type as getDocumentType.
     */
    public SalesOrder() {
        this.objType = getDocumentType();
    }

    /**
     * Assigns every column value in parameter order, with objectIndex and the copy flag last. bp,
     * documentLines, udfs, attachment and approvalRequests stay null here, so the lazy getters
     * query them on first use once a session is attached.
     */
    public SalesOrder(Long docEntry, String objType, String docNum, String cardCode, String cardName,
                      String contactPersonCode, String contactPersonName, String taxDate, String cancelled,
                      String salesPersonCode, String docCurrency, String documentStatus, String series,
                      String seriesName, String payToCode, String shipToCode, String discountPercent,
                      String totalDiscount, String vatSum, Double docTotal, String docType, String billTo,
                      String shipTo, String paymentGroupCode, String paymentMethod, String project,
                      String branchName, String branchId, long bpId, String docDate, String docDueDate,
                      String salesPersonName, String transportationCode, String comments, String numAtCard,
                      Double docTotalFc, Double docTotalSys, String vatSumFc, String vatSumSys,
                      String totalDiscountFC, String totalDiscountSC, String paymentGroupName,
                      String roundingDiffAmount, String roundingDiffAmountFC, String roundingDiffAmountSC,
                      String totalGrossProfit, String totalBeforeDiscountVL, String totalDiscountVL, String docTotalVL,
                      String vatSumVL, String roundingVL, String authorizationStatus, String reference1, String priceMode, String updateDate, String updateTime,
                      String paidToDate, String paidToDateFC, String paidToDateSys, String paidToDateVL,Long lObjectIndex ,boolean bCopyFrom) {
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
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.paidToDate = paidToDate;
        this.paidToDateFC = paidToDateFC;
        this.paidToDateSys = paidToDateSys;
        this.paidToDateVL = paidToDateVL;
        this.objectIndex = lObjectIndex;
        this.bCopyFrom = bCopyFrom;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getSalesOrderDao() : null;
    }

    @Override
    public void clearDocumentLines() {
        // The base class clears its own lines first. The isNotEmpty guard then skips a null list
        // here, so calling this on a fresh order is harmless.
        super.clearDocumentLines();
        if (ListUtils.isNotEmpty(this.documentLines))
            this.documentLines.clear();
    }

    @Override
    public void copyFrom(BaseBusinessObject object) {
        // The cast throws ClassCastException for anything that is not a SalesOrder. Only
        // daoSession is taken over and myDao is not, so lazy getters on the copy work but delete,
        // refresh and update still need __setDaoSession.
        this.daoSession = ((SalesOrder) object).daoSession;
        super.copyFrom(object);
    }

    /**
     * Builds an order from a quotation. Base fields come first, then quotation-only data and
     * lines, and last the fields every new order gets. A document that is not a SalesQuotation
     * skips the middle part, so only the base copy and the final fields apply.
     */
    public void copyFromQuotation(BaseSalesDocument document, DocumentSeriesList seriesList) {
        super.copyFromDocument(document);
        if ((document instanceof SalesQuotation)) {
            SalesQuotation quotation = (SalesQuotation) document;
            // seriesList is dereferenced only on the quotation branch, so it must be non-null
            // whenever document is a SalesQuotation.
            setSeriesName(seriesList.getDefaultSeriesName());
            // The assignments below take the quotation's own objects rather than copies. Both
            // documents then share udfs and whatever lists the getters return, and docEntry is
            // taken from the quotation as it stands.
            this.approvalRequests = quotation.getApprovalRequests();
            this.attachment = quotation.getAttachment();
            this.bCopyFrom = quotation.getBCopyFrom();
            this.bp = quotation.getBp();
            this.bpId = quotation.getBpId();
            this.docEntry = quotation.getDocEntry();
            this.reportType = quotation.reportType;
            this.udfs = quotation.udfs;
            // Lines are rebuilt only when the quotation has a lines list. Otherwise this.lines and
            // documentLines keep whatever copyFromDocument or earlier calls left there.
            if (quotation.lines != null) {
                this.lines = new ArrayList<>();
                this.documentLines = new ArrayList<>();
                Iterator<DocumentLine> iterator = quotation.lines.iterator();
                while (iterator.hasNext()) {
                    SalesQuotationLine quotationLine = (SalesQuotationLine) iterator.next();
                    // Alternative quotation lines are skipped entirely, so the order can end up
                    // with fewer lines than the quotation.
                    if (!quotationLine.isAlternative()) {
                        SalesOrderLine orderLine = new SalesOrderLine();
                        // getDeclaredFields returns only fields declared on each concrete line
                        // class, not inherited ones. Shared base-class fields are therefore not
                        // touched by this walk.
                        Field[] quotationFields = quotationLine.getClass().getDeclaredFields();
                        Field[] orderFields = orderLine.getClass().getDeclaredFields();
                        // i indexes the quotation fields and j the order fields. Each pass moves
                        // at least one of them forward, so the loop ends after at most the sum of
                        // both lengths.
                        int i = 0;
                        int j = 0;
                        // walks both field lists by name and copies fields that match in name and type
                        while ((i < quotationFields.length) && (j < orderFields.length)) {
                            Field quotationField = quotationFields[i];
                            String quotationFieldName = quotationField.getName();
                            Field orderField = orderFields[j];
                            String orderFieldName = orderField.getName();
                            // Names are compared for equality first. For quotation [a, b, d] and
                            // order [b, c, d], a is less than b so i advances, b matches and is
                            // copied, d is greater than c so only j advances, and d then matches
                            // and is copied. Equal names with different types fall through to
                            // advancing only j.
                            if ((quotationField.getType() == orderField.getType()) && (quotationFieldName.equals(orderFieldName))) {
                                try {
                                    // A field that cannot be set reflectively makes set or get
                                    // throw. The error is logged and the walk goes on as if the
                                    // fields had matched.
                                    orderField.set(orderLine, quotationField.get(quotationLine));
                                } catch (Exception e) {
                                    Logger.error(e, e.getMessage());
                                }
                                i++;
                            } else if (quotationFieldName.compareTo(orderFieldName) < 0) {
                                i++;
                                continue;
                            }
                            j++;
                        }
                        // Assigned after the walk, so priceMode ends up on the order line whether
                        // or not the walk copied it.
                        orderLine.priceMode = quotationLine.priceMode;
                        // The same line object goes into both lists, so later edits through either
                        // list affect the one shared line.
                        this.lines.add(orderLine);
                        this.documentLines.add(orderLine);
                    }
                }
            }
        }
        // These run for any input document and override whatever the base copy set. Series is
        // emptied, and the type is forced to the order literal.
        this.series = "";
        this.objType = "17";
        // Recomputed only after the lines are in place so the display reflects the copied lines.
        this.documentLinesDisplay = this.getDocumentLinesDisplay();
        // Replaces any copied comments with the localized prefix, a space and the source number,
        // e.g. prefix plus " 105" for DocNum 105.
        this.comments = (ResourceUtil.getStringById(R.string.BASED_ON_QUOTATION) + " " + document.getDocNum());
    }

    @Override
    public BaseSalesDocument createDocument() {
        return new SalesOrder();
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)} using the primary key if any.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void deserializeFromJSON(Object object) throws JSONException {
        // init runs after the base deserialization has filled bp, documentLines and udfs, so it
        // sees the parsed values.
        super.deserializeFromJSON(object);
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
        return this.authorizationStatus;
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

    /** To-one relationship, resolved on first access. */
    public BusinessPartner getBp() {
        // The key is read from bpId every call, so a setBpId call changes what the next getBp
        // returns.
        long __key = this.bpId;
        // Reloads when nothing has been resolved yet or bpId has changed since. Setting bp
        // directly through setBusinessPartner does not stop that reload.
        if (bp__resolvedKey == null || !bp__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // greenDAO's load returns null when no row has this key, and that null is then cached
            // against the key.
            BusinessPartner bpNew = daoSession.getBusinessPartnerDao().load(__key);
            // The field and its resolved key are updated together under the lock so another thread
            // never sees one without the other.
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
        return this.bp;
    }

    @Override
    public String getCancelled() {
        return this.cancelled;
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
        // Passes the raw string to StringUtils.formatAmount for display; the stored value is left
        // as it was.
        return StringUtils.formatAmount(this.discountPercent);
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
        if (this.lines == null) {
            this.lines = new ArrayList<>();
            List<SalesOrderLine> documentLines = this.documentLines;
            if (!SystemServices.isNetworkAvailable()) {
                documentLines = this.getDocumentLines();
            }
            if (documentLines != null) {
                if (!SystemServices.isNetworkAvailable()) {
                    // Offline only, each line's getUdfs is called so its user fields are loaded
                    // while the session is at hand.
                    for (SalesOrderLine documentLine : documentLines) {
                        documentLine.getUdfs();
                    }
                }

                // Copies the references into a separate list, so later setDocumentLineList calls
                // do not change this.lines.
                this.lines.addAll(documentLines);
            }
        }
        return this.lines;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SalesOrderLine> getDocumentLines() {
        // Queries only while the field is null. A loaded empty list stays cached until
        // resetDocumentLines.
        if (documentLines == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<SalesOrderLine> documentLinesNew = daoSession.getSalesOrderLineDao()._querySalesOrder_DocumentLines(docEntry);
            synchronized (this) {
                // Rechecked under the lock so that if another thread stored a list first, its list
                // is kept and this query result is dropped.
                if(documentLines == null) {
                    documentLines = documentLinesNew;
                }
            }
        }
        return documentLines;
    }

    @Override
    public String getDocumentStatus() {
        return this.documentStatus;
    }

    @Override
    public String getDocumentType() {
        // Constant literal, matched by the default constructor and copyFromQuotation.
        return "17";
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
        return this.paymentGroupName;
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
        return this.reference1;
    }

    @Override
    public String getRoundingDiffAmount() {
        return this.roundingDiffAmount;
    }

    @Override
    public String getRoundingDiffAmountFC() {
        return this.roundingDiffAmountFC;
    }

    @Override
    public String getRoundingDiffAmountSC() {
        return this.roundingDiffAmountSC;
    }

    @Override
    public String getRoundingVL() {
        return this.roundingVL;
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
        return this.seriesName;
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
        // Same literal as TABLE_NAME.
        return "ORDR";
    }

    @Override
    public String getTaxDate() {
        return this.taxDate;
    }

    @Override
    public String getTotalBeforeDiscountVL() {
        return this.totalBeforeDiscountVL;
    }

    @Override
    public String getTotalDiscount() {
        return this.totalDiscount;
    }

    @Override
    public String getTotalDiscountFC() {
        return this.totalDiscountFC;
    }

    @Override
    public String getTotalDiscountSC() {
        return this.totalDiscountSC;
    }

    @Override
    public String getTotalDiscountVL() {
        return this.totalDiscountVL;
    }

    @Override
    public String getTotalGrossProfit() {
        return this.totalGrossProfit;
    }

    @Override
    public String getTransportationCode() {
        return this.transportationCode;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserFieldsMD> getUdfs() {
        // Same lazy pattern as getDocumentLines, keyed by objectIndex and docEntry. A null result
        // field triggers the query, and a detached entity throws.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao()._querySalesOrder_Udfs(objectIndex, docEntry);
            synchronized (this) {
                if(udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Online it returns the field as is, possibly null. Offline it goes through getUdfs, which
        // may query and may throw when detached.
        if (SystemServices.isNetworkAvailable()) {
            return this.udfs;
        }
        return this.getUdfs();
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
        return this.vatSumVL;
    }

    @Override
    public void holdDocumentLines(BaseSalesDocument document) {
        // Appends the other order's lines after the base class handles its part. The cast requires
        // a SalesOrder, and this.documentLines must be non-null whenever the source has lines.
        super.holdDocumentLines(document);
        SalesOrder order = (SalesOrder) document;
        if (order.documentLines != null) {
            Iterator<SalesOrderLine> iterator = order.documentLines.iterator();
            while (iterator.hasNext()) {
                SalesOrderLine line = iterator.next();
                this.documentLines.add(line);
            }
        }
    }

    public void init() {
        // Runs UserFieldsHelper.initUserFields on the partner, on each line and on the order
        // itself. It reads the fields directly, so nothing is loaded from the DAO here.
        if (this.bp != null) {
            UserFieldsHelper.initUserFields(this.bp.udfs, this.bp);
        }
        if (this.documentLines != null) {
            for (SalesOrderLine documentLine : this.documentLines) {
                UserFieldsHelper.initUserFields(documentLine.udfs, documentLine);
            }
        }
        UserFieldsHelper.initUserFields(udfs, this);
    }

    public boolean isCopyFromDoc() {
        return bCopyFrom;
    }

    @Override
    public DocumentLine newDocumentLine() {
        return new SalesOrderLine();
    }

    @Override
    public String queryStatement() {
        return String.format("%s = %s", SalesOrderDao.Properties.DocEntry.columnName, this.getDocEntry());
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        // Same attached-DAO precondition as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Synchronized like the lazy getter's store. The next getDocumentLines queries again, but
     * this.lines built by getDocumentLineList is not cleared.
     */
    public synchronized void resetDocumentLines() {
        documentLines = null;
    }

    public synchronized void resetUdfs() {
        // Forces the next getUdfs to query again.
        udfs = null;
    }

    @Override
    public void save() {
        if (documentLines != null) {
            for (DocumentLine documentLine : documentLines) {
                SalesOrderLine line = (SalesOrderLine) documentLine;
                line.docEntry = docEntry;
                line.save();
            }
        }
        if (bp != null) {
            bp.save();
            // Read after bp.save(), so the id assigned by that save is what ends up in bpId.
            bpId = bp.id;
        }
        if (udfs != null) {
            saveUDF(udfs, docEntry);
        }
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

    public void setBp(BusinessPartner businessPartner) {
        // The relation is mandatory, so null is rejected here, while setBusinessPartner does
        // accept null.
        if (businessPartner == null) {
            throw new DaoException("To-one property 'bpId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            // Sets the partner, its key and the resolved key together, so the next getBp returns
            // this object without a reload.
            this.bp = businessPartner;
            bpId = businessPartner.getId();
            bp__resolvedKey = bpId;
        }
    }

    @Override
    public void setBpId(long bpId) {
        // Leaves the resolved key alone, so a different value makes the next getBp reload from the
        // DAO.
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
        // Unlike setBp, this leaves bpId and the resolved key unchanged. save later copies bp.id
        // into bpId when bp is non-null.
        this.bp = businessPartner;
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
     * Autoboxes the primitive into the Double field, so this overload can never store null.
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
        // Always replaces the list, so null input leaves an empty list rather than null. Each
        // element is cast, and a line that is not a SalesOrderLine throws ClassCastException;
        // this.lines is not changed.
        this.documentLines = new ArrayList<>();
        Iterator<DocumentLine> iterator;
        if (list != null) {
            for (iterator = list.iterator(); iterator.hasNext(); ) {
                DocumentLine line = iterator.next();
                this.documentLines.add((SalesOrderLine) line);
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
    public void setObjType(String objType) {
        this.objType = objType;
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
    public void setUserFieldsMD(List<UserFieldsMD> udfs) {
        // Replaces the field directly, so a null here makes the offline getUserFieldsMD query the
        // DAO again.
        this.udfs = udfs;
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

    public void setbCopyFrom() {
        // Can only set the flag; setBCopyFrom is the way to clear it.
        this.bCopyFrom = true;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        // Same attached-DAO precondition as delete and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
