/*
 * Defines the shared base for sales documents: subclasses hold the data behind a large set of
 * abstract accessors, and this class turns those values into public display strings and moves data
 * between documents. populateVariables is the central step. It formats the value-level (VL) totals
 * with the document currency, builds status, shipping, partner, branch and line summaries, pushes
 * price mode and currency type into every line, and asks SeriesListCache for a default series when
 * the series name is empty. deserializeFromJSON, copyFrom and setPreviewDocument all end by
 * calling it, so code that changes totals through setters must call it again or the display fields
 * go stale. getPreviewer builds a stripped copy for price calculation, and setPreviewDocument
 * folds the computed totals back in.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.service.mobile.android.R;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Declared Cloneable for the clone override below, which catches CloneNotSupportedException and
 * returns null in that case.
 */
public abstract class BaseSalesDocument extends BaseBusinessObject implements Cloneable {

    /**
     * Broadcast tag values are compared as literal strings, so senders and receivers must both use
     * these constants rather than retyped text.
     */
    public static final String BROADCAST_STATUSUPDATE_TAG = "document-status-change";

    public static final String BROADCAST_CHANGE_TAG = "docuemnt-changes";

    public static final String DOC_LINETYPE_ITEMS = "dDocument_Items";

    public static final String DOCUMENT_KEY = "DOCUMENT_KEY";

    public static final String DOCUMENT_OBJ = "DOCUMENT_OBJ";

    /**
     * isApprovedDocument compares against literal copies of these two values, so changing a
     * constant here does not change that check.
     */
    public static final String DOCUMENT_GENERATED = "dasGenerated";

    public static final String DOCUMENT_GENERATEDBYAU = "dasGeneratedbyAuthorizer";

    /**
     * Written only by updatePriceModeDiplay, which leaves the previous text in place when the
     * price mode is empty.
     */
    public String priceModeDisplay;

    public String CurSource = "L";

    public boolean isDiscountUpdated = false;

    public String reportType;

    /**
     * These display strings are filled by populateVariables and blanked by ClearDocumentLines;
     * nothing else keeps them in step with the underlying totals.
     */
    public String totalBeforeDiscountDisplay;

    public String totalDiscountDisplay;

    public String vatSumDisplay;

    public String docTotalDisplay;

    /**
     * Assigned only when the document has at least one line, so a document without lines keeps
     * whatever value was here before.
     */
    public String docTotalWithGross;

    public String roundingDisplay;

    public String appliedAmountDisplay;

    /**
     * Holds the document total minus the paid-to-date amount, and is blank when no paid-to-date
     * value is present.
     */
    public String balanceDueDisplay;

    public String documentStatusDisplay;

    public String shippingTypeDisplay;

    public String bpNameDisplay;

    /**
     * Updated only when a branch id is set; with a null branch id it keeps its earlier value.
     */
    public String bplNameDisplay;

    public String bplTitleDisplay;

    public String deliveryTitleDisplay;

    public String vatRegNumDisplay;

    public String documentLinesDisplay;

    public String validUntilDisplay;

    public String docTotalForEdit;

    /**
     * Filled with cloned lines by copyFromDocument2; the other methods here reach lines only
     * through getDocumentLineList.
     */
    public List<DocumentLine> lines;

    /**
     * The abstract accessors form the storage contract with subclasses: the shared logic reads and
     * writes data only through them, except copyFromDocument, which assigns subclass fields
     * directly.
     */
    public abstract void setPriceMode(String priceMode);

    public abstract String getPriceMode();

    public abstract String getNumAtCard();

    public abstract void setNumAtCard(String numAtCard);

    public abstract String getPayToCode();

    public abstract void setPayToCode(String payToCode);

    public abstract String getDiscountPercent();

    public abstract void setDiscountPercent(String discountPercent);

    public abstract String getDocType();

    public abstract void setDocType(String docType);

    public abstract String getCancelled();

    public abstract void setCancelled(String cancelled);

    public abstract String getTaxDate();

    public abstract void setTaxDate(String taxDate);

    public abstract String getSeries();

    public abstract void setSeries(String series);

    public abstract Long getDocEntry();

    public abstract void setDocEntry(Long docEntry);

    public abstract String getCardCode();

    public abstract void setAttachment(Attachment attachment);

    public abstract void setCardCode(String cardCode);

    public abstract String getCardName();

    public abstract void setCardName(String cardName);

    public abstract String getContactPersonName();

    public abstract void setContactPersonName(String contactPersonName);

    public abstract String getContactPersonCode();

    public abstract void setContactPersonCode(String contactPersonCode);

    public abstract String getComments();

    public abstract void setComments(String comments);

    public abstract String getDocCurrency();

    public abstract void setDocCurrency(String docCurrency);

    public abstract String getDocDate();

    public abstract void setDocDate(String docDate);

    public abstract String getDocDueDate();

    public abstract void setDocDueDate(String docDueDate);

    public abstract String getDocNum();

    public abstract void setDocNum(String docNum);

    public abstract String getObjType();

    public abstract void setObjType(String objType);

    public abstract String getPaymentGroupCode();

    public abstract void setPaymentGroupCode(String paymentGroupCode);

    public abstract String getPaymentGroupName();

    public abstract void setPaymentGroupName(String paymentGroupName);

    public abstract String getDocumentStatus();

    public abstract void setDocumentStatus(String documentStatus);

    public abstract String getPaymentMethod();

    public abstract void setPaymentMethod(String paymentMethod);

