/*
 * Checks how ApprovalUtils turns approval data into display text. Request, authorization and line
 * status codes each map to the approved, rejected or pending string, and an authorization status
 * of dasWithout gives an empty string. The document total is taken from the draft's total that
 * matches its currency, formatted with two decimals and the currency code.
 */
package b1.mobile.businesslogic.approval;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.mobile.util.ResourceUtil;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.approval.DraftForApproval;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.test.AppTest;
import b1.service.mobile.android.R;

public class ApprovalUtilsTest extends AppTest {

    @Test
    public void requestDraftAndApproverStatusesReadApprovedRejectedOrPending() {
        // Expected texts come from the app's resources, so the test holds under any locale.
        String approved = ResourceUtil.getStringById(R.string.APPROVAL_APPROVED);
        String rejected = ResourceUtil.getStringById(R.string.APPROVAL_REJECTED);
        String pending = ResourceUtil.getStringById(R.string.APPROVAL_PENDING);
        assertEquals(approved, ApprovalUtils.getDraftStatusText(draft("arsGenerated", null)));
        assertEquals(rejected, ApprovalUtils.getDraftStatusText(draft("arsNotApproved", null)));
        assertEquals(pending, ApprovalUtils.getDraftStatusText(draft("arsPending", null)));
        assertEquals(approved, ApprovalUtils.getAuthorizationStatusText(draft(null, "dasGeneratedbyAuthorizer")));
        assertEquals(rejected, ApprovalUtils.getAuthorizationStatusText(draft(null, "dasRejected")));
        // No approval at all shows nothing rather than a status.
        assertEquals("", ApprovalUtils.getAuthorizationStatusText(draft(null, "dasWithout")));
        ApprovalRequestLine line = new ApprovalRequestLine();
        line.status = "ardNotApproved";
        assertEquals(rejected, ApprovalUtils.getLineStatusText(line));
        line.status = "ardPending";
        assertEquals(pending, ApprovalUtils.getLineStatusText(line));
    }

    @Test
    public void draftTotalIsTheOneInTheDraftsOwnCurrency() {
        // CurrencyList is a shared singleton, so the local and system currencies are set here
        // before formatting.
        CurrencyList.getInstance().LocalCurrency = "USD";
        CurrencyList.getInstance().SystemCurrency = "EUR";
        ApprovalDraft data = draft(null, "dasPending");
        data.draft.docTotal = "100";
        data.draft.docTotalSys = "90";
        data.draft.docTotalFc = "80";
        data.draft.docCurrency = "EUR";
        // A currency equal to the system currency picks docTotalSys: 90 is shown as "90.00 EUR";
        // the local total of 100 is not used.
        assertEquals("90.00 EUR", ApprovalUtils.formatDocTotal(data));
        data.draft.docCurrency = "GBP";
        // A currency that is neither local nor system picks docTotalFc, giving "80.00 GBP".
        assertEquals("80.00 GBP", ApprovalUtils.formatDocTotal(data));
    }

    /**
     * Builds a draft that carries both a request status and an authorization status; each check
     * sets only the one it reads and leaves the other null.
     */
    private static ApprovalDraft draft(String requestStatus, String authorizationStatus) {
        ApprovalDraft data = new ApprovalDraft();
        data.approvalRequest = new ApprovalRequest();
        data.approvalRequest.status = requestStatus;
        data.draft = new DraftForApproval();
        data.draft.authorizationStatus = authorizationStatus;
        return data;
    }
}
