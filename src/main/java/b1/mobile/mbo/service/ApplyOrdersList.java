package b1.mobile.mbo.service;

import java.util.ArrayList;

/**
 * The sales orders a ticket can be closed with: the item orders linked to its service call.
 */
public class ApplyOrdersList extends ServiceOrderList {

    /**
     * Keeps the DocEntries of the call's expense lines that are item sales orders
     * (ServiceCallInventory.enableSOForTicket), so the list filters on exactly those orders.
     */
    public void setFilters(Scheduling scheduling) {
        docEntries = new ArrayList<Long>();
        if (scheduling.serviceCall != null && scheduling.serviceCall.serviceCallInventoryExpenses != null) {
            for (ServiceCallInventory expense : scheduling.serviceCall.serviceCallInventoryExpenses) {
                if (expense.enableSOForTicket()) {
                    docEntries.add(expense.docEntry);
                }
            }
        }
    }
}
