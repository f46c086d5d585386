/*
 * Builds a view pager of document list tabs. For each filter symbol except the last, it creates a
 * child list fragment supplied by the subclass and gives it a bundle holding the optional business
 * partner, the filter name and an enabled flag. The last tab, for approval status, is left to
 * addApprovalStatusListFragment. Tabs are built in onCreate and the default sort key is set in
 * onCreateView. The options menu is refreshed after the activity is created, and on detach the
 * child fragment manager field is cleared by reflection.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.mobile.android.fragment.BaseViewPagerFragment;
import b1.service.mobile.android.R;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.Logger;
import app.mobile.util.ParamList;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;

import java.lang.reflect.Field;

public abstract class BaseDocumentListPagerFragment extends BaseViewPagerFragment
{

    /**
     * Page symbols are passed to each child list as its "Filter" argument.
     */
    public static final String PAGE_OPEN = "Open";
    public static final String PAGE_ALL = "All";
    public static final String PAGE_OVERDUE = "OverDue";
    public String searchKeyWord = "";

    public static final String PAGE_DRAFT = "DraftForApproval";

    //if you add a new tab before this 'Draft' tab, you should increase the value of PAGE_DRAFT_INDEX.
    protected static final int PAGE_DRAFT_INDEX = 2;
    /**
     * Parallel to FILTER_SYMBOL by index: only the Open tab at index 0 gets true, and the value
     * travels as "Filter_enabled".
     */
    protected static final boolean[] FILTER_PERMISSION = { true, false, false };
    /**
     * The array order is the tab order, and PAGE_DRAFT sits at index 2 to match PAGE_DRAFT_INDEX;
     * createSalesDocumentTab skips this last entry.
     */
    protected static final String[] FILTER_SYMBOL = { PAGE_OPEN, PAGE_ALL, PAGE_DRAFT };
    /**
     * Titles are resolved once per instance at construction and must stay index-aligned with
     * FILTER_SYMBOL.
     */
    protected String[] FILTER_TITLE = new String[]
        { ResourceUtil.getStringById(R.string.OPEN),
            ResourceUtil.getStringById(R.string.ALL),
            ResourceUtil.getStringById(R.string.APPROVAL_STATUS) };

    /**
     * Called once per tab in the loop of createSalesDocumentTab, and each result receives its own
     * argument bundle and its own addTab call.
     */
    protected abstract BaseDocumentListFragment createDocumentListFragment();

    protected void addApprovalStatusListFragment()
    {
        // do nothing. override this method to support Draft page.
    }

    /**
     * Subclasses may override this together with getFilterSymbol, but the loop indexes titles,
     * symbols and FILTER_PERMISSION with the same i, so each needs at least filterNames.length - 1
     * entries.
     */
    protected String[] getFilterTitle()
    {
        return FILTER_TITLE;
    }

    protected String[] getFilterSymbol()
    {
        return FILTER_SYMBOL;
    }

    /**
     * Copied into helper.sortKey in onCreateView, and it matches the "DocDate" key offered by
     * getSortItemCollection.
     */
    protected String getDefaultOrderBy()
    {
        return "DocDate";
    }

    public boolean isQuotation() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Posting to the view's message queue defers the menu invalidation until the current
        // lifecycle work returns, so the activity rebuilds its options menu with this fragment's
        // view in place.
        getView().post(new Runnable()
        {
            @Override
            public void run()
            {
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    protected ParamList getSortItemCollection() {
        // Each entry pairs a localized display label with the field name used as the sort key.
        ParamList sortItems = new ParamList("SalesOpportunitiesStatus");
        sortItems.add(ResourceUtil.getStringById(R.string.POSTING_DATE), "DocDate");
        sortItems.add(ResourceUtil.getStringById(R.string.DOCUMENT_NO), "DocNum");
        sortItems.add(ResourceUtil.getStringById(R.string.DOCUMENT_BP_NAME), "CardName");
        sortItems.add(ResourceUtil.getStringById(R.string.DOC_TOTAL), "DocTotal");

        return sortItems;
    }

    public void createSalesDocumentTab()
    {
        // The business partner is optional; when present it is forwarded into every tab's bundle
        // under the same key.
        BusinessPartner bp = null;
        if (getArguments() != null)
        {
            bp = (BusinessPartner)getArguments().getSerializable("BUSINESS_PARTNER");
        }

        String[] titles = getFilterTitle();
        String[] filterNames = getFilterSymbol();

        // the last filter (draft) is added separately by addApprovalStatusListFragment()
        for (int i = 0; i < filterNames.length - 1; i++)
        {
            BaseDocumentListFragment fragment = createDocumentListFragment();
            // Gives the child list a back reference to this pager.
            fragment.pagerFragment = this;

            Bundle args = new Bundle();
            if (bp != null)
                args.putSerializable("BUSINESS_PARTNER", bp);
            args.putString("Filter", filterNames[i]);
            args.putBoolean("Filter_enabled", FILTER_PERMISSION[i]);
            fragment.setArguments(args);

            addTab(titles[i], fragment, null, 0);
        }

        // Runs after the loop, so a tab added by an override lands at PAGE_DRAFT_INDEX.
        addApprovalStatusListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are registered in onCreate, ahead of onCreateView.
        createSalesDocumentTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sort key is set before calling super, so it is already in place when the base class
        // builds its view.
        helper.sortKey = getDefaultOrderBy();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // reset the child fragment manager so it is not reused after detach
        try {
            // Reaches Fragment's private field by reflection; any failure, such as the field being
            // absent, is logged rather than thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            ReflectUtils.setFieldAccessible(childFragmentManager, true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            Logger.error(e, "onDetach");
        }
    }
}