    public abstract String getProject();

    public abstract void setProject(String project);

    public abstract String getSalesPersonCode();

    public abstract void setSalesPersonCode(String salesPersonCode);

    public abstract String getSalesPersonName();

    public abstract void setSalesPersonName(String salesPersonName);

    public abstract String getShipTo();

    public abstract void setShipTo(String address);

    public abstract String getShipToCode();

    public abstract void setShipToCode(String shipToCode);

    public abstract String getBillTo();

    public abstract void setBillTo(String billTo);

    public abstract String getRoundingDiffAmount();

    public abstract void setRoundingDiffAmount(String roundingDiffAmount);

    public abstract String getRoundingDiffAmountFC();

    public abstract void setRoundingDiffAmountFC(String roundingDiffAmountFC);

    public abstract String getRoundingDiffAmountSC();

    public abstract void setRoundingDiffAmountSC(String roundingDiffAmountSC);

    public abstract String getTransportationCode();

    public abstract void setTransportationCode(String transportationCode);

    public abstract String getTotalDiscount();

    public abstract void setTotalDiscount(String totalDiscount);

    public abstract String getTotalDiscountFC();

    public abstract void setTotalDiscountFC(String totalDiscountFC);

    public abstract String getTotalDiscountSC();

    public abstract void setTotalDiscountSC(String totalDiscountSC);

    public abstract String getVatSum();

    public abstract void setVatSum(String vatSum);

    public abstract String getVatSumFc();

    public abstract String getPaidToDate();

    public abstract void setPaidToDate(String paidToDate);

    public abstract String getPaidToDateFC();

    public abstract void setPaidToDateFC(String paidToDateFC);

    public abstract String getPaidToDateSys();

    public abstract void setPaidToDateSys(String paidToDateSys);

    public abstract String getPaidToDateVL();

    public abstract void setPaidToDateVL(String paidToDateVL);

    public abstract void setVatSumFc(String vatSumFc);

    public abstract String getVatSumSys();

    public abstract void setVatSumSys(String vatSumSys);

    /**
     * May return null; most methods in this class treat a null list as a document without lines.
     */
    public abstract List<DocumentLine> getDocumentLineList();

    public abstract void setDocumentLineList(List<DocumentLine> documentLineList);

    public abstract Attachment getAttachment();

    public abstract String getSeriesName();

    public abstract void setSeriesName(String seriesName);

    /**
     * Factory for a line of the subclass's own line type; copyFrom uses it so copied lines match
     * the target document's type.
     */
    public abstract DocumentLine newDocumentLine();

    public abstract String getBranchId();

    public abstract void setBranchId(String branchId);

    public abstract String getBranchName();

    public abstract void setBranchName(String branchName);

    /**
     * The Double totals are nullable: ClearDocumentLines sets them to null, and
     * getDocTotalByCurrency prints "0" for a null total.
     */
    public abstract Double getDocTotalFc();

    public abstract void setDocTotalFc(Double docTotalFc);

    public abstract Double getDocTotalSys();

    public abstract void setDocTotalSys(Double docTotalSys);

    public abstract Double getDocTotal();

    public abstract void setDocTotal(Double docTotal);

    public abstract long getBpId();

    public abstract void setBpId(long bpId);

    public abstract void setUserFieldsMD(List<UserFieldsMD> userFieldsMDList);

    public abstract String getAuthorizationStatus();

    public abstract void setAuthorizationStatus(String authorizationStatus);

    /**
     * May return null; setApprovalRemarks then creates a one-element list instead of editing
     * existing requests.
     */
    public abstract ArrayList<ApprovalRequest> getApprovalRequests();

    public abstract void setApprovalRequests(ArrayList<ApprovalRequest> approvalRequests);

    /**
     * Calls getContacts on the partner and discards the result, so the call is made only for its
     * effect on bp before copyFrom passes the partner to the target; a null partner is returned
     * unchanged.
     */
    protected BusinessPartner getBPAndContact() {
        BusinessPartner bp = getBusinessPartner();
        if (bp != null) {
            bp.getContacts();
        }
        return bp;
    }

    /**
     * Used by getPreviewer as the previewer's object type.
     */
    public abstract String getDocumentType();

    public abstract BusinessPartner getBusinessPartner();

    public abstract void setBusinessPartner(BusinessPartner businessPartner);

    /**
     * The VL strings are the amounts populateVariables formats for display, each followed by a
     * space and the document currency.
     */
    public abstract String getDocTotalVL();

    public abstract void setDocTotalVL(String docTotalVL);

    public abstract String getTotalBeforeDiscountVL();

    public abstract void setTotalBeforeDiscountVL(String totalBeforeDiscountVL);

    public abstract String getTotalDiscountVL();

    public abstract void setTotalDiscountVL(String totalDiscountVL);

    public abstract String getVatSumVL();

    public abstract void setVatSumVL(String vatSumVL);

    public abstract String getRoundingVL();

    public abstract void setRoundingVL(String roundingVL);

