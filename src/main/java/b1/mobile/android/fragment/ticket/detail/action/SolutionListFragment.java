/*
 * Lists the knowledge-base solutions linked to a service call passed in the arguments. The call's
 * solution links are copied into solutions, their codes are split into pages of up to 20, and
 * solutionList loads the solutions for the current page. On success the links are sorted by code,
 * each one gets its loaded solution attached by code, and the rows are rebuilt. Refresh reloads
 * the service call and repeats the same steps; clicking a row opens SolutionDetailFragment.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.KnowledgeBaseSolutionList;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.ListUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ClassInfo(version = R.string.COMMON_SOLUTIONS)
public class SolutionListFragment extends DataAccessListFragment2 {

    /**
     * Set by loadMore so that the next populateItems keeps the existing rows; populateItems always
     * resets it.
     */
    private boolean appending = false;
    private List<ServiceCallSolution> solutions = new ArrayList<>();
    protected KnowledgeBaseSolutionList solutionList = new KnowledgeBaseSolutionList();
    protected SimpleListItemCollection<SolutionListItemDecorator> items = new SimpleListItemCollection<SolutionListItemDecorator>();
    protected GenericListAdapter adapter = new GenericListAdapter(items);
    /**
     * Code lists from ListUtils.partition with size 20; null until buildPages runs.
     */
    private ArrayList<ArrayList<Long>> pages;
    private ServiceCall serviceCall;

    public static SolutionListFragment newInstance(ServiceCall call) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceCall", call);
        SolutionListFragment fragment = new SolutionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each link is rebuilt from only the call ID, line number and solution code. When the call has
     * no links, solutions is left unchanged rather than cleared.
     */
    private void loadSolutionsFromCall() {
        if (ListUtils.isNotEmpty(serviceCall.serviceCallSolutions)) {
            solutions.clear();
            for (ServiceCallSolution serviceCallSolution : serviceCall.serviceCallSolutions) {
                solutions.add(new ServiceCallSolution(serviceCallSolution.serviceCallID, serviceCallSolution.lineNum, serviceCallSolution.solutionCode));
            }
        }
    }

    /**
     * A null solutions list gives an empty ID list, so pages is still assigned.
     */
    private void buildPages() {
        ArrayList<Long> ids = new ArrayList<>();
        if (solutions != null) {
            for (ServiceCallSolution s : solutions) {
                ids.add(s.solutionCode);
            }
        }
        pages = ListUtils.partition(ids, 20);
    }

    /**
     * Returns true when ListUtils reports solutions as empty; onCreate and onCreateView treat true
     * as nothing to load.
     */
    private boolean hasSolutions() {
        return ListUtils.isEmpty(solutions);
    }

    /**
     * Pages are rebuilt on every call. solutionList.pageIndex selects the IDs to fetch and must be
     * below pages.size(). With no IDs, results are shown without a request.
     */
    protected void loadPage() {
        if (solutions != null) {
            buildPages();
            if (ListUtils.isNotEmpty(pages))
                solutionList.setSolutionIds(pages.get(solutionList.pageIndex));
        }

        if (ListUtils.isNotEmpty(solutionList.getSolutionIds())) {
            solutionList.get(getDataAccessListener());
        } else {
            showResults();
        }
    }

    /**
     * Marks the list loaded and stops the indicator before rebuilding rows, so the empty view
     * reflects the final rows.
     */
    protected void showResults() {
        isLoaded = true;
        showIndicator(false);
        populateItems();
        showEmptyView();
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    /**
     * Reloads the service call; its success branch in onDataAccessSuccess then copies the links
     * again and loads the page.
     */
    @Override
    protected void refresh() {
        serviceCall.get(getDataAccessListener());
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isPaging() {
        return true;
    }

    /**
     * Continues only when there are at least two pages and the current one is not the last; for
     * example, with 3 pages, index 1 continues and index 2 stops paging.
     */
    @Override
    protected void loadMore() {
        if (pages.size() > 1 && solutionList.pageIndex < (pages.size() - 1)) {
            appending = true;
            super.loadMore();
        } else
            setHasMore(false);
    }

    /**
     * Rows come from the whole solutions list, not just the current page.
     */
    protected void populateItems() {
        if (!appending) {
            items.clear();
        }
        appending = false;
        for (ServiceCallSolution solution : solutions) {
            items.addItem(new SolutionListItemDecorator(solution));
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates its own layout with no parent instead of calling the base createView.
        View rootView = inflater.inflate(R.layout.fragment_service_history_list, null);
        return rootView;
    }


    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        loadPage();
    }


    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return items;
    }


    /**
     * Without arguments, serviceCall stays null, and refresh would then throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            serviceCall = (ServiceCall) bundle.getSerializable("ServiceCall");
            loadSolutionsFromCall();
            if (hasSolutions()) {
                isLoaded = true;
            } else {
                buildPages();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (hasSolutions())
            showEmptyView();
        return rootView;
    }

    /**
     * When the page returns no solutions, the results are shown as they are. Otherwise, after
     * sorting, solutions are mapped by code, with a later duplicate code replacing an earlier one.
     * Any link whose code was not loaded gets a null solution, which SolutionListItemDecorator
     * then leaves blank.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccessObject) {
        super.onDataAccessSuccess(dataAccessObject);
        if (solutionList == dataAccessObject) {
            if (ListUtils.isEmpty(solutionList)) {
                showResults();
            } else {
                //sort by solution code
                Collections.sort(solutions, new Comparator<ServiceCallSolution>() {
                    public int compareSolutions(ServiceCallSolution s1, ServiceCallSolution s2) {
                        return s1.solutionCode.compareTo(s2.solutionCode);
                    }

                    @Override
                    public int compare(ServiceCallSolution s1, ServiceCallSolution s2) {
                        return compareSolutions(s1, s2);
                    }
                });
                Map<Long, KnowledgeBaseSolution> knowledgeBaseSolutionMap = new HashMap<>();
                for (KnowledgeBaseSolution solution : solutionList) {
                    knowledgeBaseSolutionMap.put(solution.solutionCode, solution);
                }
                for (ServiceCallSolution serviceCallSolution : solutions) {
                    KnowledgeBaseSolution solution = knowledgeBaseSolutionMap.get(serviceCallSolution.solutionCode);
                    serviceCallSolution.solution = solution;
                }

                populateItems();
            }
        } else if (dataAccessObject instanceof ServiceCall) {
            loadSolutionsFromCall();
            loadPage();
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Passes the clicked row's ServiceCallSolution, so the detail screen gets the solution
        // attached during loading.
        openFragment(SolutionDetailFragment.newInstance(items.getItem(position).getData()));


    }
}
