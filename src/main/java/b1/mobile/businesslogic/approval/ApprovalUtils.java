package b1.mobile.businesslogic.approval;

import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.CurrencyList;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

/**
 * Status texts and amounts of the approval status list. Requests are approved when their status is
 * "arsApproved" (or the document was generated from them) and rejected when "arsNotApproved"; any
 * other status counts as pending.
 */
public class ApprovalUtils {

    public static boolean isRequestApproved(ApprovalDraft data) {
        String status = data.approvalRequest == null ? null : data.approvalRequest.status;
        return "arsApproved".equals(status) || "arsGenerated".equals(status)
                || "arsGeneratedByAuthorizer".equals(status);
    }

    public static boolean isRequestRejected(ApprovalDraft data) {
        return data.approvalRequest != null && "arsNotApproved".equals(data.approvalRequest.status);
    }

    /**
     * Approved, rejected or pending, as the row's colour shows it.
     */
    public static String getDraftStatusText(ApprovalDraft data) {
        int id = isRequestApproved(data) ? R.string.APPROVAL_APPROVED
                : isRequestRejected(data) ? R.string.APPROVAL_REJECTED : R.string.APPROVAL_PENDING;
        return ResourceUtil.getStringById(id);
    }

    /**
     * Text of the draft's authorization status (dasApproved or generated, dasRejected, dasPending);
     * "" for any other status.
     */
    public static String getAuthorizationStatusText(ApprovalDraft data) {
        String status = data.draft == null ? null : data.draft.authorizationStatus;
        if ("dasApproved".equals(status) || BaseSalesDocument.DOCUMENT_GENERATED.equals(status)
                || BaseSalesDocument.DOCUMENT_GENERATEDBYAU.equals(status)) {
            return ResourceUtil.getStringById(R.string.APPROVAL_APPROVED);
        } else if ("dasRejected".equals(status)) {
            return ResourceUtil.getStringById(R.string.APPROVAL_REJECTED);
        } else if ("dasPending".equals(status)) {
            return ResourceUtil.getStringById(R.string.APPROVAL_PENDING);
        }
        return "";
    }

    /**
     * One approver's decision: "ardApproved", "ardNotApproved", anything else pending.
     */
    public static String getLineStatusText(ApprovalRequestLine line) {
        int id = "ardApproved".equals(line.status) ? R.string.APPROVAL_APPROVED
                : "ardNotApproved".equals(line.status) ? R.string.APPROVAL_REJECTED : R.string.APPROVAL_PENDING;
        return ResourceUtil.getStringById(id);
    }

    /**
     * The draft total in its own currency, picked as BaseSalesDocument.getDocTotalByCurrency does:
     * DocTotal for local, DocTotalSys for system, else DocTotalFc. "" without a currency.
     */
    public static String formatDocTotal(ApprovalDraft data) {
        String currency = data.draft == null ? null : data.draft.docCurrency;
        if (currency == null) {
            return "";
        }
        CurrencyList currencyList = CurrencyList.getInstance();
        String total;
        if (currency.equals(currencyList.LocalCurrency)) {
            total = data.draft.docTotal;
        } else if (currency.equals(currencyList.SystemCurrency)) {
            total = data.draft.docTotalSys;
        } else {
            total = data.draft.docTotalFc;
        }
        return StringUtils.formatAmount(StringUtils.isEmpty(total) ? "0" : total) + " " + currency;
    }
}