    /**
     * Rebuilds every display field from the current accessor values and then repeats the work for
     * each line. The order matters: price mode and currency type are copied into each line before
     * that line's populateVariables runs, so the line formats with the document's settings. The
     * call is not idempotent across all fields, since several displays keep their old value when
     * their source is missing.
     */
    public void populateVariables() {
        // String concatenation writes "null" after the amount when the document currency is null.
        totalBeforeDiscountDisplay = StringUtils.formatAmount(getTotalBeforeDiscountVL()) + " " + getDocCurrency();
        totalDiscountDisplay = StringUtils.formatAmount(getTotalDiscountVL()) + " " + getDocCurrency();
        vatSumDisplay = StringUtils.formatAmount(getVatSumVL()) + " " + getDocCurrency();
        docTotalDisplay = StringUtils.formatAmount(getDocTotalVL()) + " " + getDocCurrency();

        // Applied amount and balance are computed only when a paid-to-date value exists; otherwise
        // both are blanked.
        if (!StringUtils.isEmpty(getPaidToDateVL())) {
            appliedAmountDisplay = StringUtils.formatAmount(getPaidToDateVL()) + " " + getDocCurrency();
            Double paidAmount = StringUtils.parseDoubleOrNaN(getPaidToDateVL());
            // Balance is the total minus the paid amount; for example, a doc total VL of "100" and
            // a paid-to-date VL of "40" give 60.0, which is formatted from "60.0" and followed by
            // the currency.
            Double balanceAmount = StringUtils.parseDoubleOrNaN(getDocTotalVL()).doubleValue() - paidAmount.doubleValue();
            balanceDueDisplay = StringUtils.formatAmount(balanceAmount.toString()) + " " + getDocCurrency();
        } else {
            appliedAmountDisplay = "";
            balanceDueDisplay = "";
        }

        List<DocumentLine> documentLines = getDocumentLineList();
        if (documentLines != null && documentLines.size() > 0) {
            // The gross profit suffix uses the first line's currency, not the document currency.
            String currency = documentLines.get(0).getCurrency();
            docTotalWithGross = docTotalDisplay + " (" + ResourceUtil.getStringById(R.string.TOTAL_GROSS) + ": " + StringUtils.formatAmount(getTotalGrossProfit()) + " " + currency + ")";
        }

        roundingDisplay = StringUtils.formatAmount(getRoundingVL()) + " " + getDocCurrency();

        documentStatusDisplay = getDocStatusLocalized();
        // The shipping type name is looked up by transportation code in the shared
        // ShippingTypeList instance.
        shippingTypeDisplay = ShippingTypeList.getInstance().getBONameByCode(getTransportationCode());
        // Falls back to the card code when the partner name is empty or null.
        bpNameDisplay = StringUtils.isEmpty(getCardName()) ? getCardCode() : getCardName();
        documentLinesDisplay = getDocumentLinesDisplay();
        if (getBranchId() != null)
            bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(getBranchId());

        updatePriceModeDiplay();

        // A null line list skips the per-line refresh.
        if (documentLines != null) {
            for (DocumentLine line : documentLines) {
                line.priceMode = getPriceMode();
                line.currencyType = getCurrencyType();
                line.populateVariables();
            }
        }
        // Runs last, so the default series is requested only after all display fields are built.
        if (TextUtils.isEmpty(getSeriesName()))
            SeriesListCache.getInstance().intiDefaultSeries(this);
    }

    public abstract String getTotalGrossProfit();

    public abstract void setTotalGrossProfit(final String totalGrossProfit);

    /**
     * Classifies the document currency against the shared CurrencyList. Local is checked before
     * system, so when both codes are equal the result is "CURRENCY_TYPE_L". An empty, null or
     * unmatched currency gives "CURRENCY_TYPE_F".
     */
    public String getCurrencyType() {
        String currencyType = "CURRENCY_TYPE_F";
        if (!StringUtils.isEmpty(getDocCurrency())) {
            CurrencyList currencyList = CurrencyList.getInstance();
            if (getDocCurrency().equals(currencyList.LocalCurrency)) {
                currencyType = "CURRENCY_TYPE_L";
            } else if (getDocCurrency().equals(currencyList.SystemCurrency)) {
                currencyType = "CURRENCY_TYPE_S";
            }
        }
        return currencyType;
    }

    /**
     * Chooses the total that matches the currency: the local currency uses getDocTotal, the system
     * currency uses getDocTotalSys, and any other currency uses getDocTotalFc. For example, a doc
     * currency equal to SystemCurrency with getDocTotalSys returning null prints "0" plus the
     * currency. A null currency returns an empty string.
     */
    public String getDocTotalByCurrency() {
        String docCurrency = getDocCurrency();
        if (docCurrency == null)
            return "";
        CurrencyList currencyList = CurrencyList.getInstance();
        Double docTotal;
        if (docCurrency.equals(currencyList.LocalCurrency)) {
            docTotal = getDocTotal();
        } else if (docCurrency.equals(currencyList.SystemCurrency)) {
            docTotal = getDocTotalSys();
        } else {
            docTotal = getDocTotalFc();
        }
        String total = docTotal == null ? "0" : docTotal.toString();
        return StringUtils.formatAmount(total) + " " + docCurrency;
    }

    /**
     * Summarises the lines: no lines or a null list give "", one line gives its item description,
     * and three lines give "3 " followed by the localized LINES text.
     */
    public String getDocumentLinesDisplay() {
        String documentLineDisplay = "";
        List<DocumentLine> documentLines = getDocumentLineList();
        if (documentLines != null) {
            int lineItemsCount = documentLines.size();
            if (lineItemsCount == 1) {
                documentLineDisplay = documentLines.get(0).getItemDescription();
            } else if (lineItemsCount > 1) {
                documentLineDisplay = lineItemsCount + " " + ResourceUtil.getStringById(R.string.LINES);
            }
        }
        return documentLineDisplay;
    }

