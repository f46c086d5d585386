/*
 * Holds the ticket list's status and priority filter, keeps the filter panel's buttons and labels
 * in step with it, stores it under the session's cache key, and filters Scheduling lists by it.
 * Callers bind the views through the chained bind methods, then call attachListener, which loads
 * stored filters once, snapshots them and refreshes the views. The update methods touch those
 * views, so every bind must come first. A status or priority click only changes the pending
 * selection. Apply notifies the listener, stores the selection and snapshots it. Closing the panel
 * by tapping it or the toggle reverts to that snapshot.
 */
package app.mobile.android.fragment.ticket;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.mobile.android.widget.ActionCallback;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import app.mobile.util.PrefsStore;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;

public class TicketListFilterHeader {

    /**
     * Constant names double as button tags and stored values. Status.valueOf runs on both, so a
     * tag or stored string that is not exactly one of these names throws IllegalArgumentException.
     */
    private enum Status {
        ALLSTATUS,
        OPEN,
        CLOSED
    }

    /**
     * Same naming rule as Status: button tags and stored strings are parsed with Priority.valueOf.
     */
    private enum Priority {
        ALLPRIORITY,
        HIGH,
        MEDIUM,
        LOW,
    }

    private Button applyButton;
    private Button resetButton;
    private Button allStatusButton;
    private Button openStatusButton;
    private Button closedStatusButton;

    private Button allPriorityButton;
    private Button highPriorityButton;
    private Button mediumPriorityButton;
    private Button lowPriorityButton;

    private TextView documentStatusText;
    private TextView priorityText;
    private LinearLayout filterPanel;
    private LinearLayout filterToggle;
    private View overlayView;

    private PrefsStore preferenceStore = new PrefsStore(AppContext.getApplication(), true);

    /**
     * The live selection, changed by button clicks before it is applied.
     */
    private Status status;
    private Priority priority;

    /**
     * The last applied selection, which revertSelection restores.
     */
    private Status savedStatus;
    private Priority savedPriority;


    private ActionCallback filterListener;

