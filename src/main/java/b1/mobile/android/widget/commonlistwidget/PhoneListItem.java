/*
 * Renders a group-list row with a title, a phone number and phone and SMS icons. The constructor
 * stores the texts and both click handlers, and passes null data and the fixed layout to
 * GroupListItem. prepareView copies them onto the view each time the row is bound. The icons are
 * hidden while the number is null or empty, and a title colour from setTitleColor is applied only
 * when it is nonzero.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;

public class PhoneListItem extends GroupListItem {

    private static final int id = R.layout.view_phone_value;
    private String titleName;
    private String phoneNumber;
    private View.OnClickListener iphonehandler;
    private View.OnClickListener smshandler;
    /**
     * Zero means no override, so the layout's own title colour stays in place.
     */
    private int titleColor=0;

    public PhoneListItem(String titleName, String phoneNumber,
                         View.OnClickListener iphonehandler,
                         View.OnClickListener smshandler) {
        super(null, id);
        this.titleName = titleName;
        this.phoneNumber = phoneNumber;
        this.iphonehandler = iphonehandler;
        this.smshandler = smshandler;
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        TextView phonenumberview = (TextView) v.findViewById(R.id.phone_number);
        TextView titleView = (TextView) v.findViewById(R.id.title);

        if (phonenumberview != null) {
            phonenumberview.setText(phoneNumber);
        }
        if (titleColor != 0) {
            titleView.setTextColor(ResourceUtil.getColor(titleColor));
        }
        int visibility;
        // INVISIBLE rather than GONE keeps the space of both icons in the row layout.
        if(phoneNumber==null||phoneNumber.isEmpty()){
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }
        v.findViewById(R.id.phoneimg).setVisibility(visibility);
        v.findViewById(R.id.smsimg).setVisibility(visibility);

        if (titleView != null) {
            titleView.setText(titleName);
        }

        // A null handler leaves the icon's current listener as it is rather than clearing it.
        if (iphonehandler != null) {
            v.findViewById(R.id.phoneimg).setOnClickListener(iphonehandler);
        }
        if (smshandler != null) {
            v.findViewById(R.id.smsimg).setOnClickListener(smshandler);
        }

    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

}