    /**
     * Maps "pmdNet" to NET and "pmdGross" to GROSS; any other non-empty value maps to
     * NET_AND_GROSS.
     */
    public void updatePriceModeDiplay() {
        if (!StringUtils.isEmpty(getPriceMode())) {
            int nameId;
            if (getPriceMode().equals("pmdNet")) {
                nameId = R.string.NET;
            } else if (getPriceMode().equals("pmdGross")) {
                nameId = R.string.GROSS;
            } else {
                nameId = R.string.NET_AND_GROSS;
            }
            priceModeDisplay = ResourceUtil.getStringById(nameId);
        }
    }

    /**
     * A null status gives an empty string, and "bost_Open" gives the open label. Any other status
     * reads as closed unless getCancelled returns "tYES", in which case it reads as cancelled.
     */
    public String getDocStatusLocalized() {
        int docStatus = R.string.DOCUMENTSTATUS_CLOSED;
        String docStatusLocal = getDocumentStatus();
        if (docStatusLocal == null)
            return "";
        if (docStatusLocal.equals("bost_Open")) {
            docStatus = R.string.DOCUMENTSTATUS_OPEN;
        } else {
            String cancelled = getCancelled();
            if (cancelled != null && cancelled.equals("tYES")) {
                docStatus = R.string.DOCUMENTSTATUS_CANCELD;
            }
        }
        return ResourceUtil.getStringById(docStatus);
    }

    public abstract String getDiscountPercentDisPlay();

    /**
     * Serializable holder that pairs each raw total with a formatted form; nothing in this class
     * fills or reads it.
     */
    public static class OrderInfo implements Serializable {
        public String DocTotal;
        public String DocTotalFormatted;
        public String TotalBeforeDiscount;
        public String TotalBeforeDiscountFormatted;
        public String TotalDiscount;
        public String TotalDiscountFormatted;
        public String DiscountPercent;
        public String DiscountPercentFormatted;
        public String VatSum;
        public String VatSumFormatted;
    }

    /**
     * Takes the computed totals from a priced document, usually one built from getPreviewer. It
     * copies the header amounts, then updates each of this document's lines from the first preview
     * line with the same item code and line number, and finally rebuilds the displays. Lines with
     * no match keep their values. Both line lists, and the item code and line number of this
     * document's lines, must be non-null, because the matching calls equals on them.
     */
    public void setPreviewDocument(BaseSalesDocument doc) {

        setTransportationCode(doc.getTransportationCode());
        setDocTotal(doc.getDocTotal());
        setDocTotalFc(doc.getDocTotalFc());
        setDocTotalSys(doc.getDocTotalSys());
        setTotalDiscount(doc.getTotalDiscount());
        setTotalDiscountFC(doc.getTotalDiscountFC());
        setTotalDiscountSC(doc.getTotalDiscountSC());
        setRoundingDiffAmount(doc.getRoundingDiffAmount());
        setRoundingDiffAmountFC(doc.getRoundingDiffAmountFC());
        setRoundingDiffAmountSC(doc.getRoundingDiffAmountSC());
        setDiscountPercent(doc.getDiscountPercent());
        setVatSum(doc.getVatSum());
        setVatSumFc(doc.getVatSumFc());
        setVatSumSys(doc.getVatSumSys());
        setPaidToDate(doc.getPaidToDate());
        setPaidToDateFC(doc.getPaidToDateFC());
        setPaidToDateSys(doc.getPaidToDateSys());
        setTotalBeforeDiscountVL(doc.getTotalBeforeDiscountVL());
        setTotalDiscountVL(doc.getTotalDiscountVL());
        setVatSumVL(doc.getVatSumVL());
        setDocTotalVL(doc.getDocTotalVL());
        setRoundingVL(doc.getRoundingVL());
        setPaidToDateVL(doc.getPaidToDateVL());

        // Nested scan costing lines times preview lines; the break stops at the first match, so
        // duplicate item/line pairs in the preview are ignored after the first.
        for (DocumentLine docLine : this.getDocumentLineList()) {
            for (DocumentLine docItem : doc.getDocumentLineList()) {
                if (docLine.getItemCode().equals(docItem.getItemCode()) && docLine.getLineNum().equals(docItem.getLineNum())) {
                    docLine.setPreviewLine(docItem);
                    break;
                }
            }
        }
        // Rebuilds the displays so the copied totals show at once.
        populateVariables();
    }

    /**
     * Empties the line list in place, so every holder of the same list object sees it empty. It
     * then nulls the header totals and blanks most display strings. The VL strings are left as
     * they are.
     */
    public void ClearDocumentLines() {
        List<DocumentLine> items = getDocumentLineList();
        if (items != null)
            items.clear();

        setDocTotal(null);
        setDocTotalFc(null);
        setDocTotalSys(null);
        setTotalDiscount(null);
        setTotalDiscountFC(null);
        setTotalDiscountSC(null);
        setRoundingDiffAmount(null);
        setRoundingDiffAmountFC(null);
        setRoundingDiffAmountSC(null);
        setDiscountPercent(null);
        setVatSum(null);
        setVatSumFc(null);
        setVatSumSys(null);
        setPaidToDate(null);
        setPaidToDateFC(null);
        setPaidToDateSys(null);

        totalBeforeDiscountDisplay = "";
        totalDiscountDisplay = "";
        vatSumDisplay = "";
        docTotalDisplay = "";
        docTotalWithGross = "";
        roundingDisplay = "";
        documentLinesDisplay = "";
        appliedAmountDisplay = "";

    }

