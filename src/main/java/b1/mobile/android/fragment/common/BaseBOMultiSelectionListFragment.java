/*
 * Shows a business-object list as a multiple-choice list, handing item storage, check state and
 * the adapter to a CheckableListWidget helper. getData either loads a DataLoadable list once or
 * calls list.get. When this list's access succeeds, the helper is filled, and onPostDataAccess
 * copies its checked flags into the ListView and updates the bottom select-all bar. Row clicks and
 * the bar change the helper's state first, then refresh the bar and the options menu. The helper's
 * menu item pops the back stack and then asks the helper to notify of the change.
 */
package b1.mobile.android.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment3;
import b1.service.mobile.android.R;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

@ClassInfo(description = "getTitle")
public class BaseBOMultiSelectionListFragment<T extends BaseBusinessObject> extends DataAccessListFragment3 implements View.OnClickListener {

    protected String title;
    /**
     * Serves both as the row source and as the CancellableDataAccess returned by
     * getBusinessObject, so onDataAccessSuccess can match it by identity.
     */
    protected BaseBusinessObjectList list;
    protected IDataChangeListener listener;
    /**
     * Looked up in createView and null when the layout has no R.id.bottomConatiner view; in that
     * case setupButtomButton only invalidates the options menu.
     */
    private LinearLayout selectAllButton;
    /**
     * Read each time setupButtomButton runs, so a change shows up on the next click or data load.
     */
    public boolean shouldShowSelectAllButton = false;
    /**
     * Passed to the helper's addMenuItem each time the options menu is built.
     */
    public boolean shouldAllowSelectNone = false;
    public CheckableListWidget<T, InteractiveListItem<T>> multipleChoiceHelper;

    /**
     * Leaves every field null; callbacks that use multipleChoiceHelper need a subclass or caller
     * to set it first.
     */
    public BaseBOMultiSelectionListFragment() {
    }

    /**
     * Builds a default helper that keys items by getKeyValue and shows each one as a
     * SeletionListItem; listener and key go to the helper.
     */
    public BaseBOMultiSelectionListFragment(String title, String key, BaseBusinessObjectList<T> list, IDataChangeListener listener) {
        this( title, key, list, listener,
              new CheckableListWidget(listener, key) {
                  @Override
                  protected String keyOf(BaseBusinessObject x) {
                      return x.getKeyValue();
                  }

                  @Override
                  protected GenericListItem createDecorator(BaseBusinessObject x) {
                      return createSelectionItem((T) x);
                  }

                  protected SeletionListItem createSelectionItem(T x) {
                      return new SeletionListItem(x);
                  }
              });
    }

    public BaseBOMultiSelectionListFragment(String title, String key, BaseBusinessObjectList<T> list, IDataChangeListener listener,
                                            CheckableListWidget<T, InteractiveListItem<T>> multipleChoiceHelper) {
        this.title = title;
        this.list = list;
        this.listener = listener;
        this.multipleChoiceHelper = multipleChoiceHelper;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Multiple choice mode lets the setItemChecked calls in onListItemClick and
        // onPostDataAccess keep several rows checked at once.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        super.onDataAccessSuccess(dataAccess);

        // Only a finished access of this list is handed to the helper; other accesses seen by the
        // superclass are ignored here.
        if (list == dataAccess) {
            multipleChoiceHelper.addItems(list);
            onPostDataAccess();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any pending access of the list on detach; the null check covers instances made
        // with the no-arg constructor.
        if (list != null) {
            list.cancelDataAccess();
        }
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isPaging() {
        return false;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Re-runs getData, which for an already loaded DataLoadable list redisplays the cached
        // items instead of fetching again.
        getData();
    }

    @Override
    protected void setListDivider(ListView listView) {
        listView.setDivider(ResourceUtil.getDrawable(R.drawable.detail_divider));
        listView.setDividerHeight(1);
    }

    @Override
    protected CancellableDataAccess getBusinessObject() {
        return list;
    }

    @Override
    protected void getData() {
        // Lists that load themselves are fetched only once; afterwards the cached data is shown again
        if (list instanceof DataLoadable) {
            DataLoadable loadableList = (DataLoadable) list;
            if (!loadableList.isDataLoaded()) {
                loadableList.loadData(this);
            } else {
                isLoaded = true;
                // Clearing first keeps the replay through onDataAccessSuccess from adding a second
                // copy of the items to the helper's collection.
                getListItemCollection().clear();
                onDataAccessSuccess(list);
            }
        } else {
            list.get(this);
        }
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return multipleChoiceHelper.getItems();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return multipleChoiceHelper.getAdapter();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The helper's state is toggled first and the ListView mark is then set from it, so both
        // agree: tapping unchecked row 2 makes isChecked(2) true and row 2 checked.
        multipleChoiceHelper.toggleItem(position);
        getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
        setupButtomButton();
    }

    /**
     * The label reads "deselect all" while the helper reports every item selected and "select all"
     * otherwise; the menu is invalidated whether or not the bar exists.
     */
    private void setupButtomButton() {
        if (selectAllButton != null) {
            if (shouldShowSelectAllButton) {
                selectAllButton.setVisibility(View.VISIBLE);
                TextView textview = (TextView) selectAllButton.findViewById(R.id.bottomTextView);
                textview.setText(ResourceUtil.getStringById(multipleChoiceHelper.isAllSelected() ? R.string.COMMON_DESELECT_ALL
                                                                                                 : R.string.COMMON_SELECT_ALL));
            } else {
                selectAllButton.setVisibility(View.GONE);

            }
        }

        invalidateOptionsMenu();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        selectAllButton = (LinearLayout) view.findViewById(R.id.bottomConatiner);
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Only true entries are applied, so a row the ListView already shows as checked stays
        // checked here even if the helper's flag is false; a null array skips the loop.
        boolean[] checked = multipleChoiceHelper.getChecked();
        if (getView() != null && checked != null) {
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    getListView().setItemChecked(i, true);
                }
            }
        }
        setupButtomButton();
        getCustomizedListAdapter().notifyDataSetChanged();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        multipleChoiceHelper.addMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Closes the picker before the helper notifies; returning false leaves the click
                // unconsumed.
                getActivity().getSupportFragmentManager().popBackStack();
                multipleChoiceHelper.notifyDataChanged();
                return false;
            }
        }, shouldAllowSelectNone);
    }

    @Override
    public void onClick(View v) {
        // Toggles the whole selection: with 2 of 5 checked, all 5 become selected, and with 5 of 5
        // all are cleared. Only the helper and the bar are updated here, not the ListView's check
        // marks.
        if (multipleChoiceHelper.isAllSelected()) {
            multipleChoiceHelper.deselectAll();
        } else {
            multipleChoiceHelper.selectAll();
        }
        setupButtomButton();
    }
}
