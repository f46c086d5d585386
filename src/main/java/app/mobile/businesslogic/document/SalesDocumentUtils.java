package app.mobile.businesslogic.document;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.service.mobile.android.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Rules shared by the sales document screens: creation, approval state, editability and prices.
 */
public class SalesDocumentUtils {

    /**
     * Edit-form rows whose value is fixed once the document has been added.
     */
    private static final List<String> FIXED_ONCE_ADDED = Arrays.asList("CURRENCY", "BUSINESS_PLACE");

    /**
     * A new document of the object code: "17" sales order, "23" quotation, "112" draft (null for
     * any other code). It is an item document dated today.
     */
    public static BaseSalesDocument createDocument(String objCode) {
        BaseSalesDocument document;
        if ("17".equals(objCode)) {
            document = new SalesOrder();
        } else if ("23".equals(objCode)) {
            document = new SalesQuotation();
        } else if ("112".equals(objCode)) {
            document = new Draft();
        } else {
            return null;
        }
        String today = DateUtils.formatToday();
        document.setDocDate(today);
        document.setDocDueDate(today);
        document.setTaxDate(today);
        document.setDocType(BaseSalesDocument.DOC_LINETYPE_ITEMS);
        return document;
    }

    /**
     * A line of document for the item, quantity 1, in the document's currency. Its line number follows the document's highest
     * one by index, so a batch of new lines (index 1, 2, ...) never repeats an existing number.
     */
    public static DocumentLine createDocumentLine(BaseSalesDocument document, Inventory item, int index) {
        DocumentLine line = document.newDocumentLine();
        line.setDocCurrency(document.getDocCurrency());
        line.setDocumentLineByInventory(item);
        line.setLineNum(String.valueOf(document.getMaxLineNum() + index));
        return line;
    }

    /**
     * True when the row titled cellTitle must be shown read-only: the document is already added
     * (it has a DocEntry; drafts stay open to change) and the row is one fixed once added.
     */
    public static boolean isFieldEditable(BaseSalesDocument document, String cellTitle) {
        Long docEntry = document.getDocEntry();
        return docEntry != null && docEntry > 0 && !(document instanceof Draft)
                && FIXED_ONCE_ADDED.contains(cellTitle);
    }

    public static boolean isApproved(BaseSalesDocument document) {
        return "dasApproved".equals(document.getAuthorizationStatus());
    }

    public static boolean isApprovalPending(BaseSalesDocument document) {
        return "dasPending".equals(document.getAuthorizationStatus());
    }

    public static boolean isApprovalRejected(BaseSalesDocument document) {
        return "dasRejected".equals(document.getAuthorizationStatus());
    }

    /**
     * Approval state text; a document generated from an approved draft reads approved, one
     * outside approval gives "".
     */
    public static String getDocumentStatusLabel(BaseSalesDocument document) {
        if (isApproved(document) || document.isApprovedDocument()) {
            return ResourceUtil.getStringById(R.string.APPROVAL_APPROVED);
        } else if (isApprovalPending(document)) {
            return ResourceUtil.getStringById(R.string.APPROVAL_PENDING);
        } else if (isApprovalRejected(document)) {
            return ResourceUtil.getStringById(R.string.APPROVAL_REJECTED);
        }
        return "";
    }

    /**
     * An open document whose due date (yyyy-MM-dd) is before today.
     */
    public static boolean isOverdue(BaseSalesDocument document) {
        if (!document.isOpen() || StringUtils.isEmpty(document.getDocDueDate())) {
            return false;
        }
        Date dueDate = DateUtils.parseDate(DateUtils.dateFormat, document.getDocDueDate());
        return dueDate != null && dueDate.before(DateUtils.startOfDay(null));
    }

    public static boolean hasLines(BaseSalesDocument document) {
        return document.getDocumentLineList() != null && !document.getDocumentLineList().isEmpty();
    }

    /**
     * Drops the line prices the server must work out, as the line edit screen does for its
     * preview: with separate price modes, the price after VAT unless the document's mode is
     * pmdNetAndGross (a null mode keeps it); otherwise price, gross price and price after VAT, so
     * the unit price and discount decide.
     */
    public static void clearPrices(BaseSalesDocument document) {
        if (document.getDocumentLineList() == null) {
            return;
        }
        boolean separatePriceMode = Boolean.TRUE.equals(CompanyService.getInstance().isEnableSeparatePriceMode());
        String priceMode = document.getPriceMode();
        for (DocumentLine line : document.getDocumentLineList()) {
            if (separatePriceMode) {
                if (priceMode != null && !priceMode.equals("pmdNetAndGross")) {
                    line.setPriceAfterVAT(null);
                }
            } else {
                line.setPrice(null);
                line.setGrossPrice(null);
                line.setPriceAfterVAT(null);
            }
        }
    }

    /**
     * Fills the document from a newly chosen business partner: card code and name, the default
     * contact, bill-to and ship-to addresses, payment terms and method, currency (the local one when
     * the partner takes all currencies) and sales employee.
     */
    public static void applyBusinessPartner(BusinessPartner bp, BaseSalesDocument document) {
        document.setBusinessPartner(bp);
        document.setCardCode(bp.cardCode);
        document.setCardName(bp.cardName);
        document.bpNameDisplay = StringUtils.isEmpty(bp.cardName) ? bp.cardCode : bp.cardName;

        Contact contact = StringUtils.isEmpty(bp.contactPerson) ? null : bp.getContactByName(bp.contactPerson);
        document.setContactPersonCode(contact == null || contact.internalCode == null ? null : contact.internalCode.toString());
        document.setContactPersonName(contact == null ? null : contact.name);

        document.setPayToCode(bp.billToDef);
        document.setBillTo(bp.billToDescription);
        document.setShipToCode(bp.shipToDef);
        document.setShipTo(bp.shipToDescription);

        document.setPaymentGroupCode(bp.paymentGroupCode);
        document.setPaymentGroupName(bp.paymentGroupName);
        document.setPaymentMethod(bp.paymentMethodCode);
        document.setDocCurrency(bp.isAllCurrency() ? CurrencyList.getInstance().LocalCurrency : bp.currency);
        document.setSalesPersonCode(bp.salesPersonCode);
        document.setSalesPersonName(bp.salesPersonName);
    }
}