    /**
     * True until restoreFilters first loads stored filters. Later attachListener calls then keep
     * the in-memory selection instead of reloading it.
     */
    private boolean initialized = true;

    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String tag= v.getTag().toString();
            setStatus(Status.valueOf(tag));
            updateStatusButtons();
            updateStatusLabel();
        }
    };

    private View.OnClickListener priorityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String tag= v.getTag().toString();
            setPriority(Priority.valueOf(tag));
            updatePriorityButtons();
            updatePriorityLabel();
        }
    };

    /**
     * Tapping the panel itself discards unapplied choices and hides it.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            revertSelection();
            filterPanel.setVisibility(View.GONE);

        }
    };

    private void saveSelection() {
        savedStatus = status;
        savedPriority = priority;
    }


    /**
     * Opening takes no snapshot; the snapshot comes from the last attach, apply or reset. Closing
     * reverts to it.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (filterPanel.getVisibility() == View.VISIBLE) {
                revertSelection();
                filterPanel.setVisibility(View.GONE);
            }
            else {
                filterPanel.setVisibility(View.VISIBLE);
                filterPanel.bringToFront();
            }
        }
    };

    private void styleSelected(Button b){
        b.setBackground(ResourceUtil.getDrawable(R.drawable.rounder_corner_grey_selected_button));
        b.setTextColor(ResourceUtil.getColor(R.color.fiori_blue));
    }

    private void setPriority (Priority priority) {
        this.priority = priority;
    }

    private void setStatus (Status status)  {
        this.status = status;
    }

    /**
     * A scheduling that is none of high, medium or low matches no priority. filterSchedulings
     * never calls this under ALLPRIORITY.
     */
    private boolean matchesPriority(Scheduling scheduling) {
        return (scheduling.isHigh() && isPriorityHigh()) ||
                (scheduling.isMedium() && isPriorityMedium())||
               (scheduling.isLow() && isPriorityLow());
    }

    private void revertSelection() {
        status = savedStatus;
        priority = savedPriority;
        updateStatusButtons();
        updateStatusLabel();
        updatePriorityButtons();
        updatePriorityLabel();
    }

    private void styleUnselected(Button b) {
        b.setBackground(ResourceUtil.getDrawable(R.drawable.rounder_corner_grey_button));
        b.setTextColor(ResourceUtil.getColor(R.color.fiori_grey));
    }

    /**
     * Called only when status is not ALLSTATUS, so the second branch is the OPEN case. With
     * CLOSED, a closed scheduling gives true and an open one false; with OPEN it is the reverse.
     */
    private boolean matchesStatus(Scheduling scheduling) {
        return ((scheduling.isClosed() && this.isStatusClosed()) ||
                (!scheduling.isClosed() && !this.isStatusClosed() ));
    }

    private void restoreFilters() {
        if (initialized) {
            setStatus(loadStatus());
            setPriority(loadPriority());
            initialized = false;
        }
    }

    /**
     * Resets to OPEN and ALLPRIORITY, the same defaults as loadStatus and loadPriority, then
     * applies them like Apply does. filterListener is used here, so attachListener must already
     * have run.
     */
    private void resetFilters() {
        setStatus(Status.OPEN);
        setPriority(Priority.ALLPRIORITY);
        updateStatusButtons();
        updateStatusLabel();
        updatePriorityButtons();
        updatePriorityLabel();
        filterListener.onAction();
        saveFilters();
        saveSelection();
    }

    private void saveFilters() {
        // The session cache-key prefix keeps each session's filter apart; these key strings must
        // match loadStatus and loadPriority exactly.
        preferenceStore.putString(SessionSettings.instance.buildCacheKey() + "TICKET_FLTER_STATUS", status.name());
        preferenceStore.putString(SessionSettings.instance.buildCacheKey() + "TICKET_FILTER_PRIORITY", priority.name());
    }

    private Status loadStatus() {
        String storedStatus = preferenceStore.getString(SessionSettings.instance.buildCacheKey() + "TICKET_FLTER_STATUS");
        // A missing or empty stored value falls back to OPEN.
        return !StringUtils.isEmpty(storedStatus)
                ?Status.valueOf(storedStatus)
                : Status.OPEN;
    }

    private Priority loadPriority() {
        String storedPriority = preferenceStore.getString(SessionSettings.instance.buildCacheKey() + "TICKET_FILTER_PRIORITY");
        // A missing or empty stored value falls back to ALLPRIORITY.
        return !StringUtils.isEmpty(storedPriority)
                ?Priority.valueOf(storedPriority)
                : Priority.ALLPRIORITY;
    }

    private void updateStatusLabel() {
        // ALLSTATUS shows the "all" text, CLOSED the closed text, and anything else, which is
        // OPEN, the open text. The label then reads as the status heading, a colon, and this
        // value.
        String status = isStatusAll()
                ?ResourceUtil.getStringById(R.string.ALL)
                :isStatusClosed()
                    ?ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_CLOSED)
                    :ResourceUtil.getStringById(R.string.DOCUMENTSTATUS_OPEN);
        documentStatusText.setText(String.format("%s: %s",ResourceUtil.getStringById(R.string.DOCUMENT_STATUS),status));
    }

    private void updatePriorityLabel() {
        // MEDIUM is the final fallback, reached only when the priority is not ALLPRIORITY, HIGH or
        // LOW.
        String priority = isPriorityAll()
                ?ResourceUtil.getStringById(R.string.ALL)
                :isPriorityHigh()
                ?ResourceUtil.getStringById(R.string.PRIORITY_HIGH)
                :isPriorityLow()
                ?ResourceUtil.getStringById(R.string.PRIORITY_LOW)
                        :ResourceUtil.getStringById(R.string.PRIORITY_SERVICE_MEDIUM);
        priorityText.setText(String.format("%s: %s",ResourceUtil.getStringById(R.string.PRIORITY),priority));
    }

    /**
     * Exactly one of the three buttons ends up selected. The open branch styles all three itself
     * and returns; the other two branches fall through to unselect the open button.
     */
    private void updateStatusButtons() {
        if (isStatusAll()) {
            styleSelected(allStatusButton);
            styleUnselected(closedStatusButton);
        } else if (isStatusClosed()) {
            styleUnselected(allStatusButton);
            styleSelected(closedStatusButton);
        } else {
            styleUnselected(allStatusButton);
            styleUnselected(closedStatusButton);
            styleSelected(openStatusButton);
            return;
        }
        styleUnselected(openStatusButton);
    }

    /**
     * Same pattern as updateStatusButtons: the medium branch styles all four and returns early,
     * and the others fall through to unselect medium.
     */
    private void updatePriorityButtons() {
        if (isPriorityAll()) {
            styleSelected(allPriorityButton);
            styleUnselected(highPriorityButton);
            styleUnselected(lowPriorityButton);
        }
        else if (isPriorityHigh()) {
            styleUnselected(allPriorityButton);
            styleSelected(highPriorityButton);
            styleUnselected(lowPriorityButton);
        }
        else if (isPriorityLow()) {
            styleUnselected(allPriorityButton);
            styleUnselected(highPriorityButton);
            styleSelected(lowPriorityButton);
        }
        else
        {
            styleUnselected(allPriorityButton);
            styleUnselected(highPriorityButton);
            styleUnselected(lowPriorityButton);
            styleSelected(mediumPriorityButton);
            return;
        }
        styleUnselected(mediumPriorityButton);
    }

    private boolean isStatusClosed () {
        return status == Status.CLOSED;
    }

    private boolean isStatusAll () {
        return status == Status.ALLSTATUS;
    }

    private boolean isPriorityHigh () {
        return priority == Priority.HIGH;
    }

    private boolean isPriorityMedium () {
        return priority == Priority.MEDIUM;
    }

    private boolean isPriorityLow () {
        return priority == Priority.LOW;
    }

    private boolean isPriorityAll () {
        return priority == Priority.ALLPRIORITY;
    }


    /**
     * The overlay starts hidden. The toggle opens or closes the panel, and a tap on the panel
     * closes it.
     */
    public TicketListFilterHeader bindFilterPanel (View overlayView, LinearLayout filterToggle, LinearLayout filterPanel) {
        this.overlayView = overlayView;
        this.overlayView.setVisibility(View.GONE);
        this.filterToggle = filterToggle;
        this.filterToggle.setOnClickListener(toggleListener);
        this.filterPanel = filterPanel;
        this.filterPanel.setOnClickListener(closeListener);
        return this;
    }

    public TicketListFilterHeader bindResetAndApply (Button resetButton, Button applyButton) {
        this.applyButton = applyButton;
        // Apply hides the overlay, notifies the listener, then stores and snapshots the selection,
        // so a later close keeps these choices.
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayView.setVisibility(View.GONE);
                filterListener.onAction();
                saveFilters();
                saveSelection();
            }
        });
        this.resetButton = resetButton;
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });
        return this;
    }


    /**
     * The status label also toggles the panel.
     */
    public TicketListFilterHeader bindStatusFilter (TextView documentStatusText, Button allStatusButton, Button openStatusButton, Button closedStatusButton) {
        this.documentStatusText = documentStatusText;
        this.documentStatusText.setOnClickListener(toggleListener);
        this.allStatusButton = allStatusButton;
        this.allStatusButton.setOnClickListener(statusClickListener);
        this.openStatusButton = openStatusButton;
        this.openStatusButton.setOnClickListener(statusClickListener);
        this.closedStatusButton = closedStatusButton;
        this.closedStatusButton.setOnClickListener(statusClickListener);
        return this;
    }

    /**
     * The priority label also toggles the panel, like the status label.
     */
    public TicketListFilterHeader bindPriorityFilter (TextView priorityText, Button allPriorityButton, Button highPriorityButton, Button mediumPriorityButton, Button lowPriorityButton) {
        this.priorityText = priorityText;
        this.priorityText.setOnClickListener(toggleListener);
        this.allPriorityButton = allPriorityButton;
        this.allPriorityButton.setOnClickListener(priorityClickListener);
        this.highPriorityButton = highPriorityButton;
        this.highPriorityButton.setOnClickListener(priorityClickListener);
        this.mediumPriorityButton = mediumPriorityButton;
        this.mediumPriorityButton.setOnClickListener(priorityClickListener);
        this.lowPriorityButton = lowPriorityButton;
        this.lowPriorityButton.setOnClickListener(priorityClickListener);
        return this;
    }

    /**
     * When both filters are ALL, the caller's own list is returned as is. Otherwise a new list
     * holds the matches in input order and the input is left unchanged. With CLOSED and HIGH, only
     * schedulings that are both high and closed are kept. The pending, unapplied selection is what
     * gets used.
     */
    public ArrayList<Scheduling> filterSchedulings(ArrayList<Scheduling> filteredScheduling) {
        ArrayList<Scheduling> schedulings = new ArrayList<>();

        if (isStatusAll() && isPriorityAll()) {
            return filteredScheduling;
        }

        else if (isStatusAll()) {
            for (Scheduling scheduling : filteredScheduling) {
               if (matchesPriority(scheduling)) {
                    schedulings.add(scheduling);
                }
            }
            return schedulings;
        }
        else if(isPriorityAll()) {
            for (Scheduling scheduling : filteredScheduling) {
                if (matchesStatus(scheduling)) {
                    schedulings.add(scheduling);
                }
            }
            return schedulings;
        }

        else {
            for (Scheduling scheduling : filteredScheduling) {
               if (matchesPriority(scheduling)) {
                    if (matchesStatus(scheduling)) {
                        schedulings.add(scheduling);
                    }
                }
            }
            return schedulings;
        }
    }

    /**
     * Order matters: stored filters load before the snapshot, so reverting returns to them. The
     * views are refreshed from the restored selection, and the listener is stored last; none of
     * these steps calls it.
     */
    public void attachListener(ActionCallback listener) {
        restoreFilters();
        saveSelection();
        updateStatusLabel();
        updatePriorityLabel();
        updateStatusButtons();
        updatePriorityButtons();
        this.filterListener=listener;
    }
}
