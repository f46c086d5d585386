package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.resource.AppResources;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;

/**
 * Row showing a title and a phone number with call and SMS icons. It has no data object, so the
 * base item receives null.
 */
public class PhoneListItem extends GroupListItem {

    private static final int id = AppResources.LayoutRes.view_phone_value;
    private String titleName;
    private String phoneNumber;
    private View.OnClickListener iphonehandler;
    private View.OnClickListener smshandler;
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
        TextView phonenumberview = (TextView) v.findViewById(AppResources.IdRes.phone_number);
        TextView titleView = (TextView) v.findViewById(AppResources.IdRes.title);

        if (phonenumberview != null) {
            phonenumberview.setText(phoneNumber);
        }
        // Zero means no colour was set, so the layout's own title colour stays.
        if (titleColor != 0) {
            titleView.setTextColor(ResourceUtil.getColor2(titleColor));
        }
        int visibility;
        // With no number both icons become INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        if(phoneNumber==null||phoneNumber.isEmpty()){
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }
        v.findViewById(AppResources.IdRes.phoneimg).setVisibility(visibility);
        v.findViewById(AppResources.IdRes.smsimg).setVisibility(visibility);

        if (titleView != null) {
            titleView.setText(titleName);
        }

        // A null handler leaves whatever click listener the icon view already had.
        if (iphonehandler != null) {
            v.findViewById(AppResources.IdRes.phoneimg).setOnClickListener(iphonehandler);
        }
        if (smshandler != null) {
            v.findViewById(AppResources.IdRes.smsimg).setOnClickListener(smshandler);
        }

    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

}
