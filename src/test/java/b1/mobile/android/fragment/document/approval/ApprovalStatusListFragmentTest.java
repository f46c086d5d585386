/*
 * Walks the approval-status tab through both draft states. An approved draft is turned into a real
 * order by the first menu action. A pending draft is edited, and its save first asks for a remark
 * for the approver; only after that is the draft patched.
 */
package b1.mobile.android.fragment.document.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.document.OrdersAppTest;

public class ApprovalStatusListFragmentTest extends OrdersAppTest {

    @Test
    public void approvedDraftIsAddedAndPendingDraftEdited() {
        MainActivity main = openOrders();
        clickText(main, "Approval status");
        settle();
        openOrder(main, "9002 - Microchips");
        String detail = screenText(main);
        // The detail shows the approval stage, the approver with the draft's state, and the
        // document number.
        assertTrue(detail, detail.contains("Orders above 5000\nCarla Approver\n - Approved") && detail.contains("Document number\n9002"));
        clickMenu(main, 0);
        // The add-to-document call carries only the draft's entry, given as a string.
        assertTrue(requests("DraftAddToDocument").get(0).endsWith("{\"DocEntry\":\"2\"}"));
        // The resulting order is stored under entry 4 with the draft's customer.
        assertEquals("C30000", stored("SalesOrders", 4).optString("CardCode"));

        openOrder(main, "9001 - Norm Thompson");
        assertTrue(screenText(main).contains("Carla Approver\n - Pending"));
        clickMenu(main, 0);
        type(main, "textEditValue", "Deliver in January");
        clickText(main, "Save");
        settle();
        // Saving a draft under approval prompts for a remark; nothing is stored until the dialog
        // is confirmed.
        assertTrue(screenText(main).contains("Approval required: enter a remark for the approver"));
        typeInDialog("Needed for the rollout");
        clickText(main, "OK");
        settle();
        assertEquals("Deliver in January", stored("Drafts", 1).optString("Comments"));
        assertTrue(requests("Draft").stream().anyMatch(r -> r.startsWith("PATCH $key=1 ")));
    }
}
