/*
 * Abstract list fragment that loads its rows through getData and reports progress through the
 * DataAccessListener callbacks. onCreateView builds the list, a loading indicator and an empty
 * view; onActivityCreated attaches the adapter and starts the first load. Each onPreDataAccess
 * increments mNetworkProcessCounter and hides the list, and each onPostDataAccess sets or
 * refreshes the adapter, decrements the counter and shows either the rows or the empty view, so
 * the list stays hidden until every pending request has finished. Paging subclasses get a "load
 * more" footer driven by onScroll, and every callback is also forwarded to the hosting
 * BaseMainActivity's data listener.
 */
package app.mobile.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.commoneditor.FragmentCallback;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.http.counter.NetworkProcessCounter;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SearchMenuHelper;

/**
 * DataAccessListFragment2, base data list fragment.
 */
public abstract class DataAccessListFragment2 extends ListFragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, DataAccessListener {

    /**
     * Set once the first getData has been started; onPause clears it if no adapter was ever
     * attached, so the load is retried.
     */
    protected boolean isLoaded = false;
    protected FragmentCallback mBackHandler;
    protected View emptyView;

    private BaseMainActivity parentActivity;
    /** The indicator. */
    protected View mIndicator = null;
    /**
     * Number of data requests between onPreDataAccess and onPostDataAccess; list, indicator and
     * empty view only settle once it is zero.
     */
    protected NetworkProcessCounter mNetworkProcessCounter = new NetworkProcessCounter();
    protected boolean useEmptyView = true;
    protected int mCurrentSelectedPosition = ListView.INVALID_POSITION;
    /**
     * False when createView returned null and the default ListFragment view is used instead.
     */
    boolean isCustomizedLayout = false;

    protected SwipeRefreshLayout swipe_refresh_layout;

    /* load more */
    protected boolean isLoadingMore = false;
    protected View loadMoreView;
    /**
     * Whether more pages may exist; starts from isPaging and turns false once a load-more returns
     * an empty list.
     */
    private boolean _hasMore = false;
    Bundle myData;

    public DataAccessListFragment2() {
        super();
        // isPaging runs from the constructor, before subclass fields are initialised, so an
        // override sees those fields at their default values.
        _hasMore = isPaging();

    }

