package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import b1.mobile.android.activity.MainActivity;

public class ServiceOrderListViewPagerFragmentTest extends OrdersAppTest {

    @Test
    public void ticketOrdersShowInOpenAllAndApprovalStatusTabs() {
        MainActivity main = openOrders();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Open\nAll\nApproval status\n"));
        // the open tab holds 501, the all tab 501 and the closed 502, with totals in their currency
        assertEquals(screen, 2, screen.split("501 - Norm Thompson\nOpen\n").length - 1);
        assertTrue(screen, screen.contains("302.40 USD") && screen.contains("502 - Norm Thompson\nClosed\n"));
        assertTrue(requests("ServiceOrderList").toString(), requests("ServiceOrderList").get(0)
                .contains("$filter=DocumentStatus eq 'bost_Open' and (DocEntry eq 1 or DocEntry eq 2)"));

        clickText(main, "Approval status");
        settle();
        screen = screenText(main);
        assertTrue(screen, screen.contains("9001 - Norm Thompson\nPending\n") && screen.contains("9002 - Microchips\nApproved\n"));
        assertTrue(requests("ApprovalDraftList").get(0).contains("DocObjectCode eq '17' and OriginatorID eq 1"));

        main.onBackPressed();
        settle();
        assertTrue(screenText(main).contains("Printer jams on every page"));
    }
}
