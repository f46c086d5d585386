/*
 * Checks how ApplyOrdersList builds its filter from a scheduling's inventory expenses. Only
 * entries that are both orders and item documents are kept. The kept entries become an OData
 * condition for the server and a SQL condition for the local database. A document status, once
 * set, is placed in front of both conditions.
 */
package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import b1.mobile.test.AppTest;

public class ApplyOrdersListTest extends AppTest {

    @Test
    public void onlyTheItemOrdersOfTheCallAreFilteredAndTheOpenTabKeepsThemTogetherOnlineAndOffline() {
        Scheduling scheduling = new Scheduling();
        scheduling.serviceCall = new ServiceCall();
        scheduling.serviceCall.serviceCallInventoryExpenses = new ArrayList<>();
        expense(scheduling, "edt_Order", "dDocument_Items", 5L);
        expense(scheduling, "edt_Order", "dDocument_Service", 6L);
        expense(scheduling, "edt_Delivery", "dDocument_Items", 7L);
        // Of the four entries, only 5 and 9 are item orders: 6 is a service order and 7 is a
        // delivery.
        expense(scheduling, "edt_Order", "dDocument_Items", 9L);
        ApplyOrdersList list = new ApplyOrdersList();
        list.setFilters(scheduling);
        assertEquals("(DocEntry eq 5 or DocEntry eq 9)", list.getFilterCause());
        assertEquals("(_id = 5 or _id = 9)", list.queryStatement());

        // the Open tab of a ticket's orders: status and the ticket's orders, on the server and in the local database
        list.docStatus = "bost_Open";
        // The entries stay in parentheses after "and"; without them "A and B or C" would read as
        // "(A and B) or C".
        assertEquals("DocumentStatus eq 'bost_Open' and (DocEntry eq 5 or DocEntry eq 9)", list.getFilterCause());
        assertEquals("DOCUMENT_STATUS = 'bost_Open' and (_id = 5 or _id = 9)", list.queryStatement());
    }

    /**
     * Adds one expense to the call's inventory list with the given type, specific type and
     * document entry.
     */
    private static void expense(Scheduling scheduling, String type, String specificType, Long docEntry) {
        ServiceCallInventory expense = new ServiceCallInventory();
        expense.documentType = type;
        expense.specificDocumentType = specificType;
        expense.docEntry = docEntry;
        scheduling.serviceCall.serviceCallInventoryExpenses.add(expense);
    }
}
