/*
 * Lets the user pick a user-defined field's value from a list of valid values and saves it on a
 * scheduling or on its service call. newInstance adds the scheduling under "SCHEDULEING_KEY" to
 * the base selection bundle, and initData reads it back. The caller must also call setUserField,
 * which takes the snapshot, and may call setUseServiceCall. Clicking a ValidValuesMD item copies
 * its value and description into the field. onDone writes the field and saves the service call,
 * and on success the result is copied back and a refresh is broadcast.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.service.mobile.android.R;

@ClassInfo (description = "getTitle")
public class TicketUDFSelectionListFragment<T extends BaseBusinessObject> extends BaseBOSelectionListFragment<T> implements TicketDetailEditable {
    protected Scheduling scheduling;

    /**
     * the original value of the udf
     */
    String originalValue;
    // Restored with the value on Cancel; isUnModified ignores it.
    private String originalValueDescription;
    // False unless set, and false means the field is written to the scheduling itself.
    private boolean useServiceCall;

    private UserFieldsMD userField;

    // The data is handed over through setMyData, not setArguments.
    public static <T extends BaseBusinessObject> TicketUDFSelectionListFragment newInstance(Scheduling scheduling, String key, String serverUrl, BaseBusinessObjectList<T> selectionList, IDataChangeListener onDataChangeListener) {
        Bundle data = setBundle(key, serverUrl, selectionList, onDataChangeListener);
        data.putSerializable("SCHEDULEING_KEY", scheduling);
        TicketUDFSelectionListFragment<T> ticketUDFSelectionListFragment = new TicketUDFSelectionListFragment<>();
        ticketUDFSelectionListFragment.setMyData(data);

        return ticketUDFSelectionListFragment;
    }

    // Must be called before the title, isUnModified, onCancel or a click uses userField; the
    // snapshot is taken at the moment of this call.
    public void setUserField(UserFieldsMD userField) {
        this.userField = userField;
        this.originalValue = userField.value;
        this.originalValueDescription = userField.valueDescription;
    }

    public void setUseServiceCall(boolean userCall) {
        this.useServiceCall = userCall;
    }

    public boolean isUseServiceCall() {
        return useServiceCall;
    }

    // Items that are not ValidValuesMD are ignored. After a change the options menu is invalidated
    // so it is rebuilt.
    @Override
    protected void afterItemClick(T selectedObject) {
        if(selectedObject instanceof ValidValuesMD) {
            this.userField.value = ((ValidValuesMD)selectedObject).getValue();
            this.userField.valueDescription = ((ValidValuesMD)selectedObject).getDescription();
            invalidateOptionsMenu();
        }
    }

    // The service call is saved in both cases. Only the scheduling branch calls saveScheduling
    // first.
    protected void saveSelection(){
        if(isUseServiceCall()){
            UserFieldsHelper.replaceUserField(scheduling.serviceCall, userField);
        }else{
            UserFieldsHelper.replaceUserField(scheduling, userField);
            scheduling.saveScheduling();
        }
        ServiceCallHelper.saveServiceCall(scheduling.serviceCall, this, getActivity());
    }

    @Override
    public int getBackgroundResource() {
        return R.color.navigationBackground;
    }

    @Override
    public String getTitle() {
        return UserFieldsHelper.getDisplayTitle(userField);
    }

    // The scheduling is read after the base class has taken its own data from the bundle.
    @Override
    public void initData(Bundle data) {
        super.initData(data);
        scheduling = (Scheduling) data.getSerializable("SCHEDULEING_KEY");
    }

    // Null-safe comparison on the value only.
    @Override
    public boolean isUnModified() {
        return originalValue == null ? userField.value == null : originalValue.equals(userField.value);
    }

    // Puts back both value and description, then leaves the page.
    @Override
    public void onCancel() {
        userField.value = originalValue;
        userField.valueDescription = originalValueDescription;
        backPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.createActionMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    // Only write results are handled: they are copied into the scheduling's service call, and then
    // the activity is told to refresh.
    @Override
    public void onDataAccessSuccess(CancellableDataAccess dal) {
        super.onDataAccessSuccess(dal);
        if (dal instanceof DataWriteResult){
            scheduling.serviceCall.copyFrom(((DataWriteResult)dal).mbo);
            ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
        }
    }

    @Override
    public void onDone() {
        saveSelection();
    }

}