    private void addLoadingMoreView() {

        if (getView() != null && hasMore()) {
            // The footer is added on the first call; later calls only make the existing footer
            // visible.
            if (getListView().getFooterViewsCount() == 0) {
                getListView().addFooterView(getLoadMoreView(), null, false);
            } else {
                getLoadMoreView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards the back press to the parent activity.
     */
    protected void backPressed() {
        if (parentActivity != null) {
            parentActivity.onBackPressed();
        }
    }


    public void clearCheckedItem() {
        // handle only in pad
        BaseMainActivity activity = (BaseMainActivity) this.getActivity();
        // Choices are only cleared when the host reports needsConnectionCheck; the host must be a
        // BaseMainActivity or the cast fails.
        if (activity != null && activity.needsConnectionCheck()) {
            ListView lv = getListView();
            if (lv != null) {
                lv.clearChoices();
                if (mCurrentSelectedPosition != ListView.INVALID_POSITION) {
                    lv.setItemChecked(mCurrentSelectedPosition, false);
                }
                mCurrentSelectedPosition = ListView.INVALID_POSITION;
            }
        }
    }

    /**
     * Creates the view.
     *
     * @param inflater the inflater
     * @param container the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null from an override makes onCreateView fall back to the ListFragment default
        // layout.
        return inflater.inflate(R.layout.list_view_layout, null);
    }

    /**
     * Gets the business object.
     *
     * @return the business object
     */
    protected CancellableDataAccess getBusinessObject() {
        return null;
    }

    /**
     * Gets the customized list adapter, optional.
     *
     * @return the customized list adapter
     */
    protected abstract BaseAdapter getCustomizedListAdapter();

    /**
     * Loads the data.
     */
    protected abstract void getData();

    /**
     * Gets the data access listener.
     *
     * @return the data access listener
     */
    public DataAccessListener getDataAccessListener() {
        return this;
    }

    /**
     * Gets the list item collection, for example IGenericListItemCollection.
     *
     * @return the list item collection
     */
    protected abstract IGenericListItemCollection getListItemCollection();

    /**
     * Gets the first foot view instance.
     *
     * @return view
     */
    protected View getLoadMoreView() {
        if (loadMoreView == null) {
            loadMoreView = ResourceUtil.inflateView(R.layout.view_load_more_foot);
        }
        return this.loadMoreView;
    }

    public Bundle getMyData() {
        return myData;
    }

    protected BaseMainActivity getParentActivity() {
        return parentActivity;
    }

    protected SearchMenuHelper.ValueHolder getSearchInterface() {
        return null;
    }


    protected boolean hasMore() {
        return this._hasMore;
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Invalidate Option Menu if needed
     */
    public void invalidateOptionsMenu() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public boolean isLoading() {
        // True while at least one data request is still outstanding.
        return !this.mNetworkProcessCounter.isZero();
    }

    /** whether executed from pad */
    public boolean isPad() {
        FragmentActivity activity = this.getActivity();
        // False when detached or hosted by an activity that is not a BaseActivity.
        return activity != null && activity instanceof BaseActivity ? ((BaseActivity) activity).needsConnectionCheck() : false;
    }

    protected boolean isPaging() {
        return false;
    }

    /**
     * Indicate if support swipe reload
     */
    protected boolean isSupportRefresh() {
        return false;
    }

    protected boolean isSupportReloadLastFragment() {
        return false;
    }

    /**
     * Indicate if support search
     */
    protected boolean isSupportSearch() {
        return false;
    }

    // FOR CHILD CLASS TO OVERWRITE

    protected void loadMore() {
        // isLoadingMore stays true until onDataAccessSuccess or onDataAccessFailed clears it, so onScroll does not start
        // a second load meanwhile. Overrides should keep this flag in step.
        isLoadingMore = true;
        addLoadingMoreView();
    }

    protected void navigateTo(IGenericListItem listItem) {
        // A target fragment takes priority over a target intent; items that are not
        // InteractiveListItem are ignored.
        if (InteractiveListItem.class.isInstance(listItem)) {
            FragmentTarget fragmentTarget = ((InteractiveListItem) listItem).getFragmentCreator();
            if (fragmentTarget != null) {
                Fragment fragment2open = fragmentTarget.getFragment();
                Intent intentToBeOpen = fragmentTarget.getIntent();
                if (fragment2open != null) {
                    this.openFragment(fragment2open);
                } else if (intentToBeOpen != null) {
                    // test if there is appropriate service to open
                    List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intentToBeOpen, 0);
                    // The intent is started only if at least one activity can handle it; otherwise
                    // a failure toast is shown.
                    if (resolveInfos.size() > 0) {
                        this.startActivity(intentToBeOpen);
                    } else {
                        Toast.makeText(this.getActivity(), R.string.OPERATION_FAILURE, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.hideEmptyView();

        this.setHasOptionsMenu(true);

        BaseAdapter listAdapter = this.getCustomizedListAdapter();
        if (listAdapter != null) {
            // Adapters that index sections also get the fast-scroll thumb.
            if (listAdapter instanceof SectionIndexer) {
                this.getListView().setFastScrollEnabled(true);
            }

            if (this.getListItemCollection().isEmpty()) {
                // With no rows yet the list is hidden so the loading indicator shows until data
                // arrives.
                setListShown(false);
            } else {
                if (getListAdapter() == null) {
                    setListAdapter(listAdapter);
                }
            }
        }

        // Data is requested only on the first creation; a recreated view with an empty collection
        // shows the empty view instead of loading again.
        if (!isLoaded) {
            isLoaded = true;
            this.getData();
        } else {
            if (this.getListItemCollection().isEmpty()) {
                setListShown(true);
                this.showEmptyView();
            }
        }
        if (this.getListItemCollection().hasDivider()) {
            // When the collection reports hasDivider, the list's own divider is removed.
            this.getListView().setDivider(null);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a BaseMainActivity; any other context makes this cast throw.
        this.parentActivity = (BaseMainActivity) activity;
    }

    /**
     * Callback for back behavior
     */
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get back handler
        if (this.getActivity() instanceof FragmentCallback) {
            mBackHandler = (FragmentCallback) this.getActivity();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing the menu drops entries added by the activity or earlier fragments before search
        // is optionally added.
        menu.clear();
        if (isSupportSearch()) {
            new SearchMenuHelper().bindSearchMenu(menu, this, this.getSearchInterface());
        }
    }

    /**
     * Sets the list view layout.
     *
     * @param inflater the inflater
     * @param container the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.createView(inflater, container, savedInstanceState);

        isCustomizedLayout = view != null;
        if (!isCustomizedLayout) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            mIndicator = view.findViewById(R.id.indicator);
            if (mIndicator == null) {
                // When the layout has no indicator, one is inflated and added full size on top of
                // the content.
                mIndicator = inflater.inflate(R.layout.indicator, null);
                ((ViewGroup) view).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Every layout, custom or default, must contain a ListView with the id android.R.id.list.
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(Color.WHITE);
        this.setListDivider(listView);

        if (!this.useEmptyView) {
            this.emptyView = null;
        } else {
            // customized empty view
            emptyView = view.findViewById(android.R.id.empty);
            // A layout without its own empty view gets the shared no-data view, with layout params
            // chosen by the parent type so that it is centred.
            if (emptyView == null) {
                emptyView = inflater.inflate(R.layout.view_nodata, null);
                ViewGroup parent = (ViewGroup) view;
                ViewGroup.LayoutParams params;
                if (parent instanceof FrameLayout) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                } else if (parent instanceof RelativeLayout) {
                    // -1 is the value RelativeLayout uses for TRUE in addRule.
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                parent.addView(emptyView, params);
            }
        }
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        if (isSupportRefresh()) {
            if (swipe_refresh_layout != null) {
                swipe_refresh_layout.setOnRefreshListener(this);
            }
        } else {
            // Without refresh support the pull gesture is turned off.
            if (swipe_refresh_layout != null) {
                swipe_refresh_layout.setRefreshing(false);
                swipe_refresh_layout.setEnabled(false);
            }
        }
        listView.setOnScrollListener(this);

        return view;
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess businessObject, Throwable error) {
        // A failed page load clears the flag and removes the footer so that scrolling can try
        // again.
        if (isLoadingMore) {
            isLoadingMore = false;
            hideLoadingMoreView();
        }
        if (this.getActivity() != null && BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).getDataListener().onDataAccessFailed(businessObject, error);
        }
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess businessObjectBase) {
        if (isLoadingMore) {
            isLoadingMore = false;
            if (BaseBusinessObjectList.class.isInstance(businessObjectBase)) {
                // An empty page marks the end of the data; for example, a load-more that returns 0
                // rows calls setHasMore(false), which removes the footer and stops onScroll from
                // loading again.
                if (((BaseBusinessObjectList) businessObjectBase).isEmpty()) {
                    this.setHasMore(false);
                }
            }
        }
        if (this.getActivity() != null && BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).getDataListener().onDataAccessSuccess(businessObjectBase);
        }
        // Successful writes can trigger reloadLastFragment in subclasses that allow it.
        if (DataWriteResult.class.isInstance(businessObjectBase)) {
            if (isSupportReloadLastFragment()) {
                reloadLastFragment();
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentActivity = null;
        // cancel busyObject since leave
        if (getBusinessObject() != null) {
            Logger.debug("onDetach: cancel current service loop");
            getBusinessObject().cancelDataAccess();
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ((BaseMainActivity) this.getActivity()).updateOpenType(this, position);

        l.setItemChecked(position, true);
        mCurrentSelectedPosition = position;
    }

    @Override
    public void onPause() {
        super.onPause();

        // If nothing was ever shown, the pending request is cancelled and isLoaded is cleared so
        // that the next onActivityCreated loads again.
        if (getListAdapter() == null) {
            isLoaded = false;
            CancellableDataAccess busObj = getBusinessObject();
            if (busObj != null) {

                busObj.cancelDataAccess();
            }
        }
    }

    @Override
    public void onPostDataAccess() {
        Logger.info("%s #%s", this.getClass().getName(), "onPostDataAccess");

        if (getListAdapter() == null) {
            // The first result attaches the adapter; later results only notify it when the
            // collection has been marked dirty.
            setListAdapter(this.getCustomizedListAdapter());
        } else {
            IGenericListItemCollection listItemCollection = getListItemCollection();
            if (listItemCollection.isDirty()) {
                getCustomizedListAdapter().notifyDataSetChanged();
                listItemCollection.resetDirty();
            }
        }
        // The decrement must come before setListShown and showEmptyView, which both wait for zero;
        // with two requests in flight, the first completion leaves the count at 1 and the list
        // hidden, and only the second shows rows or the empty view.
        mNetworkProcessCounter.decrement();
        setListShown(true);
        if (getListItemCollection().isEmpty()) {
            this.showEmptyView();
        } else {
            this.hideEmptyView();
        }

        if (this.getActivity() != null && BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).getDataListener().onPostDataAccess();
        }
    }

    @Override
    public void onPostDataAccess(CancellableDataAccess businessObjectBase) {

    }

    @Override
    public void onPreDataAccess() {
        Logger.info("%s #%s", this.getClass().getName(), "onPreDataAccess");

        mNetworkProcessCounter.increment();
        // During a load-more the list stays visible and only the footer signals progress.
        if (!this.isLoadingMore) {
            this.hideEmptyView();
            setListShown(false);
        }
        if (this.getActivity() != null && BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).getDataListener().onPreDataAccess();
        }

    }

    @Override
    public void onPreDataAccess(CancellableDataAccess businessObjectBase) {

    }

    @Override
    public void onRefresh() {
        refresh();
        // The spinner is stopped at once; this listener is only registered when
        // swipe_refresh_layout exists, so the field is non-null here.
        swipe_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasMore() && !isLoadingMore && getView() != null) {
            int footViewCount = getListView().getFooterViewsCount();
            // A load starts when the last row is visible, the list has real rows beyond footers
            // and has been scrolled; for example, 20 rows plus 1 footer with firstVisibleItem 15
            // and visibleItemCount 6 gives 21 == 21 and triggers loadMore.
            if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                if ((totalItemCount - footViewCount) != 0 && firstVisibleItem > 0) {
                    addLoadingMoreView();
                    loadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state changes are ignored.
        switch (scrollState) {
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mBackHandler != null) {
            // The host's callback is told about this fragment on every start.
            mBackHandler.onFragment(this);
        }
    }

    /**
     * Open a fragment
     */
    public void openFragment(Fragment fragment) {
        // Each openFragment variant does nothing when the host is not a BaseMainActivity.
        if (BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).showFragmentOrDialog(fragment);
        }
    }

    /**
     * Open a fragment with arguments input
     */
    public void openFragment(Fragment fragment, Bundle paramBundle) {
        if (BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).openFragment(fragment, paramBundle);
        }
    }

    /**
     * Open a fragment with class name
     *
     * @param className   Fragment class name
     * @param paramBundle arguments input
     */
    public void openFragment(Class<? extends Fragment> className, Bundle paramBundle) {
        if (BaseMainActivity.class.isInstance(this.getActivity())) {
            ((BaseMainActivity) this.getActivity()).openFragmentClass(className, paramBundle);
        }
    }

    //------------------------ MBO related ----------------------------------------

    protected void refresh() {
        // reset view more
        this._hasMore = isPaging();
        // Clearing the rows and detaching the adapter hides the list; loading new data is left to
        // the caller or subclass.
        IGenericListItemCollection listItemCollection = getListItemCollection();
        if (listItemCollection != null) {
            listItemCollection.clear();
            setListAdapter(null);
        }
    }

    // for child class persist behavior
    protected void reloadLastFragment() {

    }

    protected void resetLoaded() {
        // Paging lists are cleared back to page one; other lists are cleared, re-bound and
        // reloaded at once, which needs a non-null collection.
        if (isPaging()) {
            refresh();
        } else {
            getListItemCollection().clear();
            setListAdapter(this.getCustomizedListAdapter());
            getData();
        }
    }

    //------------------------- content view host background color --------------------------
    protected void setBackgroundColor(View rootView, int colorId) {
        // The colour is only applied when the layout contains the swipe refresh container.
        View parent = rootView.findViewById(R.id.swipe_refresh_layout);
        if (parent != null) {
            parent.setBackgroundColor(ResourceUtil.getColor(colorId));
        }
    }

    protected void setHasMore(boolean more) {
        _hasMore = more;
        // Turning paging off removes the footer immediately.
        if (!_hasMore) {
            hideLoadingMoreView();
        }
    }

    private void hideLoadingMoreView() {

        // Only acts on a created view that has footers; removing the footer lets
        // addLoadingMoreView add it again later.
        if (getView() != null && getListView().getFooterViewsCount() != 0) {
            getListView().removeFooterView(getLoadMoreView());
        }
    }

    /**
     * Sets the list adapter.
     *
     * @param adapter the new list adapter
     */
    @Override
    public void setListAdapter(ListAdapter adapter) {
        // The footer is added and then removed, so it is off the list whenever the adapter
        // changes; a null adapter also hides the list behind the indicator.
        addLoadingMoreView();
        hideLoadingMoreView();
        if (adapter == null) {
            setListShown(false);
        }
        super.setListAdapter(adapter);
    }

    protected void setListDivider(ListView listView) {
        // Every list gets the shared divider drawable at a height of one pixel.
        listView.setDivider(ResourceUtil.getDrawable((R.drawable.detail_divider)));
        listView.setDividerHeight(1);
    }

    @Override
    public void setListShown(boolean shown) {
        if (isCustomizedLayout && mIndicator != null) {
            // Hiding always shows the indicator, but showing only removes it once no request is
            // pending.
            if (shown && mNetworkProcessCounter.isZero()) {
                mIndicator.setVisibility(View.GONE);
            } else if (!shown) {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }

        if (!isCustomizedLayout && getView() != null) {
            // In the default layout, a request to show the list is ignored while requests are
            // still pending.
            if (!shown || mNetworkProcessCounter.isZero()) {
                super.setListShown(shown);
            }
        }

    }

    public void setMyData(Bundle args) {
        myData = args;
    }

    protected void showEmptyView() {
        // The empty view stays hidden while any request is outstanding, so it cannot flash during
        // loading.
        if (emptyView != null && mNetworkProcessCounter.isZero()) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showIndicator(boolean show) {
        if (mIndicator != null) {
            // Sets the indicator directly, without checking the request counter.
            mIndicator.setVisibility((show) ? View.VISIBLE : View.GONE);
        }
    }

}
