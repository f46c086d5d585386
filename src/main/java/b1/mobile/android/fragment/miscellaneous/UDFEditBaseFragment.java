/*
 * List screen for editing a business object's user-defined fields. onCreate runs doInitial, which
 * either clones the object's field values into udfList and builds rows, or creates an empty list
 * for the object's table. onActivityCreated then fetches udfList when no rows exist, and
 * onDataAccessSuccess seeds values, copies them to the object and rebuilds the rows. Edits come
 * back through onDataChanged, which keeps the Done item enabled only while all values are valid.
 * Save formats the values, copies them onto the object and pops the back stack.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.AppContext;
import app.mobile.android.fragment.DataAccessListFragment3;
import app.mobile.android.fragment.UdfSettingsManager;
import b1.service.mobile.android.R;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.EditTextListAdapter;
import b1.mobile.android.widget.EditableGroupListItemCollection;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.ValidValuesMDList;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.UserFieldsMDList;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ListItemFactory;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import java.util.Date;
import java.util.List;

//@formatter:off
@ClassInfo(description = "getTitle")
public class UDFEditBaseFragment extends DataAccessListFragment3 implements IDataChangeListener
{
    //@formatter:on
    public static final String EXTERNAL_UDF = "External_UDF";
    /**
     * Holds copies of the object's fields that the rows edit; null until doInitial runs.
     */
    protected UserFieldsMDList udfList = null;
    protected BaseBusinessObject mbo = null;
    /**
     * Created in onCreateOptionsMenu; setSaveButton dereferences it, so it must exist before any
     * call to setSaveButton.
     */
    protected MenuItem saveMeunItem = null;
    /**
     * Prefix for preference keys in isLocalUdfOpen; only subclasses assign it.
     */
    protected String moduleName;
    protected EditableGroupListItemCollection<GenericListItem> listItemCollection = new EditableGroupListItemCollection<GenericListItem>();
    /**
     * The adapter wraps the same collection, so rebuilding the collection changes what the list
     * shows.
     */
    protected EditTextListAdapter listAdapter = new EditTextListAdapter(listItemCollection);
    /**
     * Kept from construction so doInitial can name the table of an empty list.
     */
    private String tableName;

    /**
     * mbo must be non-null here because getTableName is called on it right away.
     */
    public UDFEditBaseFragment(BaseBusinessObject mbo) {
        super();
        this.mbo = mbo;
        tableName = this.mbo.getTableName();
    }

    /**
     * Formatting comes before the copy back, so the object receives values in their saved format
     * rather than the readable form set in doInitial.
     */
    protected void Save() {
        udfList.formatFieldsValueOnSave();
        UserFieldsMDList.setBackUDFValue(mbo, udfList);
        getFragmentManager().popBackStack();
    }

    public void additionalInitUDFonDataAccessSuccess() {
    }

    /**
     * Clears the collection and rebuilds a single group with one row per visible field. A field
     * named in the module's UDF list is hidden when it is optional, or when it is mandatory with a
     * non-empty default. For example, a listed field that is mandatory with an empty default is
     * still shown so the user must fill it.
     */
    protected void buildDataSource() {
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.clear();

        List<String> udtNames = UdfSettingsManager.getInstance().getModuleUdfNames(mbo);

        GroupListItemCollection.ItemList<GenericListItem> dataSource = new GroupListItemCollection.ItemList<GenericListItem>();
        for (int i = 0; i < udfList.size(); i++) {
            UserFieldsMD udfField = udfList.get(i);

            if (udtNames.contains(udfField.name) && !udfField.isMandotory()) {
                continue;
            }
            if (udtNames.contains(udfField.name) && udfField.isMandotory() &&
                !StringUtils.isEmpty(udfField.defaultValue)) {
                continue;
            }

            // In service mode a field also disappears when its stored preference is false.
            if (isFromService() && !isLocalUdfOpen(udfField.name)) {
                continue;
            }

            GroupListItem groupGenericListItem = null;
            // the field type decides which editor the row gets; unknown types are skipped
            switch (UserFieldsHelper.getFieldType(udfField)) {
                case 1:
                    groupGenericListItem = ListItemFactory.
                            createEditableTitleValueItem(udfField.getTitleDisplay(), udfField, "value", this, this,
                                    udfField.isMandotory());
                    break;
                case 2:
                    groupGenericListItem = MBOFieldListItems.
                            createMBOFieldItemWithDefaultEditor(udfField.getTitleDisplay(), udfField, "value", this).setRequired(
                            udfField.isMandotory());
                    break;
                case 3:
                    groupGenericListItem = MBOFieldListItems.
                            createMBOFieldItemWithNumberEditor(udfField.getTitleDisplay(), udfField, "value", this).setRequired(
                            udfField.isMandotory());
                    break;
                case 4:
                    groupGenericListItem = MBOFieldListItems.
                            createMBOFieldEditItemWithDefaults(udfField.getTitleDisplay(), udfField, "value", this, this)
                            .setRequired(udfField.isMandotory());
                    break;
                // Fields with valid values get a selection list. setUdfIndex records i, the
                // position in udfList rather than the row position, because rows skip hidden
                // fields; onDataChanged uses it to find the entry to update.
                case 0:
                    ValidValuesMDList list = new ValidValuesMDList();
                    list.setData(udfField.validValuesMD);
                    list.setUdfIndex(i);
                    BaseBOSelectionListFragment f = BaseBOSelectionListFragment.newInstance(udfField.description,
                            udfField.value, list, this);

                    // This row displays valueDescription instead of value.
                    groupGenericListItem = MBOFieldListItems.
                            createMBOFieldItem(udfField.getTitleDisplay(), udfField, "valueDescription", f).setRequired(
                            udfField.isMandotory());
                    break;

                default:
                    continue;
            }
            dataSource.add(groupGenericListItem);

        }

        listItemCollection.addGroup(dataSource);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int l = R.layout.add_edit_view;
        View rootView = inflater.inflate(l, null);
        return rootView;
    }

    public void doInitial() {
        // Without an object or its field metadata, no rows are built and the fetch in
        // onActivityCreated fills the list.
        if (mbo != null && mbo.getUserFieldsMD() != null) {
            udfList = UserFieldsMDList.getClonedUDFValueFromMBO(mbo);
            udfList.formatDateFieldsValueToReadable();
            buildDataSource();
        } else {
            // Only tableName is set on the new list.
            udfList = new UserFieldsMDList();
            udfList.tableName = tableName;
        }
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Left empty because loading starts from onActivityCreated through udfList.get.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    public String getTitle()
    {
        return ResourceUtil.getStringById(R.string.UDF_TITLE);
    }

    protected boolean isFromService() {
        return false;
    }

    /**
     * Reads the preferences file named by the session cache key plus "udfs", under the key
     * moduleName + fieldName. The default is true, so fields with no stored choice are shown. A
     * null moduleName becomes the text "null" in the key through string concatenation.
     */
    protected boolean isLocalUdfOpen(String fieldName) {
        SharedPreferences myPrefs = AppContext.getApplication().getSharedPreferences(
                SessionSettings.instance.buildCacheKey() + "udfs", Context.MODE_PRIVATE);
        Boolean flag = true;
        flag = myPrefs.getBoolean(moduleName + fieldName, true);
        return flag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only when no rows were built; rows already built by doInitial skip the request.
        if (listItemCollection.count() == 0 && udfList != null) {
            udfList.get(getDataAccessListener());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInitial();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // The Done item uses group, id and order 0 and is always shown in the action bar.
        saveMeunItem = menu.add(0, 0, 0, ResourceUtil.getStringById(R.string.COMMON_DONE));
        saveMeunItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Sets the initial enabled state from the current values.
        setSaveButton();

        setActionBar();

        saveMeunItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Save();
                // Returning false means the click is not marked as consumed.
                return false;
            }
        });

    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable error) {
        super.onDataAccessFailed(dataAccess, error);
        // After the parent handles the error, the editor closes.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        super.onDataAccessSuccess(dataAccess);
        // Reacts only to udfList's own access; other accesses get only the parent's handling.
        if (dataAccess == udfList) {
            // Values are initialised and copied to the object before the rows are rebuilt, so the
            // new rows show the seeded values.
            udfList.initialFieldValues();
            UserFieldsMDList.setBackClonedUDFValue(mbo, udfList);
            buildDataSource();
            setSaveButton();
        }
    }

    @Override
    public void onDataChanged(Object sender, Object eventArgs) {
        // A selection row reports a ValidValuesMD; its value and description are written to the
        // udfList entry at the index stored in buildDataSource.
        if (sender instanceof ValidValuesMD) {
            ValidValuesMD value = (ValidValuesMD) sender;
            ((UserFieldsMD) udfList.get(value.udfIndex)).value = value.Value;
            ((UserFieldsMD) udfList.get(value.udfIndex)).valueDescription = value.Description;
            listAdapter.notifyDataSetChanged();
        } else if (sender instanceof Date) {
            listAdapter.notifyDataSetChanged();
        }
        // Done is re-evaluated after every change, whatever the sender.
        setSaveButton();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position is looked up in the same collection the adapter shows.
        GenericListItem item = listItemCollection.getItem(position);
        navigateTo(item);
    }

    public void setActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Expects a custom action bar view with an actionbar_button, which gets a back-arrow
        // background and no text.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button);
        title.setBackgroundResource(R.drawable.mu_back_arrow);
        title.setText("");
    }

    protected void setSaveButton() {
        // Done stays disabled while any field value is invalid.
        saveMeunItem.setEnabled(udfList.isAllFieldValueValid());
    }
}
