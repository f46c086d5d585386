/*
 * Builds the settings screen as a grouped list. The first group shows the signed-in user's name
 * and code. The next group has one row per add-on from the AddOnList load. Then come fixed rows
 * for offline settings, UDF configuration, online help and, if a fingerprint manager exists, a
 * touch switch, followed by a logout group. getData starts the add-on load, and
 * onDataAccessSuccess rebuilds the whole collection and a new adapter each time it runs. Turning
 * the touch switch on opens a TouchIdDialog, whose result comes back through onDataChanged to save
 * or discard the TouchMode and refresh the session's connected flag.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.MainActivity;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.addon.AddOnWebViewFragment;
import b1.mobile.android.fragment.addon.ServiceAddOnWebViewFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.TextClickableListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.common.AddOn;
import b1.mobile.mbo.common.AddOnList;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.login.TouchMode;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.mobile.view.TouchIdDialog;
import b1.service.mobile.android.R;

import java.util.ArrayList;

@ClassInfo(version = R.string.SETTINGS_13)
public class SettingsFragment extends DataAccessListFragment2 implements CompoundButton.OnCheckedChangeListener, IDataChangeListener {
    /**
     * Reused for every load; getData passes it the data access listener, so its results come back
     * in onDataAccessSuccess with this object as the task.
     */
    private AddOnList addOns = new AddOnList();
    private ArrayList<AddOnWebViewFragment> addOnWebViewFragments = new ArrayList<AddOnWebViewFragment>();
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected GenericListAdapter mListAdapter;
    /**
     * Stays null until createBottomGroup finds a fingerprint manager; onCheckedChanged and
     * onDataChanged dereference it, so they depend on that switch row having been built.
     */
    private TouchMode touchMode;
    /**
     * Replaced each time the switch is turned on; onDataChanged dismisses it when the dialog
     * reports null data.
     */
    private TouchIdDialog touchDialog;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The position indexes the same collection the adapter wraps, so navigateTo opens the
        // target attached to the tapped row.
        GroupListItem item = (GroupListItem) listItemCollection.getItem(position);
        navigateTo(item);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;

    }

    @Override
    protected void getData() {
        addOns.get(getDataAccessListener());
    }

    @Override
    public void onDataAccessSuccess(final CancellableDataAccess task) {
        // Only AddOnList results rebuild the rows, but the adapter below is replaced for any
        // successful task.
        super.onDataAccessSuccess(task);
        if (task instanceof AddOnList) {
            // Clearing first keeps a repeated load from appending a second copy of every group.
            addOnWebViewFragments.clear();

            listItemCollection.clear();
            listItemCollection.setNeedFirstDivider(false);
            listItemCollection.setNeedLastDivider(true);

            // Group order is head, add-ons, bottom; click positions follow this order.
            createHeadGroup();

            GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
            for (AddOn addon : (AddOnList) task) {
                // Each add-on row carries a new ServiceAddOnWebViewFragment for that add-on as its
                // navigation target; with zero add-ons an empty group is still added.
                itemList.add(ListItems.createTextItem(addon.description, ServiceAddOnWebViewFragment.newInstance(addon)));
            }
            listItemCollection.addGroup(itemList);

            createBottomGroup();
        }
        // getCustomizedListAdapter returns this field, so it is null until the first successful
        // load.
        mListAdapter = new GenericListAdapter(listItemCollection);
        mListAdapter.notifyDataSetChanged();

    }

    public void createHeadGroup() {
        GroupListItemCollection.ItemList<GroupListItem> itemList = new GroupListItemCollection.ItemList<GroupListItem>();

        // Title is the user name and value the user code, both read from SessionSettings at build
        // time.
        TitleValueListItem userCodeTitleValue = ListItems.createTitleValueItem(SessionSettings.getUserName(), SessionSettings.getUserCode());
        userCodeTitleValue.setBold(true);
        itemList.add(userCodeTitleValue);
        listItemCollection.addGroup(itemList);
    }


    public void createBottomGroup() {
        GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
        itemList.add(ListItems.createTextItem(ResourceUtil.getStringById(R.string.OFFLINE_SETTINGS), new OffLineSettingsFragment()));
        itemList.add(ListItems.createTextItem(ResourceUtil.getStringById(R.string.UDF_CONFIGURATION_), new UDFConfigFragment()));
        itemList.add(ListItems.createTextItem(ResourceUtil.getStringById(R.string.ONLINE_HELP_13), new OnLineHelpFragment()));
        // A new TouchMode is created on every rebuild and bound to the switch through its
        // "touchable" field, with this fragment as the change listener.
        if (SystemServices.getFingerprintManager(getContext()) != null) {
            touchMode = new TouchMode();
            itemList.add(ListItems.createSwitchItemWithListener(ResourceUtil.getStringById(R.string.TOUCH_ID), touchMode, "touchable", this));
        }

        listItemCollection.addGroup(itemList);
        itemList = new GroupListItemCollection.ItemList();
        // Logout sits in its own last group; the cast requires the host activity to be a
        // MainActivity, and the null check skips the call once the fragment is detached.
        itemList.add(new TextClickableListItem(ResourceUtil.getStringById(R.string.LOGOUT), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SettingsFragment.this.getActivity() != null) {
                    ((MainActivity) SettingsFragment.this.getActivity()).onSessionReset();
                }
            }
        }));
        listItemCollection.addGroup(itemList);
    }

    @Override
    public View createView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // The main menu layout is added into the base layout's rootView, filling it in both
        // directions.
        View mContentView = mInflater.inflate(b1.service.mobile.android.R.layout.fragment_base_layout, null);
        View mainMenuContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_menu, null);
        LinearLayout rootView = (LinearLayout) mContentView.findViewById(R.id.rootView);
        mainMenuContentView.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rootView.addView(mainMenuContentView);
        initContentView(mContentView);

        return mContentView;
    }

    /**
     * Empty hook, called at the end of createView with the inflated base view.
     */
    public void initContentView(View contentView) {

    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return mListAdapter;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Turning the switch on saves nothing yet: the dialog opens with confirm mode off and its
        // outcome arrives in onDataChanged. Turning it off clears touchable to an empty string and
        // saves at once.
        if (isChecked) {
            touchDialog = new TouchIdDialog(getContext(), this);
            touchDialog.setConfirmMode(false);
            touchDialog.show();
        } else {
            touchMode.touchable = "";
            touchMode.save();
            mListAdapter.notifyDataSetChanged();
        }
        // Connected is true only when touchable is exactly "true"; after turning the switch on,
        // this reflects whatever value touchable holds before the dialog answers.
        SessionSettings.instance.setConnected(touchMode.touchable.equals("true"));
    }

    @Override
    public void onDataChanged(Object data, Object dataProducer) {
        // Non-null data from the dialog saves the TouchMode; null data dismisses the dialog and
        // discards the change. For any producer the list and options menu are refreshed.
        if (dataProducer instanceof TouchIdDialog) {
            if (data != null) {
                touchMode.save();
            } else {
                touchDialog.dismiss();
                touchMode.discard();
            }
            SessionSettings.instance.setConnected(touchMode.touchable.equals("true"));


        }
        mListAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }
}
