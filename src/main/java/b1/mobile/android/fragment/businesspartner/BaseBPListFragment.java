/*
 * Base for the paged, searchable, refreshable business partner list tabs, all backed by one
 * BusinessPartnerList. getData asks partnerList to load with the fragment's data-access listener;
 * refresh resets to page 0 and loadMore moves to the next page before fetching. A changed search
 * keyword is written into the list and triggers a refresh. Subclasses provide the adapter and item
 * collection and set pagerFragment, which supplies the sort settings.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mobile.android.fragment.BaseSortableFragment;
import app.mobile.android.fragment.BaseViewPagerFragment;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.businesspartner.BusinessPartnerList;
import app.mobile.util.SearchMenuHelper;
import b1.mobile.view.QuickIndexListView;

public abstract class BaseBPListFragment extends DataAccessListFragment2 {
    QuickIndexListView indexListView;
    /**
     * Must be set by the subclass before syncSortOptions runs.
     */
    protected BaseViewPagerFragment pagerFragment;
    protected View rootView = null;
    /**
     * The one query object for this tab: the filter symbol, keyword, sort order and page index all
     * live here.
     */
    protected BusinessPartnerList partnerList = new BusinessPartnerList();
    SearchMenuHelper.ValueHolder searchInterface = new SearchMenuHelper.ValueHolder() {
        @Override
        public String loadValue() {
            // Returns an empty string so the search box starts blank.
            return "";
        }
        @Override
        public void assignValue(String keyword) {
            super.assignValue(keyword);
            // Reloads only when the keyword actually changes, so submitting the same text again
            // does not refetch. keyword must be non-null.
            if (!keyword.equals(partnerList.keyword)) {
                partnerList.keyword = keyword;
                refresh();
            }
        }
    };

    protected void syncSortOptions() {
        // Copies the pager's sort key and direction into the query; they take effect on the next
        // getData call.
        BaseSortableFragment helper = pagerFragment.getSortHelper();
        partnerList.orderByField = helper.sortKey;
        partnerList.isAscending = helper.ascending;
    }

    public ActionListener getSortListener() {
        // The pager assigns this to its sort helper's host, and in this base it is null.
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_bp_list,
                null);
        indexListView = (QuickIndexListView) view.findViewById(android.R.id.list);
        // Kept so that showEmptyView and hideEmptyView can find the swipe layout later.
        rootView = view;
        return view;
    }

    @Override
    protected CancellableDataAccess getBusinessObject() {
        return this.partnerList;
    }

    @Override
    protected abstract BaseAdapter getCustomizedListAdapter();

    @Override
    protected void getData() {
        this.partnerList.get(getDataAccessListener());
    }

    @Override
    protected abstract IGenericListItemCollection getListItemCollection();

    @Override
    protected SearchMenuHelper.ValueHolder getSearchInterface() {
        return this.searchInterface;
    }

    @Override
    protected void hideEmptyView() {
        if (this.emptyView != null) {
            // Relies on rootView having been set by createView.
            SwipeRefreshLayout listParent = (SwipeRefreshLayout) rootView
                    .findViewById(R.id.swipe_refresh_layout);
            listParent.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isPaging() {
        return true;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isSupportSearch() {
        return true;
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The page advances before the fetch: after page 0 loads, the next request asks for page
        // 1.
        this.partnerList.pageIndex++;
        getData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.partnerList.cancelDataAccess();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // A refresh always restarts from page 0.
        this.partnerList.pageIndex = 0;
        getData();
    }

    @Override
    protected void showEmptyView() {
        // The empty view appears only when no network request is counted as running, so it does
        // not show while data is still loading.
        if (this.emptyView != null && mNetworkProcessCounter.isZero()) {
            SwipeRefreshLayout listParent = (SwipeRefreshLayout) rootView
                    .findViewById(R.id.swipe_refresh_layout);
            listParent.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
