/*
 * Draws one scheduling row of the offline-edited list: call number, subject, start time, address,
 * and an icon for a call that failed to upload. It uses background levels 7, 9 and 10 for checked,
 * unchecked and uncheckable rows. A tap on its detail area is passed to an ItemClickListener as a
 * Bundle holding the call ID and line number.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SchedulingSelectListItem extends InteractiveListItem<Scheduling> {

    public static final int LAYOUT = R.layout.view_offline_edited_list_item;
    private ItemClickListener onClickListener;

    public SchedulingSelectListItem(Scheduling data) {
        super(data, LAYOUT);
    }

    @Override
    public int getCheckedViewLevel() {
        // 7 and 9 match the levels the list fragment's setCheckedBackground uses for its
        // select-all control.
        return 7;
    }

    @Override
    public int getUnCheckedView() {
        return 9;
    }

    @Override
    public void preUnCheckableView(View view) {
        super.preUnCheckableView(view);
        setViewBackgroundLevel(view, 10);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        final Scheduling scheduling = getData();
        ((TextView) view.findViewById(R.id.serviceCallID)).setText(String.format("%s", scheduling.serviceCall.docNum));
        ((TextView) view.findViewById(R.id.subject)).setText(String.format("%s", scheduling.serviceCall.subject));
        TextView time = (TextView) view.findViewById(R.id.time);
        // Month names are in US English whatever the device locale. The pattern's leading space
        // adds to the space after the label's colon.
        String dtStartDate = DateUtils.formatDate(new SimpleDateFormat(" HH:mm, d MMM yyyy", Locale.US), scheduling.dtStartDate);

        time.setText(String.format("%s: %s", ResourceUtil.getStringById(R.string.START_DATE), dtStartDate));

        ((ImageView) view.findViewById(R.id.serviceCallUploadStatus)).setVisibility(scheduling.serviceCall.failToBeUploaded ? View.VISIBLE : View.INVISIBLE);
        ((TextView) view.findViewById(R.id.address)).setText(ServiceCallHelper.getAddressText(scheduling));

        View viewById = view.findViewById(R.id.schedulingdetail);
        if (viewById != null) {
            // A listener must be set through setOnClickListener before this area is tapped; the
            // list fragment sets itself in reloadList.
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // These keys make up the Bundle the list fragment passes on when it opens the
                    // ticket detail screen.
                    data.putLong("ServiceCallID", scheduling.serviceCall.serviceCallID);
                    data.putLong("LineNum", scheduling.lineNum);
                    onClickListener.onDetailClick(v, data);
                }
            });
        }
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The list fragment implements this and opens the ticket detail unless an upload is running.
     */
    public interface ItemClickListener {
        void onDetailClick(View v, Bundle data);
    }
}
