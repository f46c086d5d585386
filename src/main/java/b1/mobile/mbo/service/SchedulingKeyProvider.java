/*
 * Supplies the grouping key for Scheduling items. A key given at construction is kept as a clone
 * and returned for every ticket. Without one, each ticket gets a DayTicketSummary built from its
 * parsed startDate, and a parse failure is logged and gives null.
 */
package b1.mobile.mbo.service;

import app.mobile.android.widget.indexedlist.IndexKeyStrategy;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;

public class SchedulingKeyProvider implements IndexKeyStrategy<Scheduling> {

    private DayTicketSummary key = null;

    public SchedulingKeyProvider(DayTicketSummary key) {
        if (key != null) {
            this.key = (DayTicketSummary) key.clone();
        } else {
            this.key = null;
        }
    }

    @Override
    public Comparable keyOf(Scheduling ticket) {
        try {
            if (key == null && ticket != null) {
                return new DayTicketSummary(DateUtils.dateFormat.parse(ticket.startDate));
            } else {
                // This branch also runs when both key and ticket are null, so the result is then
                // null.
                return this.key;
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
        return null;
    }
}
