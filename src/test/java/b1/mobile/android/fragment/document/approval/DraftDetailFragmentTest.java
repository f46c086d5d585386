/*
 * With the company setting for draft updates during approval switched to tNO, a pending draft's
 * detail offers no actions and an approved one offers a single action.
 */
package b1.mobile.android.fragment.document.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.document.OrdersAppTest;

public class DraftDetailFragmentTest extends OrdersAppTest {

    @Test
    public void draftsAreNotEditedDuringApprovalWhenTheCompanyForbidsIt() throws Exception {
        // Set before the app is opened, so the setting is in place from its first request.
        startServer().getData().getJSONObject("CompanyService").put("EnableUpdateDraftDuringApproval", "tNO");
        MainActivity main = openOrders();
        clickText(main, "Approval status");
        settle();
        openOrder(main, "9001 - Norm Thompson");
        assertTrue(screenText(main).contains("9001 - Norm Thompson\nPending"));
        // Zero action items: a pending draft gets no edit action under this setting.
        assertEquals(0, actionItems(main));
        main.onBackPressed();
        settle();
        openOrder(main, "9002 - Microchips");
        // approved: add to a document, but no edit
        assertEquals(1, actionItems(main));
    }
}
