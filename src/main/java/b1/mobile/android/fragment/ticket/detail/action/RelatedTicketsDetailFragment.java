/*
 * Shows the details of one scheduling of a service call, which is what the related tickets list
 * opens. The Scheduling comes in the "ticket" argument. onCreate fills its start and end display
 * fields with formatted dates and then builds the rows through createDetail, using the
 * relatedtickets raw layout. The "allSchedulingUdfs" list section is filled from the user fields
 * of the service call and of the scheduling. The options menu offers a Details entry that opens
 * TicketDetailFragment only when the scheduling is assigned to the current technician.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.FragmentSection;
import app.mobile.android.fragment.LocalFragmentDetailCache;
import app.mobile.android.fragment.UdfSettingsManager;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.annotation.ClassInfo;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.List;

@ClassInfo ( description = "getTitle" )
public class RelatedTicketsDetailFragment extends BaseDetailFragment {

    private Scheduling scheduling = null;

    private GroupListItemCollection<GroupListItem> itemCollection = new GroupListItemCollection<GroupListItem>();

    private GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    public static RelatedTicketsDetailFragment newInstance(Scheduling scheduling) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ticket", scheduling);

        RelatedTicketsDetailFragment fragment = new RelatedTicketsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Only the first divider is turned off here; the last-divider setting is left as the
    // collection has it.
    private void refreshDetail() {
        itemCollection.clear();
        itemCollection.setNeedFirstDivider(false);
        createDetail(itemCollection, 0, scheduling);
        setListAdapter(adapter);
    }

    public GroupListItemCollection<GroupListItem> getItemCollection() {
        return itemCollection;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess bo, GroupListItemCollection.ItemList items) {
        super.createDetailCell(cell, bo, items);
    }

    @Override
    protected void createListSection(FragmentSection section, CancellableDataAccess bo, GroupListItemCollection.ItemList items) {
        // Only the section bound to "allSchedulingUdfs" produces rows, and the base implementation
        // is not called, so any other list section stays empty.
        if (section.getListBindValue().equals("allSchedulingUdfs")) {
            // Any user field whose name is in this list is skipped by both loops below.
            List<String> udfList = UdfSettingsManager.getInstance().getModuleUdfNames(bo);
            // The service call's fields are added before the scheduling's own.
            // scheduling.serviceCall must be non-null here, while null or empty field lists are
            // simply skipped.
            if (scheduling.serviceCall.udfs != null && !scheduling.serviceCall.udfs.isEmpty()) {
                for (UserFieldsMD udf : scheduling.serviceCall.udfs) {
                    if (!udfList.contains(udf.name)) {
                        items.add(ListItems.createTitleValueItem(udf.description, UserFieldsHelper.getDisplayValue(udf)));
                    }
                }
            }
            if (scheduling.udfs != null && !scheduling.udfs.isEmpty()) {
                for (UserFieldsMD udf : scheduling.udfs) {
                    if (!udfList.contains(udf.name)) {
                        items.add(ListItems.createTitleValueItem(udf.description, UserFieldsHelper.getDisplayValue(udf)));
                    }
                }
            }
        }
    }

    @Override
    protected CancellableDataAccess getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        // do nothing, as the scheduling has been loaded.
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return LocalFragmentDetailCache.getInstance().getFragmentDetail(R.raw.relatedtickets);
    }

    @Override
    public IGenericListItemCollection getListItemCollection() {
        return getItemCollection();
    }

    public String getTitle() {
        return ResourceUtil.getStringById(R.string.RELATED_TICKET) + " - " + scheduling.lineNum.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.scheduling = (Scheduling) getArguments().getSerializable("ticket");

        // convert start and end date to time string
        if (scheduling.dtStartDate != null) {
            // The display fields are written on the argument object before refreshDetail, so they
            // are set before the rows are built. A null date leaves its display field unchanged.
            scheduling.startDateTimeDisplay = DateUtils.formatDateTimeWithStyle(scheduling.dtStartDate,
                                                                                SimpleDateFormat.MEDIUM,
                                                                                SimpleDateFormat.SHORT);
        }

        if (scheduling.dtEndDate != null) {
            scheduling.endDateTimeDisplay = DateUtils.formatDateTimeWithStyle(scheduling.dtEndDate,
                                                                              SimpleDateFormat.MEDIUM,
                                                                              SimpleDateFormat.SHORT);
        }

        refreshDetail();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // check if the ticket belongs to current user
        // if true, show the view detail option
        if (scheduling.technician != null && scheduling.technician.equals(ServiceBasicData.getInstance().technicianID)) {
            MenuItem detailButton = menu.add(1, 1, 1, R.string.DETAILS);
            detailButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            detailButton.setEnabled(true);
            detailButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true marks the click as consumed once the ticket detail fragment
                    // has been opened for this scheduling.
                    openFragment(TicketDetailFragment.newInstance(scheduling));
                    return true;
                }
            });
        } else {
            // Clearing also removes any items that super.onCreateOptionsMenu added, leaving this
            // fragment with no menu items.
            menu.clear();
        }
    }
}
