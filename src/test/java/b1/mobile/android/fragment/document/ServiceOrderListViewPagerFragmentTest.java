/*
 * Checks the pager of service orders opened from a ticket. One test covers its tabs, the
 * open-orders request filter, the approval-status tab with its draft request, and the way back to
 * the ticket. The other grows the server data past one page. It then calls the open tab's scroll
 * and refresh callbacks directly and checks that an order from the further page is listed exactly
 * once. The open tab's fragment is found by a recursive search of the fragment tree.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.json.JSONArray;
import org.json.JSONObject;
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
        // The first list request must limit the orders to open ones and to the ticket's two order
        // entries.
        assertTrue(requests("ServiceOrderList").toString(), requests("ServiceOrderList").get(0)
                .contains("$filter=DocumentStatus eq 'bost_Open' and (DocEntry eq 1 or DocEntry eq 2)"));

        clickText(main, "Approval status");
        settle();
        screen = screenText(main);
        assertTrue(screen, screen.contains("9001 - Norm Thompson\nPending\n") && screen.contains("9002 - Microchips\nApproved\n"));
        // Drafts are filtered by document object code and by the current user as originator.
        assertTrue(requests("ApprovalDraftList").get(0).contains("DocObjectCode eq '17' and OriginatorID eq 1"));

        // Going back from the pager must return to the ticket, whose description is checked.
        main.onBackPressed();
        settle();
        assertTrue(screenText(main).contains("Printer jams on every page"));
    }

    @Test
    public void ordersOfAFurtherPageAreListedOnceAfterARefresh() throws Exception {
        // the ticket gets 20 more open orders, 601 to 620: pages of 20, so 619 and 620 come with the second
        JSONObject data = startServer().getData();
        JSONArray lines = data.getJSONArray("ServiceCalls").getJSONObject(0).getJSONArray("ServiceCallInventoryExpenses");
        JSONArray orders = data.getJSONArray("SalesOrders");
        for (int i = 0; i < 20; i++) {
            // Each copy is cloned through toString so the template order stays unchanged; entry
            // 101 + i pairs with number 601 + i, so i = 19 gives entry 120 and order 620.
            orders.put(new JSONObject(orders.getJSONObject(0).toString()).put("DocEntry", 101 + i).put("DocNum", String.valueOf(601 + i)));
            // Each ticket line points at a copied order by DocEntry, with line numbers 2 to 21.
            lines.put(new JSONObject(lines.getJSONObject(0).toString()).put("LineNum", 2 + i).put("DocEntry", 101 + i).put("DocumentNumber", 601 + i));
        }
        MainActivity main = openOrders();
        ServiceOrderListFragment open = openTab(main.getSupportFragmentManager());
        ListView list = open.getListView();
        // The arguments mimic a list scrolled to its end: the visible window starts at row 1 and
        // spans count minus 1 rows, so it ends at the last row.
        open.onScroll(list, 1, list.getCount() - 1, list.getCount());
        settle();
        // The second page brings 620, and it must appear only once.
        assertEquals(screenText(main), 1, screenText(main).split("620 - Norm Thompson\n").length - 1);

        // After the refresh, 620 must still appear exactly once, neither lost nor doubled.
        open.onRefresh();
        settle();
        assertEquals(screenText(main), 1, screenText(main).split("620 - Norm Thompson\n").length - 1);
    }

    /** The list of the open tab, the first of the pager's order lists. */
    private static ServiceOrderListFragment openTab(FragmentManager manager) {
        // Depth-first search in manager order: a list fragment is returned as found, and the
        // children of any other fragment are searched before its siblings.
        for (Fragment f : manager.getFragments()) {
            ServiceOrderListFragment found = f instanceof ServiceOrderListFragment ? (ServiceOrderListFragment) f
                    : openTab(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        // Null when no fragment at this level or below is a list.
        return null;
    }
}
