/*
 * Shows a business object list inside the dialog as a single-choice list and loads its data when
 * the dialog is created. Loading reports back through the data access callbacks. onPreDataAccess
 * counts a running load up. onDataAccessSuccess rebuilds the items through the choice helper.
 * onPostDataAccess counts the load down and switches between the list and the empty view. The
 * choice helper is created lazily and owns both the item collection and the adapter, and
 * dismissing the dialog cancels any running access.
 */
package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.http.counter.NetworkProcessCounter;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;

public class BaseListDialog<T extends BaseBusinessObject> extends IOSDialog implements AdapterView.OnItemClickListener,
    DataAccessListener {
  private ListView listView;
  public SingleChoiceHelper<T, InteractiveListItem<T>> choiceHelper;
  public BaseBusinessObjectList dataList;
  protected boolean dataLoaded = false;
  protected View placeholderView = null;
  protected View emptyView;
  /**
   * Counts data accesses that have started but not finished: it goes up in onPreDataAccess and
   * down in onPostDataAccess, and isZero() is what lets the placeholder, list and empty view treat
   * loading as done.
   */
  protected NetworkProcessCounter loadState = new NetworkProcessCounter();
  /**
   * Position of the last clicked row, or -1 until a row is clicked.
   */
  protected int selectedPosition = -1;
  /**
   * Selects which branch of updateVisibility applies: the placeholder view when true, the list
   * view itself when false.
   */
  boolean inlineMode = false;
  // Notifies the listener about the currently selected object
  private DialogAction confirmAction = new DialogAction() {
    @Override
    public void execute() {
      T selectedObject = choiceHelper.getSelectedObject();
      dataChangeListener.onDataChanged(selectedObject, BaseListDialog.this);
    }
  };
  private IDataChangeListener dataChangeListener;
  private String keyName;

  public BaseListDialog(Context context, String keyName, BaseBusinessObjectList businessObject, IDataChangeListener dataChangeListener) {
    super(context);
    dataList = businessObject;
    this.dataChangeListener = dataChangeListener;
    this.keyName = keyName;
  }

  /**
   * Initializes the list view contained in the given view
   */
  public View bindView(View view) {
    // The given view must contain a ListView with the framework id android.R.id.list for the calls
    // below to work.
    listView = (ListView) view.findViewById(android.R.id.list);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setBackgroundColor(Color.alpha(Color.WHITE));

    styleListView(listView);

    listView.setAdapter(getListAdapter());
    listView.setOnItemClickListener(this);
    return view;
  }

  /**
   * Hook returning the access that dismiss and onStart cancel; by default it is the data list
   * itself, and returning null turns cancellation off.
   */
  protected CancellableDataAccess initViews() {

    return dataList;
  }

  public SingleChoiceHelper<T, InteractiveListItem<T>> createChoiceHelper(IDataChangeListener dataChangeListener, String keyName) {

    // Each object is wrapped in a SeletionListItem for display and is identified by its key value
    // when the helper compares objects.
    return new SingleChoiceHelper<T, InteractiveListItem<T>>(dataChangeListener, keyName) {
      @Override
      protected SeletionListItem createDecorator(T object) {
        return new SeletionListItem<>(object);
      }

      @Override
      protected String getComparedKey(T object) {
        return object.getKeyValue();
      }

    };
  }

  /**
   * Updates the visibility when there is no adapter
   */
  public void updateEmptyState(ListAdapter listAdater) {

    // Only the null case is handled; when an adapter is present, visibility is left unchanged
    // here.
    if (listAdater == null) {
      updateVisibility(false);
    }
  }

  /**
   * Adds styling to ListView in content area
   */
  protected void styleListView(ListView listView) {
    listView.setDivider(ResourceUtil.getDrawable(R.drawable.detail_divider));
    listView.setDividerHeight(1);
  }

  /**
   * Executes when an item from the list is selected
   */
  protected void onItemSelected(T data) {
  }

  /**
   * Example: in inline mode with one load still counted, updateVisibility(true) leaves the
   * placeholder showing, and it is removed only once the counter is back to zero. Outside inline
   * mode, the list is made visible in every case except a show request during a load.
   */
  public void updateVisibility(boolean showList) {
    // case1: inlineMode and placeholderView is not null
    if (inlineMode && placeholderView != null) {
      if (showList && loadState.isZero()) {
        placeholderView.setVisibility(View.GONE);
      } else if (!showList) {
        placeholderView.setVisibility(View.VISIBLE);
      }
    }

    // case2: no inlineMode
    if (!inlineMode && listView != null) {
      if (showList && !loadState.isZero()) {
        // do nothing
      } else {
        listView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public View createContentView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.view_list_dialog, null);

    bindView(view);

    return view;
  }

  /**
   * Adds object to the list and refreshes the items
   */
  public void addObject(BaseBusinessObject object) {
    // The items are cleared and rebuilt from the whole list through the same success path a load
    // takes, which also refreshes the adapter and the empty view.
    dataList.add(object);
    getListItemCollection().clear();
    onDataAccessSuccess(dataList);
  }

  /**
   * Loads data, or reuses it when it is already loaded
   */
  protected void loadData() {
    // Lists that track their own load state are loaded once and reused afterwards; any other list
    // is fetched through get each time, with this dialog as the callback.
    if (dataList instanceof DataLoadable) {
      DataLoadable loadable = (DataLoadable) dataList;

      if (!loadable.isDataLoaded()) {
        // if data is not loaded, load data
        loadable.loadData(this);
      } else {
        // if data is loaded, process onDataAccessSuccess()
        dataLoaded = true;
        // Clearing first makes the rebuild start from the cached list rather than keep items from
        // an earlier build.
        getListItemCollection().clear();
        onDataAccessSuccess(dataList);
      }
    } else {
      dataList.get(this);
    }
  }

  /**
   * Shows empty view
   */
  protected void showEmptyView() {
    if (emptyView != null && loadState.isZero()) {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // initViews is called twice here, so an override should return the same access each time.
    if (initViews() != null) {
      Logger.debug("onDetach: cancel current service loop");
      initViews().cancelDataAccess();
    }
  }

  protected void hideEmptyView() {
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Both accessors create the choice helper on first use, so the collection and adapter always
   * come from the same helper whichever accessor runs first.
   */
  protected SimpleListItemCollection getListItemCollection() {
    if (choiceHelper == null) {
      choiceHelper = createChoiceHelper(dataChangeListener, keyName);
    }

    return choiceHelper.getListItemCollection();
  }

  public BaseAdapter getListAdapter() {
    if (choiceHelper == null) {
      choiceHelper = createChoiceHelper(dataChangeListener, keyName);
    }

    return choiceHelper.getAdapter();
  }

  @Override
  public void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    loadData();
  }

  @Override
  public void onDataAccessFailed(CancellableDataAccess arg0, Throwable arg1) {
    showEmptyView();
  }

  @Override
  public void onDataAccessSuccess(CancellableDataAccess arg0) {
    // Identity check: callbacks from any access other than this dialog's own list are ignored.
    if (dataList == arg0) {
      choiceHelper.onDataAccessSuccess(dataList);
      onPostDataAccess();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    // The helper updates its selection first, and the adapter is redrawn to show it. Only after
    // that is onItemSelected given the newly selected object.
    selectedPosition = position;
    choiceHelper.onListItemClicked(position);
    getListAdapter().notifyDataSetChanged();

    onItemSelected(choiceHelper.getSelectedObject());

  }

  @Override
  public void onPostDataAccess() {
    Logger.info("%s #%s", getClass().getName(), "onPostDataAccess");
    // With no adapter the list is hidden. Otherwise the adapter is redrawn only when the
    // collection reports a change, and the dirty flag is then cleared so the next pass does not
    // redraw again.
    if (getListAdapter() == null) {
      updateEmptyState(getListAdapter());
    } else if (getListItemCollection().isDirty()) {
      getListAdapter().notifyDataSetChanged();
      getListItemCollection().resetDirty();
    }

    // The counter must come down before updateVisibility, because that method only hides the
    // placeholder when no loads remain.
    loadState.decrement();
    updateVisibility(true);
    if (getListItemCollection().isEmpty()) {
      showEmptyView();
    } else {
      hideEmptyView();
    }
  }

  @Override
  public void onPostDataAccess(CancellableDataAccess arg0) {

  }

  @Override
  public void onPreDataAccess() {
    Logger.info("%s #%s", getClass().getName(), "onPreDataAccess");
    loadState.increment();
  }

  @Override
  public void onPreDataAccess(CancellableDataAccess arg0) {

  }

  @Override
  public void onStart() {
    super.onStart();
    // Without an adapter nothing can show the results, so an access that has already started is
    // cancelled.
    if (getListAdapter() == null) {
      CancellableDataAccess access = initViews();
      if (access != null) {
        access.cancelDataAccess();
      }
    }
  }
}