    /**
     * Does nothing in this class; copyFrom calls it on the source document before reading it, so a
     * subclass override runs at that point.
     */
    public void clearDocumentLines() {

    }

    /**
     * Accepts both the short "O" form and "bost_Open"; a null status counts as not open.
     */
    public boolean isOpen() {
        String docStatus = getDocumentStatus();
        if (docStatus == null)
            return false;
        return docStatus.equals("O") || docStatus.equals("bost_Open");
    }

    /**
     * A null authorization status counts as not approved.
     */
    public boolean isApprovedDocument() {
        String authStatus = getAuthorizationStatus();
        if (authStatus != null)
            return authStatus.equals("dasGenerated") || authStatus.equals("dasGeneratedbyAuthorizer");

        return false;
    }

    /**
     * With no request list, creates a single request carrying the remarks. With an existing list,
     * overwrites the remarks on every request, so an existing empty list stores nothing.
     */
    public void setApprovalRemarks(String remarks) {
        ArrayList<ApprovalRequest> approvals = getApprovalRequests();
        if (approvals == null) {
            approvals = new ArrayList<ApprovalRequest>();
            ApprovalRequest approval = new ApprovalRequest();
            approval.remarks = remarks;
            approvals.add(approval);
            setApprovalRequests(approvals);
        } else {
            for (ApprovalRequest approval : approvals) {
                approval.remarks = remarks;
            }
        }
    }

    /**
     * Parses each line number as a double and truncates it, so "3.0" counts as 3. Lines "0", "3"
     * and "1" give 3, and no lines give 0. Because the start value is 0, negative numbers never
     * become the maximum. A line number that does not parse makes Double.parseDouble throw.
     */
    public int getMaxLineNum() {
        int maxLineNum = 0;
        List<DocumentLine> lines = getDocumentLineList();
        if (lines != null) {
            for (DocumentLine line : lines) {
                int lineNum = (int) Double.parseDouble(line.getLineNum());
                if (lineNum > maxLineNum)
                    maxLineNum = lineNum;
            }
        }
        return maxLineNum;
    }

