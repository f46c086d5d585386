package b1.mobile.android.fragment.ticket.detail;

/**
 * Implemented by the edit fragments of the ticket detail pages.
 */
public interface TicketDetailEditable {
    /**
     * If the data is modified in edit page, should return false.
     */
    boolean isUnModified();

    /**
     * Handle Cancel action.
     */
    void onCancel();

    /**
     * Handle Done action.
     */
    void onDone();
}
