/*
 * Shows one switch per user-defined field of a module, lets the user show or hide each field, and
 * stores the choices in UdfPreferences. getData asks UdfTableMapper for the module's metadata
 * lists and loads them one after another. Each success merges or creates the BOUDFSetting through
 * UdfSettingsManager, appends switch rows for keys not yet shown, and starts the next load. Switch
 * taps, the bottom show/hide-all toggle and the Done item all act on the shared setting and
 * settingKeys, and each switch id is an index into settingKeys. A parent setting passed in the
 * arguments links this setting as its child, so saveSetting also writes that chain.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.UdfSettingsManager;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.UDFSwitchListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.businesslogic.choices.UdfTableMapper;
import b1.mobile.mbo.BOUDFSetting;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.udf.UDFMetaDataList;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import app.mobile.util.UdfPreferences;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ClassInfo(description = "getTitle")
public class UDFSettingsFragment extends BaseDetailFragment {
    protected View rootView;

    protected MenuItem doneMenuItem;
    protected TextView bottomTextView;
    protected List<UDFMetaDataList> metaDataList;

    /**
     * True unless a parent setting was passed; only a top-level screen gets the Done menu item.
     */
    protected boolean isTopLevel = true;

    /**
     * Replaced by the merged or newly created setting on every metadata success.
     */
    protected BOUDFSetting setting = new BOUDFSetting();
    /**
     * Rebuilt from the setting's keys on each success; a switch id equals a key's position in this
     * list.
     */
    protected List<String> settingKeys = new ArrayList<String>();

    protected GroupListItemCollection<GroupListItem> listItems = new GroupListItemCollection<GroupListItem>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItems);

    /**
     * Next key in settingKeys to become a switch; it carries across calls, so each build resumes
     * after the keys already shown.
     */
    int switchIndex = 0;
    int groupIndex = 0;
    /**
     * Position in metaDataList of the list currently loading.
     */
    private int metaDataIndex;
    /**
     * Stays true until loadSettings builds rows from a non-empty setting; if it is still true
     * after the last list, the bottom button is hidden.
     */
    private boolean showBottomButton = true;

    public UDFSettingsFragment() {
        listItems.setNeedLastDivider(true);
        listItems.setNeedFirstDivider(false);


    }

    protected View getProgressIndicator() {
        return mIndicator;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be present, because the module name is read from them right away.
        rootView = super.createView(inflater, container, savedInstanceState);
        this.useEmptyView = true;
        setHasOptionsMenu(true);
        Bundle b = getArguments();
        setting.setModule(b.getString("BOUDFSettingModule"));

        BOUDFSetting preSettings = (BOUDFSetting) b.getSerializable("BOUDFSettingParent");
        if (preSettings != null) {
            // The parent is linked now and linked again in onDataAccessSuccess, because this
            // setting object is replaced there.
            preSettings.childSetting = setting;
            isTopLevel = false;
        }

        bottomTextView = (TextView) this.rootView.findViewById(R.id.bottomConatiner).findViewById(R.id.bottomTextView);
        // The bottom text acts as the show/hide-all toggle.
        showBottomButton(ResourceUtil.getStringById(R.string.COMMON_SHOW_ALL), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toggleAll();
            }
        });
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipe_refresh_layout != null)
            swipe_refresh_layout.setBackgroundColor(ResourceUtil.getColor(R.color.fiori_background));

        listItems.setNeedFirstDivider(false);
        return rootView;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    protected void getData() {
        // A null or empty result starts no load and shows no indicator.
        metaDataList = UdfTableMapper.createUdfMetaLists(setting.getModule());
        if (metaDataList != null && metaDataList.size() > 0) {
            metaDataIndex = 0;
            loadMetaData(metaDataList.get(metaDataIndex));
        }
    }

    protected void showIndicator() {
        if (getProgressIndicator() != null) {
            getProgressIndicator().setClickable(false);
            getProgressIndicator().setVisibility(View.VISIBLE);
        }
    }

    protected void hideIndicator() {
        if (getProgressIndicator() != null) {
            getProgressIndicator().setVisibility(View.GONE);
        }
    }

    protected void disableControls() {
        if (bottomTextView != null)
            bottomTextView.setEnabled(false);
        if (doneMenuItem != null) {
            doneMenuItem.setEnabled(false);
        }
    }

    protected void enableControls() {
        if (bottomTextView != null)
            bottomTextView.setEnabled(true);
        if (doneMenuItem != null) {
            doneMenuItem.setEnabled(true);
        }
    }

    @Override
    public void onPreDataAccess() {
        super.onPreDataAccess();
        showIndicator();
        // Controls are enabled when a load starts and disabled again if it fails.
        enableControls();
    }

    @Override
    public void onDataAccessFailed(final CancellableDataAccess task, final Throwable error) {
        super.onDataAccessFailed(task, error);
        disableControls();
    }

    @Override
    public void onDataAccessSuccess(final CancellableDataAccess task) {
        super.onDataAccessSuccess(task);

        if (task instanceof UDFMetaDataList) {
            // If the current setting already has a settings map, for example from an earlier list
            // in this sequence, the new metadata is merged into it; otherwise a fresh setting is
            // created.
            LinkedHashMap<String, Boolean> settings = null;
            if (setting != null && setting.getSettings() != null)
                settings = setting.getSettings();
            if (settings != null) {
                setting = UdfSettingsManager.getInstance().mergeSettings(setting.getModule(), (UDFMetaDataList) task, setting);
            } else {
                setting = UdfSettingsManager.getInstance().createSettings(setting.getModule(), (UDFMetaDataList) task);
            }

            Bundle b = getArguments();
            // The parent is relinked because the setting object was just replaced.
            BOUDFSetting preSettings = (BOUDFSetting) b.getSerializable("BOUDFSettingParent");
            if (preSettings != null)
                preSettings.childSetting = setting;

            // Snapshot of keys after the merge; switch ids and the key lookups in the listeners
            // index into it.
            settingKeys = new ArrayList<String>(setting.getSettings().keySet());

            // Example with three lists: the successes for indexes 0 and 1 build rows and start the
            // next load. The success for index 2 hides the indicator and builds the last rows.
            // Rows are built before the next load starts, so they appear while it runs.
            if (metaDataIndex < metaDataList.size() - 1) {
                metaDataIndex += 1;
                loadSettings(setting);
                loadMetaData(metaDataList.get(metaDataIndex));
            } else {
                hideIndicator();
                loadSettings(setting);
                // showBottomButton is still true only if every loadSettings call found an empty
                // settings map and built no switches; then the controls are disabled and the
                // button hidden.
                if (metaDataIndex == metaDataList.size() - 1 && showBottomButton) {
                    disableControls();
                    hideBottonButton();
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (bottomTextView != null)
            bottomTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isTopLevel) {
            // Done saves the whole setting chain, shows a success toast, then goes back.
            doneMenuItem = menu.add(Menu.FIRST, 1, 1, R.string.COMMON_DONE);
            doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    saveSetting(setting);
                    if (getParentActivity() != null) {
                        Toast.makeText(getParentActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
                    }
                    backPressed();
                    return false;
                }
            });
        }
    }


    /**
     * The title, a module name when called from saveSettingArray, is compared with the localized
     * sales-order and ticket-detail strings to pick the stored JSON. Any other title, an empty
     * store or unparsable JSON gives an empty object.
     */
    protected JSONObject getSettingsJson(String title) {
        String jsonString = "";
        if (title.equals(ResourceUtil.getStringById(R.string.SALES_ORDERS))) {
            jsonString = UdfPreferences.getInstance().getServiceOrderJson();
        } else if (title.equals(ResourceUtil.getStringById(R.string.TICKET_DETAILS))) {
            jsonString = UdfPreferences.getInstance().getTicketDetailJson();
        }
        if (!StringUtils.isEmpty(jsonString))
            try {
                return new JSONObject(jsonString);
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
                return new JSONObject();
            }
        return new JSONObject();
    }

    public void buildSwitchItems() {
        GroupListItemCollection.ItemList<GroupListItem> itemList =
                new GroupListItemCollection.ItemList<GroupListItem>();

        LinkedHashMap<String, Boolean> settings = setting.getSettings();
        Map<String, String> descriptions = setting.getDescription();
        ArrayList<String> mandatorySettings = setting.getMandatorySettings();

        int index = groupIndex;

        // Starts at switchIndex, not zero, so keys added by earlier loads are not repeated.
        for (; switchIndex < settingKeys.size(); switchIndex++) {
            String key = settingKeys.get(switchIndex);
            // Unboxing requires every key to have a non-null value.
            boolean value = settings.get(key);

            UDFSwitchListItem switchListItem = new UDFSwitchListItem(
                    UserFieldsMD.getTitleDisplay(descriptions.get(key), key),
                    value);

            // Mandatory keys get a disabled switch with no listener, but still take an id so
            // toggleAll can look up their key.
            if (mandatorySettings.contains(key)) {
                switchListItem.setEnabled(false);
                switchListItem.setSwitchId(switchIndex);
            } else {
                switchListItem.setSwitchId(switchIndex);
                switchListItem.setSwitchClickedListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v instanceof Switch) {
                            Switch switchObj = (Switch) v;
                            int id = switchObj.getId();
                            ((UDFSwitchListItem) listItems.getItem(id * 2)).setChecked(switchObj.isChecked());

                            String tempKey = settingKeys.get(id);
                            // The model is updated as well as the row, then the toggle text shows
                            // whether every key is now checked.
                            setting.setChecked(tempKey, switchObj.isChecked());

                            updateToggleText(setting.hasCheckedAll());
                        }
                    }
                });
            }

            switchListItem.setTitleGroupItemTitle();

            itemList.add(switchListItem);
        }
        // An empty group is not added, but groupIndex still advances.
        if (itemList.size() > 0) {
            listItems.addGroup(itemList);
        }
        groupIndex++;
    }

    public void loadSettings(BOUDFSetting setting) {
        // A setting with zero entries builds nothing and leaves showBottomButton true.
        if (setting.getSettings().size() != 0) {
            buildSwitchItems();

            updateToggleText(setting.hasCheckedAll());

            // Reattaching the same adapter redraws the list with the new group.
            setListAdapter(listAdapter);

            showBottomButton = false;
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        GroupListItem pressedItem = (GroupListItem) this.listItems.getItem(position);
        navigateTo(pressedItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(android.R.id.list).setBackgroundColor(ResourceUtil.getColor(R.color.fiori_background));
        return view;
    }

    protected void loadMetaData(UDFMetaDataList data) {
        showIndicator();
        // Without a network connection the metadata is read from SQLite; this fragment receives
        // the result either way.
        if (!SystemServices.isNetworkAvailable())
            data.setIsGetFromSQLite(true);
        data.get(this);
    }

    protected boolean saveSettingArray(String title, JSONArray array) {
        // Arrays are stored under the session's cache key, and getSettingsJson loads the existing
        // object first, so entries under other keys are kept.
        String serviceURL = SessionSettings.instance.buildCacheKey();

        JSONObject jsonObj = getSettingsJson(title);

        try {
            jsonObj.put(serviceURL, array);

            if (title.equals(ResourceUtil.getStringById(R.string.SALES_ORDERS))) {
                UdfPreferences.getInstance().setServiceOrderJson(jsonObj.toString());
            } else if (title.equals(ResourceUtil.getStringById(R.string.TICKET_DETAILS))) {
                UdfPreferences.getInstance().setTicketDetailJson(jsonObj.toString());
            }

            // A title matching neither module string stores nothing but still returns true.
            return true;
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
            return false;
        }
    }

    protected void toggleAll() {
        // The flip is based on the model. For example, if every key is checked, all non-mandatory
        // rows are unchecked and the text switches to "show all".
        boolean checkAll = setting.hasCheckedAll();

        setting.setCheckedAll(!checkAll);

        updateToggleText(!checkAll);

        List<String> mandatorySettings = setting.getMandatorySettings();

        for (int i = 0; i < listItems.count(); i++) {
            GroupListItem item = listItems.getItem(i);
            if (item instanceof UDFSwitchListItem) {
                UDFSwitchListItem switchItem = (UDFSwitchListItem) item;
                int index = ((UDFSwitchListItem) item).getSwitchId();
                if (!mandatorySettings.contains(settingKeys.get(index))) {
                    switchItem.setChecked(!checkAll);
                }
            }
        }

        // Reattaching the adapter redraws the switches with their new states.
        setListAdapter(listAdapter);
    }

    /**
     * Requires createView to have set bottomTextView.
     */
    protected void updateToggleText(boolean checkAll) {
        if (checkAll) {
            bottomTextView.setText(ResourceUtil.getStringById(R.string.COMMON_HIDE_ALL));
        } else {
            bottomTextView.setText(ResourceUtil.getStringById(R.string.COMMON_SHOW_ALL));
        }
    }

    public void saveSetting(BOUDFSetting setting) {
        // Example: settings {A:true, B:false} with mandatory [A] are stored as [["A"],["B"],["A"]]
        // under the module name.
        Map<String, Boolean> settings = setting.getSettings();

        Set<String> keys = settings.keySet();
        List<String> checkedSettings = new ArrayList<String>();
        List<String> hiddenSettings = new ArrayList<String>();

        for (String key : keys) {
            // Comparing the Boolean with true unboxes it, so a null value would throw.
            if (settings.get(key) == true) {
                checkedSettings.add(key);
            } else {
                hiddenSettings.add(key);
            }
        }
        JSONArray checkedSettingJSONArray = new JSONArray();
        for (int i = 0; i < checkedSettings.size(); i++) {
            checkedSettingJSONArray.put(checkedSettings.get(i));
        }
        JSONArray hiddenSettingJSONArray = new JSONArray();
        for (int i = 0; i < hiddenSettings.size(); i++) {
            hiddenSettingJSONArray.put(hiddenSettings.get(i));
        }
        JSONArray mandatorySettingJson = new JSONArray();
        List<String> mandatorySettings = setting.getMandatorySettings();
        for (int i = 0; i < mandatorySettings.size(); i++) {
            mandatorySettingJson.put(mandatorySettings.get(i));
        }

        JSONArray array = new JSONArray();
        try {
            array.put(0, checkedSettingJSONArray);
            array.put(1, hiddenSettingJSONArray);
            array.put(2, mandatorySettingJson);
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }

        // saveSettingArray's result is ignored, and a failed write is only logged.
        saveSettingArray(setting.getModule(), array);

        if (setting.childSetting != null) {
            // Recursion saves each child in the chain under its own module name.
            saveSetting(setting.childSetting);
        }
    }
}