    /**
     * Builds a separate document for price calculation. It copies only the header values that
     * affect pricing, then adds clones of the non-alternative lines with their totals and currency
     * removed. SalesDocumentUtils.clearPrices then runs on the whole previewer. The source
     * document is not modified.
     */
    public DocumentPreviewer getPreviewer() {
        DocumentPreviewer previewDoc = new DocumentPreviewer();
        List<DocumentLine> items;
        previewDoc.setObjType(this.getDocumentType());
        previewDoc.setCardCode(this.getCardCode());
        previewDoc.setDocDate(this.getDocDate());
        previewDoc.setDocDueDate(this.getDocDueDate());
        previewDoc.setTaxDate(this.getTaxDate());
        previewDoc.setBranchId(this.getBranchId());
        previewDoc.setPriceMode(this.getPriceMode());
        previewDoc.setDiscountPercent(this.getDiscountPercent());
        previewDoc.setShipToCode(this.getShipToCode());
        previewDoc.setTransportationCode(this.getTransportationCode());
        previewDoc.setBillTo(this.getBillTo());
        previewDoc.setDocCurrency(this.getDocCurrency());

        // Creates the line list only if the new previewer did not already provide one.
        if (previewDoc.getDocumentLineList() == null)
            previewDoc.setDocumentLineList(new ArrayList<DocumentLine>());

        items = this.getDocumentLineList();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Cloning keeps the status reset and cleared totals from reaching this document's
                // own lines.
                DocumentLine item = items.get(i).clone();
                item.resetDocumentByUpdateStatus();

                // Alternative lines are left out of the previewer entirely.
                if (!item.isAlternative()) {
                    item.setLineTotalVL(null);
                    item.setLineTotal(null);
                    item.setRowTotalSC(null);
                    item.setRowTotalFC(null);
                    item.setGrossTotal(null);
                    item.setGrossTotalFC(null);
                    item.setGrossTotalSC(null);
                    item.setDocCurrency(null);
                    previewDoc.getDocumentLineList().add(item);
                }
            }
        }
        SalesDocumentUtils.clearPrices(previewDoc);
        return previewDoc;
    }

    public abstract BaseSalesDocument createDocument();

    /**
     * Copies another document into this one through the setters, giving the target fresh line
     * objects from newDocumentLine and a cloned user-field list, and then rebuilds the displays.
     * When source is this document, no fields are copied.
     */
    @Override
    public void copyFrom(BaseBusinessObject source) {
        List<DocumentLine> sourceDocLine;
        // Self-copy only calls these getters, for any effect they have; their results are
        // discarded.
        if (this == source) {
            getDocumentLineList();
            getUserFieldsMD();
            getAttachment();
        } else {
            super.copyFrom(source);
            if (source instanceof BaseSalesDocument) {
                BaseSalesDocument sourceDoc = (BaseSalesDocument) source;
                sourceDoc.clearDocumentLines();
                this.setDiscountPercent(sourceDoc.getDiscountPercent());
                this.setBillTo(sourceDoc.getBillTo());
                this.setSeries(sourceDoc.getSeries());
                this.setSeriesName(sourceDoc.getSeriesName());
                this.setAttachment(sourceDoc.getAttachment());
                this.setAuthorizationStatus(sourceDoc.getAuthorizationStatus());
                this.setBpId(sourceDoc.getBpId());
                // getBPAndContact runs twice here, so getContacts is called twice on the source
                // partner; a null partner leaves the target's partner unchanged.
                if (sourceDoc.getBPAndContact() != null)
                    this.setBusinessPartner(sourceDoc.getBPAndContact());
                this.setBranchId(sourceDoc.getBranchId());
                this.setPriceMode(sourceDoc.getPriceMode());
                this.setBranchName(sourceDoc.getBranchName());
                this.setCancelled(sourceDoc.getCancelled());
                this.setCardCode(sourceDoc.getCardCode());
                this.setComments(sourceDoc.getComments());
                this.setCardName(sourceDoc.getCardName());
                this.setContactPersonCode(sourceDoc.getContactPersonCode());
                this.setContactPersonName(sourceDoc.getContactPersonName());
                this.setDocCurrency(sourceDoc.getDocCurrency());
                this.setDocDate(sourceDoc.getDocDate());
                this.setDocDueDate(sourceDoc.getDocDueDate());
                this.setDocEntry(sourceDoc.getDocEntry());
                this.setDocNum(sourceDoc.getDocNum());
                this.setDocTotal(sourceDoc.getDocTotal());
                this.setDocTotalFc(sourceDoc.getDocTotalFc());
                this.setDocTotalSys(sourceDoc.getDocTotalSys());
                this.setDocTotalVL(sourceDoc.getDocTotalVL());
                this.setDocType(sourceDoc.getDocType());
                this.setDocumentStatus(sourceDoc.getDocumentStatus());
                this.setNumAtCard(sourceDoc.getNumAtCard());
                this.setObjType(sourceDoc.getObjType());
                this.setPaymentGroupCode(sourceDoc.getPaymentGroupCode());
                this.setPaymentGroupName(sourceDoc.getPaymentGroupName());
                this.setPaymentMethod(sourceDoc.getPaymentMethod());
                this.setPayToCode(sourceDoc.getPayToCode());
                this.setProject(sourceDoc.getProject());
                this.setRoundingDiffAmount(sourceDoc.getRoundingDiffAmount());
                this.setRoundingDiffAmountFC(sourceDoc.getRoundingDiffAmountFC());
                this.setRoundingDiffAmountSC(sourceDoc.getRoundingDiffAmountSC());
                this.setRoundingVL(sourceDoc.getRoundingVL());
                this.setSalesPersonCode(sourceDoc.getSalesPersonCode());
                this.setSalesPersonName(sourceDoc.getSalesPersonName());
                this.setShipTo(sourceDoc.getShipTo());
                this.setTaxDate(sourceDoc.getTaxDate());
                this.setShipToCode(sourceDoc.getShipToCode());
                this.setTotalBeforeDiscountVL(sourceDoc.getTotalBeforeDiscountVL());
                this.setTotalDiscountVL(sourceDoc.getTotalDiscountVL());
                this.setTotalDiscount(sourceDoc.getTotalDiscount());
                this.setTotalDiscountFC(sourceDoc.getTotalDiscountFC());
                this.setTotalDiscountSC(sourceDoc.getTotalDiscountSC());
                this.setTotalBeforeDiscountVL(sourceDoc.getTotalBeforeDiscountVL());
                this.setTotalGrossProfit(sourceDoc.getTotalGrossProfit());
                this.setTransportationCode(sourceDoc.getTransportationCode());
                this.setVatSum(sourceDoc.getVatSum());
                this.setVatSumVL(sourceDoc.getVatSumVL());
                this.setVatSumSys(sourceDoc.getVatSumSys());
                this.setVatSumFc(sourceDoc.getVatSumFc());
                this.setPaidToDate(sourceDoc.getPaidToDate());
                this.setPaidToDateFC(sourceDoc.getPaidToDateFC());
                this.setPaidToDateVL(sourceDoc.getPaidToDateVL());
                this.setPaidToDateSys(sourceDoc.getPaidToDateSys());

                // Clones into a new list so later edits to the target's user fields do not reach
                // the source.
                ArrayList<UserFieldsMD> distList = new ArrayList<UserFieldsMD>();
                UserFieldsHelper.cloneUserFields(distList, sourceDoc.getUserFieldsMD());
                this.setUserFieldsMD(distList);

                sourceDocLine = sourceDoc.getDocumentLineList();
                // When the source has no lines or a null list, the target keeps its existing
                // lines.
                if (ListUtils.isNotEmpty(sourceDocLine)) {
                    List<DocumentLine> targetDocLine = new ArrayList<DocumentLine>();
                    for (DocumentLine line : sourceDocLine) {
                        DocumentLine targetLine = newDocumentLine();
                        targetLine.copyFrom(line);
                        targetDocLine.add(targetLine);
                    }
                    this.setDocumentLineList(targetDocLine);
                }
                this.populateVariables();
            }
        }
    }

    @Override
    public BaseSalesDocument clone() {
        BaseSalesDocument clone = null;
        try {
            clone = (BaseSalesDocument) super.clone();
            // sales orders, quotations and down payments keep this instance instead of the shallow copy
            if (this.getObjType().equals("17")) {
                clone = this;
            }
            if (this.getObjType().equals("23")) {
                clone = this;
            }
            if (this.getObjType().equals("112")) {
                clone = this;
            }

            List<DocumentLine> items = getDocumentLineList();
            if (items != null) {
                List<DocumentLine> cloned_items = new ArrayList<DocumentLine>();
                for (DocumentLine item : items) {
                    cloned_items.add(item.clone());
                }
                clone.setDocumentLineList(cloned_items);
            }
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
        }
        return clone;
    }

    @SuppressWarnings("unchecked")
    public void copyFromDocument(BaseSalesDocument sourceDoc) {
        Class sourceClass = sourceDoc.getClass();
        // Stays null unless this is a DocumentApprover or ApprovalDocument; only the two branches
        // that test the same types dereference it.
        BaseOtherDocument targetDocApprover = null;

        if (this instanceof DocumentApprover) {
            targetDocApprover = (DocumentApprover) this;
        } else if (this instanceof ApprovalDocument) {
            targetDocApprover = (ApprovalDocument) this;
        }

        // The cast requires a source with object type "17" to be a SalesOrder; any other class
        // throws ClassCastException here.
        if (sourceDoc.getObjType() != null && sourceDoc.getObjType().equals("17") && (this instanceof DocumentApprover || this instanceof ApprovalDocument)) {
            SalesOrder order = (SalesOrder) sourceDoc;
            targetDocApprover.bp = order.bp;
            targetDocApprover.docType = order.docType;
            targetDocApprover.objType = order.objType;
            targetDocApprover.authorizationStatus = order.authorizationStatus;
            targetDocApprover.docEntry = order.docEntry;
            targetDocApprover.approvalRequests = order.approvalRequests;
            targetDocApprover.billTo = order.billTo;
            targetDocApprover.cardCode = order.cardCode;
            targetDocApprover.cardName = order.cardName;
            targetDocApprover.contactPersonName = order.contactPersonName;
            targetDocApprover.contactPersonCode = order.contactPersonCode;
            targetDocApprover.comments = order.comments;
            targetDocApprover.discountPercent = order.discountPercent;
            targetDocApprover.docCurrency = order.docCurrency;
            targetDocApprover.docDate = order.docDate;
            targetDocApprover.docDueDate = order.docDueDate;
            targetDocApprover.docTotal = order.docTotal;
            targetDocApprover.docTotalFc = order.docTotalFc;
            targetDocApprover.docTotalSys = order.docTotalSys;
            targetDocApprover.docTotalVL = order.docTotalVL;
            targetDocApprover.objType = order.objType;
            targetDocApprover.payToCode = order.payToCode;
            targetDocApprover.paymentGroupCode = order.paymentGroupCode;
            targetDocApprover.paymentGroupName = order.paymentGroupName;
            targetDocApprover.paymentMethod = order.paymentMethod;
            targetDocApprover.roundingDiffAmount = order.roundingDiffAmount;
            targetDocApprover.roundingDiffAmountFC = order.roundingDiffAmountFC;
            targetDocApprover.roundingDiffAmountSC = order.roundingDiffAmountSC;
            targetDocApprover.roundingVL = order.roundingVL;
            targetDocApprover.salesPersonCode = order.salesPersonCode;
            targetDocApprover.salesPersonName = order.salesPersonName;
            targetDocApprover.series = order.series;
            targetDocApprover.seriesName = order.seriesName;
            targetDocApprover.shipTo = order.shipTo;
            targetDocApprover.shipToCode = order.shipToCode;
            targetDocApprover.taxDate = order.taxDate;
            targetDocApprover.totalBeforeDiscountVL = order.totalBeforeDiscountVL;
            targetDocApprover.totalDiscount = order.totalDiscount;
            targetDocApprover.totalDiscountFC = order.totalDiscountFC;
            targetDocApprover.totalDiscountSC = order.totalDiscountSC;
            targetDocApprover.totalDiscountVL = order.totalDiscountVL;
            targetDocApprover.vatSum = order.vatSum;
            targetDocApprover.vatSumFc = order.vatSumFc;
            targetDocApprover.vatSumSys = order.vatSumSys;
            targetDocApprover.vatSumVL = order.vatSumVL;
            targetDocApprover.priceMode = order.priceMode;
        } else if (sourceDoc.getObjType() != null && sourceDoc.getObjType().equals("23") && (this instanceof DocumentApprover || this instanceof ApprovalDocument)) {
            SalesQuotation quotation = (SalesQuotation) sourceDoc;
            targetDocApprover.bp = quotation.bp;
            targetDocApprover.objType = quotation.objType;
            targetDocApprover.docType = quotation.docType;
            targetDocApprover.authorizationStatus = quotation.authorizationStatus;
            targetDocApprover.docEntry = quotation.docEntry;
            targetDocApprover.approvalRequests = quotation.approvalRequests;
            targetDocApprover.billTo = quotation.billTo;
            targetDocApprover.cardCode = quotation.cardCode;
            targetDocApprover.cardName = quotation.cardName;
            targetDocApprover.contactPersonName = quotation.contactPersonName;
            targetDocApprover.contactPersonCode = quotation.contactPersonCode;
            targetDocApprover.comments = quotation.comments;
            targetDocApprover.discountPercent = quotation.discountPercent;
            targetDocApprover.docCurrency = quotation.docCurrency;
            targetDocApprover.docDate = quotation.docDate;
            targetDocApprover.docDueDate = quotation.docDueDate;
            targetDocApprover.docTotal = quotation.docTotal;
            targetDocApprover.docTotalFc = quotation.docTotalFc;
            targetDocApprover.docTotalSys = quotation.docTotalSys;
            targetDocApprover.docTotalVL = quotation.docTotalVL;
            targetDocApprover.objType = quotation.objType;
            targetDocApprover.payToCode = quotation.payToCode;
            targetDocApprover.paymentGroupCode = quotation.paymentGroupCode;
            targetDocApprover.paymentGroupName = quotation.paymentGroupName;
            targetDocApprover.paymentMethod = quotation.paymentMethod;
            targetDocApprover.roundingDiffAmount = quotation.roundingDiffAmount;
            targetDocApprover.roundingDiffAmountFC = quotation.roundingDiffAmountFC;
            targetDocApprover.roundingDiffAmountSC = quotation.roundingDiffAmountSC;
            targetDocApprover.roundingVL = quotation.roundingVL;
            targetDocApprover.salesPersonCode = quotation.salesPersonCode;
            targetDocApprover.salesPersonName = quotation.salesPersonName;
            targetDocApprover.series = quotation.series;
            targetDocApprover.seriesName = quotation.seriesName;
            targetDocApprover.shipTo = quotation.shipTo;
            targetDocApprover.shipToCode = quotation.shipToCode;
            targetDocApprover.taxDate = quotation.taxDate;
            targetDocApprover.totalBeforeDiscountVL = quotation.totalBeforeDiscountVL;
            targetDocApprover.totalDiscount = quotation.totalDiscount;
            targetDocApprover.totalDiscountFC = quotation.totalDiscountFC;
            targetDocApprover.totalDiscountSC = quotation.totalDiscountSC;
            targetDocApprover.totalDiscountVL = quotation.totalDiscountVL;
            targetDocApprover.vatSum = quotation.vatSum;
            targetDocApprover.vatSumFc = quotation.vatSumFc;
            targetDocApprover.vatSumSys = quotation.vatSumSys;
            targetDocApprover.vatSumVL = quotation.vatSumVL;
            targetDocApprover.priceMode = quotation.priceMode;
        } else {
            // getFields returns public fields, including inherited ones. Only String, Double,
            // Long, double and Boolean fields are copied, and only into a target field with the
            // same name.
            Field source_field[] = sourceClass.getFields();
            Class target_class = this.getClass();
            for (int i = 0; i < source_field.length; i++) {
                Field field_source = source_field[i];
                if (field_source.getType() == String.class || field_source.getType() == Double.class || field_source.getType() == Long.class || field_source.getType() == double.class
                        || field_source.getType() == Boolean.class) {
                    String field_name = field_source.getName();
                    try {
                        Field field = target_class.getField(field_name);
                        // Types must match exactly, so a Double source field is not copied into a
                        // double target field. A missing field or a failed set is logged and
                        // skipped.
                        if (field.getType() == field_source.getType()) {
                            field.set(this, field_source.get(sourceDoc));
                        }
                    } catch (Exception e) {
                        Logger.error(e, e.getMessage());
                    }
                }
            }
        }

        // The list is attached before it is filled, so the target ends with a non-null, possibly
        // empty, line list even when the source list is null.
        List<DocumentLine> lineItem = new ArrayList<DocumentLine>();
        this.setDocumentLineList(lineItem);
        List<DocumentLine> items = sourceDoc.getDocumentLineList();
        if (items != null) {
            for (DocumentLine item : items) {
                lineItem.add(item);
            }
        } else {
            lineItem.clear();
        }
        this.setUserFieldsMD(sourceDoc.getUserFieldsMD());
    }

    @SuppressWarnings("unchecked")
    public void copyFromDocument2(BaseSalesDocument sourceDoc) {

        Class sourceClass = sourceDoc.getClass();

        Field source_field[] = sourceClass.getFields();
        Class target_class = this.getClass();
        for (int i = 0; i < source_field.length; i++) {
            Field field_source = source_field[i];
            // setAccessible is called on each field before the type check, whether or not the
            // field is copied.
            if (!field_source.isAccessible()) {
                field_source.setAccessible(true);
            }
            if (field_source.getType() == String.class || field_source.getType() == Double.class || field_source.getType() == Long.class || field_source.getType() == double.class
                    || field_source.getType() == Boolean.class || field_source.getType() == Integer.class) {
                String field_name = field_source.getName();
                try {
                    Field field = target_class.getField(field_name);
                    if (field.getType() == field_source.getType()) {
                        field.set(this, field_source.get(sourceDoc));
                    }
                } catch (Exception e) {
                    Logger.error(e, e.getMessage());
                }
            }

        }

        this.setDocumentLineList(new ArrayList<DocumentLine>());
        // Only the public lines field is copied here; the list from getDocumentLineList stays
        // empty unless holdDocumentLines fills it.
        this.lines = new ArrayList<DocumentLine>();

        if (sourceDoc.lines != null) {
            for (DocumentLine item : sourceDoc.lines) {
                this.lines.add(item.clone());
            }
        }

        holdDocumentLines(sourceDoc);
    }

    /**
     * Empty hook in this class, called at the end of copyFromDocument2.
     */
    public void holdDocumentLines(BaseSalesDocument source) {

    }

    @Override
    public void deserializeFromJSON(Object reader) throws JSONException {
        super.deserializeFromJSON(reader);
        populateVariables();
    }

    public abstract String getReference1();

    /**
     * Builds a fresh approver through copyFromDocument, so it shares this document's line objects,
     * and then sets its object type from this document through the approver's own setObjType
     * overload.
     */
    public DocumentApprover getDocumentApprover() {
        DocumentApprover approver = new DocumentApprover();
        approver.copyFromDocument(this);
        approver.setObjType(this);
        return approver;
    }

}
