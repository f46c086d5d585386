/*
 * A list row offering check-in/out, photo, phone and service-history actions for a Scheduling.
 * Callers set the click listeners through the setters before the row is prepared. prepareView
 * attaches the listeners that are set, then colours the labels and icons and turns clickability on
 * or off from the scheduling's state. Check-in/out is disabled when the scheduling is closed or
 * checked out, photo is disabled when it is closed, and the phone icon is greyed when the service
 * call has no telephone number.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;


public class TicketDetailAction extends GroupListItem<Scheduling> {

    private static final int LAYOUT = R.layout.ticket_detail_action;

    TicketDetailAction(Scheduling data) {
        super(data, LAYOUT);
    }

    private View.OnClickListener checkInListener;
    private View.OnClickListener takePhotoListener;
    private View.OnClickListener phoneListener;
    private View.OnClickListener historyListener;

    /**
     * Checked in gives the checkout label, otherwise the checkin label.
     */
    private int getCheckinOrCheckoutString(Scheduling scheduling) {
        return scheduling.isCheckedIn() ? R.string.checkout : R.string.checkin;
    }

    /**
     * Three cases: closed gives the label for the current check state but disabled; open and not
     * checked out gives an enabled icon and returns early; checked out always shows the checkout
     * label, disabled.
     */
    public void setCheckInOrCheckoutImage(Scheduling scheduling, TextView icon, View checkLayout) {
        if (scheduling.isClosed()) {
            icon.setText(getCheckinOrCheckoutString(scheduling));
        } else {
            if (!scheduling.isCheckedOut()) {
                icon.setText(getCheckinOrCheckoutString(scheduling));
                icon.setTextColor(ResourceUtil.getColor(R.color.icon_color));
                checkLayout.setClickable(true);
                return;
            } else {
                icon.setText(ResourceUtil.getStringById(R.string.checkout));
            }
        }
        icon.setTextColor(ResourceUtil.getColor(R.color.disable_icon_color));
        checkLayout.setClickable(false);
    }

    public void checkPhoneStatus(Scheduling scheduling, TextView phoneCall) {
        // Only the colour changes; whether the phone layout can be clicked is left as it is.
        phoneCall.setTextColor(ResourceUtil.getColor(StringUtils.isEmpty(scheduling.serviceCall.telephone) ? R.color.disable_icon_color : R.color.icon_color));
    }

    public void checkPhotoStatus(Scheduling scheduling, TextView photo, View photoLayout) {
        boolean isPhotoEnable = false;
        if (scheduling.isClosed()) {
            photo.setTextColor(ResourceUtil.getColor(R.color.disable_icon_color));
        } else {
            photo.setTextColor(ResourceUtil.getColor(R.color.icon_color));
            isPhotoEnable = true;
        }
        // Clickable only when the scheduling is not closed.
        photoLayout.setClickable(isPhotoEnable);
    }

    public void prepareView(View page) {
        super.prepareView(page);
        Scheduling scheduling = getData();

        TextView checkIcon = (TextView) page.findViewById(R.id.check_icon);
        TextView checkText = (TextView) page.findViewById(R.id.check_text);
        TextView photoIcon = (TextView) page.findViewById(R.id.photo);
        TextView photoText = (TextView) page.findViewById(R.id.photo_text);
        TextView phoneIcon = (TextView) page.findViewById(R.id.phoneCall);

        View checkLayout = page.findViewById(R.id.checkLayout);
        View photoLayout = page.findViewById(R.id.photoLayout);
        View phoneLayout = page.findViewById(R.id.phone_layout);
        View serviceHistoryLayout = page.findViewById(R.id.service_history_layout);

        // Each listener is attached only if it was set, so an unset one leaves the view's current
        // listener in place.
        if (phoneListener != null) phoneLayout.setOnClickListener(phoneListener);
        if (checkInListener != null) checkLayout.setOnClickListener(checkInListener);
        if (historyListener != null) serviceHistoryLayout.setOnClickListener(historyListener);
        if (takePhotoListener != null) photoLayout.setOnClickListener(takePhotoListener);

        // Shows the opposite action: checked in offers check out.
        checkText.setText(scheduling.isCheckedIn() ? R.string.CHECK_OUT : R.string.CHECK_IN);
        // The same conditions make setCheckInOrCheckoutImage disable the check layout, so the text
        // colour and the icon agree.
        boolean isCanNotCheck = scheduling.isClosed() || scheduling.isCheckedOut();
        int checkTextColor = isCanNotCheck ? page.getResources().getColor(R.color.ticket_detail_action_disabled)
            : page.getResources().getColor(R.color.Attention_text_color);
        checkText.setTextColor(checkTextColor);
        int photoTextColor = scheduling.isClosed() ? page.getResources().getColor(R.color.ticket_detail_action_disabled) : page.getResources().getColor(R.color.Attention_text_color);
        photoText.setTextColor(photoTextColor);
        // These run after the listeners are attached because setOnClickListener makes a view
        // clickable, and setClickable(false) has to come afterwards to stick.
        checkPhotoStatus(scheduling, photoIcon, photoLayout);
        setCheckInOrCheckoutImage(scheduling, checkIcon, checkLayout);
        checkPhoneStatus(scheduling, phoneIcon);
    }

    public void setCheckInListener(View.OnClickListener listener) {
        this.checkInListener = listener;
    }

    public void setTakePhotoListener(View.OnClickListener listener) {
        this.takePhotoListener = listener;
    }

    public void setHistoryListener(View.OnClickListener listener) {
        this.historyListener = listener;
    }

    public void setPhoneListener(View.OnClickListener listener) {
        this.phoneListener = listener;
    }
}
