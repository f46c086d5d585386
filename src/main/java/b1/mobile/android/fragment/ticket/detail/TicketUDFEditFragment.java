/*
 * Edits one user-defined field on a business object. newInstance puts the field and the object
 * into the arguments. onCreate reads them, snapshots the field's value and description, and builds
 * one group whose single row uses an editor chosen by the field type. Edits arrive through
 * onDataChanged, with this fragment as the listener, and each one re-evaluates whether Save is
 * enabled. onDone normalizes the value, writes the field into the object and saves the service
 * call. On success the result is copied back and a refresh is broadcast, and on failure the page
 * is popped.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldEditListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.MultiEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.ItemList;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import app.mobile.android.fragment.ticket.ServiceCallBroadcasts;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.Date;

@ClassInfo(description = "getTitle")
public class TicketUDFEditFragment extends DataAccessListFragment3 implements IDataChangeListener, TicketDetailEditable{

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String BO = "bo";
    public static final String UDF = "udf";

    protected BaseBusinessObject businessObject;

    /**
     * the original value of the udf
     */
    String originalValue;

    /**
     * Restored together with the value on Cancel, although isUnModified looks only at the value.
     */
    String originalValueDescription;

    /**
     * Stays null until the options menu is created, and until then setSaveButton does nothing.
     */
    protected MenuItem saveMenuItem = null;

    protected UserFieldsMD udf;

    protected GroupListItemCollection<GenericListItem> listItemCollection = new GroupListItemCollection<GenericListItem>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    public static TicketUDFEditFragment newInstance(UserFieldsMD udf, BaseBusinessObject businessObject) {
        Bundle data = new Bundle();
        data.putSerializable(UDF, udf);
        data.putSerializable(BO, businessObject);

        TicketUDFEditFragment ticketUDFEditFragmentfragment = new TicketUDFEditFragment();
        ticketUDFEditFragmentfragment.setArguments(data);
        return ticketUDFEditFragmentfragment;
    }

    /**
     * The editor depends on the field type: 1 gives a multi-line edit with a hint, 2 a default
     * editor, 3 a number editor, and 4 a single-line edit with a hint. Any other type leaves the
     * group empty. Every created row is marked required when udf.isMandotory() is true, and the
     * adapter is attached after the group is added.
     */
    protected void buildDataSource() {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);

        ItemList<GenericListItem> detailList = new ItemList<GenericListItem>();
        MBOFieldEditListItem itemWithEdit;
        MBOFieldListItem currentItem;

        switch (UserFieldsHelper.getFieldType(udf)) {
            case 1: {
                MultiEditListItem itemWithMultiEdit = (MultiEditListItem)MBOFieldListItems.createMultiEditItem(udf, "value", this, this).setRequired(udf.isMandotory());
                itemWithEdit = itemWithMultiEdit;
                itemWithMultiEdit.setHint(String.format(ResourceUtil.getStringById(R.string.PLACEHOLDER_ENTER), udf.description));
                detailList.add(itemWithEdit);
                break;
            }
            case 2:
                currentItem = MBOFieldListItems.createMBOFieldItemWithDefaultEditor(udf.description, udf, "value", this);
                detailList.add(currentItem.setRequired(udf.isMandotory()));
                break;
            case 3:
                currentItem = MBOFieldListItems.createMBOFieldItemWithNumberEditor(udf.description, udf, "value", this);
                detailList.add(currentItem.setRequired(udf.isMandotory()));
                break;
            case 4:
                itemWithEdit = (MBOFieldEditListItem)MBOFieldListItems.createMBOFieldEditItemWithDefaults(udf.description, udf, "value", this, this).setRequired(udf.isMandotory());
                itemWithEdit.setHint(String.format(ResourceUtil.getStringById(R.string.PLACEHOLDER_ENTER), udf.description));
                detailList.add(itemWithEdit);
                break;
            default:
                break;
        }
        listItemCollection.addGroup(detailList);
        setListAdapter(listAdapter);
    }

    /**
     * Inflates add_edit_view with no parent container.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_edit_view, null);
        return view;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * Get the title for this udf field.
     */
    public String getTitle() {
        return UserFieldsHelper.getDisplayTitle(udf);
    }

    /**
     * Compares only the value, null-safely: both null counts as unmodified.
     */
    @Override
    public boolean isUnModified() {
        return originalValue == null ? udf.value == null : originalValue.equals(udf.value);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Puts back both value and description, then leaves the page.
     */
    @Override
    public void onCancel() {
        udf.value = originalValue;
        udf.valueDescription = originalValueDescription;
        backPressed();
    }

    /**
     * The field must be read before the snapshot and buildDataSource, because both use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        udf = (UserFieldsMD)data.getSerializable(UDF);
        originalValue = udf.value;
        originalValueDescription = udf.valueDescription;
        businessObject = (BaseBusinessObject) data.getSerializable(BO);
        buildDataSource();
    }

    /**
     * The returned item is kept so that setSaveButton can enable or disable it later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        saveMenuItem = TicketEditMenu.createActionMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    /**
     * When there is no parent activity, nothing is popped.
     */
    @Override
    public void onDataAccessFailed(CancellableDataAccess mbo, Throwable exception) {
        super.onDataAccessFailed(mbo, exception);
        if(getParentActivity() != null) {
            // Go back to the previous page when the data access failed.
            getParentActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Only write results are handled. For a Scheduling the returned object is copied into its
     * service call, while any other object receives the copy directly, and then the activity is
     * told to refresh.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess dal) {
        super.onDataAccessSuccess(dal);
        if(dal instanceof DataWriteResult){
            if(businessObject instanceof Scheduling){
                ((Scheduling)businessObject).serviceCall.copyFrom(((DataWriteResult) dal).mbo);
            }else{
                businessObject.copyFrom(((DataWriteResult) dal).mbo);
            }

            ServiceCallBroadcasts.broadcastChangeAndRefresh(getActivity());
        }
    }

    /**
     * A ValidValuesMD sets both value and description. A Date only rebuilds the description by
     * reformatting udf.value from the compact format to the display format. Any payload, including
     * others, ends by re-checking the Save button.
     */
    @Override
    public void onDataChanged(Object info, Object mbo) {
        if(info instanceof ValidValuesMD){
            ValidValuesMD validValues = (ValidValuesMD) info;
            udf.value = validValues.Value;
            udf.valueDescription = validValues.Description;
            listAdapter.notifyDataSetChanged();
        }else if(info instanceof Date){
            udf.valueDescription = DateUtils.reformatDate(udf.value, DateUtils.compactDateFormat, DateUtils.dateFormat);
            listAdapter.notifyDataSetChanged();
        }
        setSaveButton();
    }

    /**
     * Only saves; the snapshot is not refreshed here.
     */
    @Override
    public void onDone() {
        save();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }

    /**
     * The value is normalized before it is written into the object, so the object gets the
     * normalized form. For a Scheduling, saveScheduling runs before the service call is saved.
     */
    protected void save() {
        UserFieldsHelper.normalizeValue(udf);
        UserFieldsHelper.replaceUserField(businessObject, udf);
        if(businessObject instanceof  Scheduling){
            ((Scheduling) businessObject).saveScheduling();
        }
        ServiceCallHelper.saveServiceCall(businessObject, this, getActivity());
    }

    /**
     * Save is enabled exactly when UserFieldsHelper reports the mandatory value as filled.
     */
    protected void setSaveButton() {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(UserFieldsHelper.isMandatoryValueFilled(udf));
        }
    }
}
