/*
 * Lets the user edit a Scheduling's actual duration text and pick one of its duration types in a
 * list. onCreate restores the Scheduling from the arguments and keeps its original duration and
 * type, which isUnModified compares against and onCancel puts back. createView wires an EditText
 * whose watcher copies each edit into scheduling.actualDuration, but only once getData has set
 * isLoaded. getData then fills a title row plus one checkable row per entry of
 * ActualDurationTypeList, and a tap on a row switches the type and rebuilds the rows. onDone saves
 * the scheduling and its service call, then takes the current values as the new originals.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment3;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.fake.ActualDurationType;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;
import java.util.Objects;

@ClassInfo(version = R.string.ACTUAL_DURATION)
public class TicketActualDurationEditFragment extends DataAccessListFragment3 implements IDataChangeListener, TicketDetailEditable{


    Scheduling scheduling = null;
    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<>();
    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    /**
     * Used as both the offset and the stride between list positions and type indexes, so type i
     * sits at position i * 2 + 2.
     */
    private static final int COUNT = 2;

    /**
     * Index into ActualDurationTypeList of the checked type, or -1 while none has matched.
     */
    private int selectedIndex = -1;
    /**
     * Set only on the first match and never reset, so it keeps the type that was checked when the
     * list was first built.
     */
    private int originIndex = -1;

    private TextView durationTitle;
    private EditText durationTime;
    /**
     * Baseline values taken in onCreate and again after onDone; isUnModified compares against them
     * and onCancel restores them.
     */
    private String originActualDuration;
    private String originActualDurationType;

    /**
     * The "Scheduling" key must match the one onCreate reads back.
     */
    public static TicketActualDurationEditFragment newInstance(Scheduling scheduling) {
        Bundle b = new Bundle();
        b.putSerializable("Scheduling", scheduling);
        TicketActualDurationEditFragment fragment = new TicketActualDurationEditFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The duration text lives in fixed views of the layout rather than in the list, so only the
     * type group is added as rows.
     */
    private void buildData() {
        actualDurationGroup();
        listItemCollection.addGroup(actualDurationTypeGroup());
    }

    /**
     * Clearing first keeps a rebuild from appending a second copy of every type row.
     */
    private void rebuildData() {
        listItemCollection.clear();
        buildData();
        getListView().setAdapter(listAdapter);
    }

    private void setOriginValue(){
        originActualDurationType = scheduling.actualDurationType;
        originActualDuration = scheduling.actualDuration;
    }

    /**
     * setText fires the watcher from createView, which writes the same text back into the
     * scheduling when isLoaded is already true.
     */
    void actualDurationGroup() {
        durationTime.setText(scheduling.actualDuration);
        durationTitle.setText(R.string.DURATION_TIME);
    }


    /**
     * A type is checked when its type string exactly equals scheduling.actualDurationType. If
     * nothing matches, selectedIndex keeps whatever value it had before.
     */
    GroupListItemCollection.ItemList actualDurationTypeGroup(){
        GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
        itemList.add(new GroupListItemCollection.GroupTitle(R.string.DURATION_TYPE, R.layout.duration_group_title));
        int itemsAmount = ActualDurationTypeList.getInstance().size();
        for(int groupIndex = 0; groupIndex < itemsAmount; groupIndex ++){
            ActualDurationType type = ActualDurationTypeList.getInstance().get(groupIndex);
            ActualDurationTypeListItem item = new ActualDurationTypeListItem(type);
            item.setCheckable();
            if(scheduling.actualDurationType.equals(type.type)) {
                selectedIndex = groupIndex;
                // Only the first build records the original index, so later rebuilds after a tap
                // leave it alone.
                if(originIndex == -1) originIndex = groupIndex;
                item.setChecked(true);
            }
            itemList.add(item);
        }
        return itemList;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ticket_actual_duration_edit_fragment, null);
        header = (TextView) rootView.findViewById(R.id.customized_header);
        durationTitle = (TextView) rootView.findViewById(R.id.title);
        durationTime = (EditText) rootView.findViewById(R.id.textEditValue);
        durationTime.setTextColor(ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getTextColor()));
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and are left empty.
        durationTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set before getData has run is not copied into the scheduling, and neither
                // is anything typed in that window.
                if(isLoaded && scheduling != null){
                    scheduling.actualDuration = durationTime.getText().toString();
                }
            }
        });
        initialBackground();
        return rootView;
    }

    @Override
    protected CancellableDataAccess getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        // Set before rebuildData, so the setText in actualDurationGroup already passes the
        // watcher's guard.
        isLoaded = true;
        rebuildData();
    }

    @Override
    protected IGenericListItemCollection<GroupListItem> getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public boolean isUnModified() {
        // Null-safe exact string equality, so "30" against "30.0" counts as modified.
        return Objects.equals(originActualDuration, scheduling.actualDuration) && Objects.equals(originActualDurationType, scheduling.actualDurationType);
    }

    /**
     * Puts back the values saved at creation or at the last onDone, throwing away typed text and
     * the chosen type, then leaves the screen.
     */
    @Override
    public void onCancel() {
        scheduling.actualDuration = originActualDuration;
        scheduling.actualDurationType = originActualDurationType;
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setOriginValue, which reads fields of this scheduling.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        setOriginValue();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        AppCompatActivity activity =  (AppCompatActivity) getActivity();
        TicketEditMenu.createActionMenuItem(menu, activity, this);
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        super.onDataAccessSuccess(dataAccess);
        if(dataAccess instanceof DataWriteResult){
            // When a write succeeds, the returned object is copied into the service call and other
            // screens are told to refresh.
            scheduling.serviceCall.copyFrom(((DataWriteResult) dataAccess).mbo);
            ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
        }
    }

    @Override
    public void onDataChanged(Object source, Object data) {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDone() {
        // The scheduling is saved before the service call that holds it. Re-taking the originals
        // afterwards makes isUnModified report true until the next edit.
        scheduling.saveScheduling();
        ServiceCallHelper.saveServiceCall(scheduling.serviceCall, this, getActivity());
        setOriginValue();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Example: with selectedIndex 1, the checked row is at 1 * 2 + 2 = 4, so a tap on position
        // 4 does nothing.
        int checkPosition = selectedIndex * COUNT + COUNT;
        if(checkPosition == position)
            return;
        // Example: position 6 gives (6 - 2) / 2 = 2, the third type. Position 0 gives -2 / 2 = -1,
        // which leaves the type unchanged.
        int checkIndex = (position - COUNT) / COUNT;
        selectedIndex = checkIndex;
        if(-1 != selectedIndex)
            scheduling.actualDurationType = ActualDurationTypeList.getInstance().get(selectedIndex).type;
        // Rebuilding recomputes which row is checked from the new actualDurationType. Notifying
        // the adapter is enough here because it is already attached.
        listItemCollection.clear();
        buildData();
        getCustomizedListAdapter().notifyDataSetChanged();
    }

}
