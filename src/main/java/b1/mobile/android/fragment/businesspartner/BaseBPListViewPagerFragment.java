/*
 * Base pager for the customer and lead tabs and their sort menu. The constructor builds the
 * customer sort options and creates a SortableFragment helper that sorts by CardName ascending.
 * onCreate calls createTabs, which subclasses override to add tabs and fill customerFragment and
 * leadFragment. A tab click goes through onTabClickListener to proceedSortByTabSelection, which
 * rebuilds the sort options for that tab, points the helper's host at the tab's sort listener and
 * hands the options to the helper.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.android.fragment.BaseSortableFragment;
import app.mobile.android.fragment.BaseViewPagerFragment;
import app.mobile.android.fragment.SortableFragment;
import b1.service.mobile.android.R;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.ParamList;
import app.mobile.util.ResourceUtil;

public class BaseBPListViewPagerFragment extends BaseViewPagerFragment {
    protected static final String[] FILTER_SYMBOL = new String[]{
            "cCustomer", "cLid"};
    /**
     * Resolved each time an instance is built; the order matches FILTER_SYMBOL, customer first.
     */
    protected String[] FILTER_TITLE = new String[]{
            ResourceUtil.getStringById(R.string.CUSTOMER),
            ResourceUtil.getStringById(R.string.LEAD)};
    protected ParamList sortItems = new ParamList("BusinessPartner");
    protected ParamList sortItemsForLeader = new ParamList("BusinessPartner");
    public BaseBPListFragment customerFragment;
    public BaseBPListFragment leadFragment;
    /**
     * Always allows the tab change and refreshes the sort options as a side effect.
     */
    public BaseViewPagerFragment.TabClickInterceptor onTabClickListener = new BaseViewPagerFragment.TabClickInterceptor() {

        @Override
        public boolean canSelectTab(int index) {
            proceedSortByTabSelection(index);
            return true;
        }
    };

    public BaseBPListViewPagerFragment() {
        super();

        // This runs inside the constructor, so an override executes before the subclass's own
        // instance fields are initialised; it may only use inherited or static state.
        generateCustomerSortItems();

        helper = new SortableFragment();
        // The default matches the first sort entry, CardName, in ascending order.
        helper.sortKey = "CardName";
        helper.ascending = true;
        layout = R.layout.fragment_viewpager_pop;
    }

    public void createTabs() {
        clearTab();
    }

    protected void generateCustomerSortItems() {
        sortItems.clear();
        sortItems.add(ResourceUtil.getStringById(R.string.BP_NAME),
                "CardName");
        sortItems.add(ResourceUtil.getStringById(R.string.BP_CODE),
                "CardCode");

        // The analytics sort keys are added only when analytics is enabled and the login is not
        // SQL; a SQL login gets just name and code. Churn is also gated by its own feature flag.
        if (AppContext.getInstance().getApplication().isAnalyticsEnabled()
                && !LoginInformation.getInstance().isSQL()) {
            sortItems.add(ResourceUtil.getStringById(R.string.RECENCY),
                    "Recency");
            sortItems.add(ResourceUtil.getStringById(R.string.FREQUENCY),
                    "Frequency");
            sortItems.add(
                    ResourceUtil.getStringById(R.string.ACCOUNT_BALANCE),
                    "CurrentAccountBalance");
            sortItems.add(ResourceUtil.getStringById(R.string.MONETARY),
                    "Monetary");
            sortItems.add(ResourceUtil.getStringById(R.string.R_F_M),
                    "RFM");

            sortItems
                    .add(ResourceUtil.getStringById(R.string.PRD), "PRD");

            if (FeatureFlags.isChurnEnabled()) {
                sortItems.add(ResourceUtil.getStringById(R.string.CHURN_TITLE),
                        "ChurnProbability");
            }
        }
    }

    protected void generateLeadSortItems() {
        sortItemsForLeader.clear();
        sortItemsForLeader.add(ResourceUtil.getStringById(R.string.BP_NAME),
                "CardName");
        sortItemsForLeader.add(ResourceUtil.getStringById(R.string.BP_CODE),
                "CardCode");

        if (AppContext.getInstance().getApplication().isAnalyticsEnabled()
                && !LoginInformation.getInstance().isSQL()) {
            sortItemsForLeader.add(
                    ResourceUtil.getStringById(R.string.RECENT_ACTIVITY),
                    "LastActivityDays");
            sortItemsForLeader.add(
                    ResourceUtil.getStringById(R.string.OPEN_OPP),
                    "NumOfOpenOppotunity");
            sortItemsForLeader.add(
                    ResourceUtil.getStringById(R.string.POTENTIAL_AMOUNT),
                    "TotalPotentialAmount");
        }

        // From here on sortItems and sortItemsForLeader are the same object, so a later
        // generateCustomerSortItems call clears and refills that same list.
        sortItems = sortItemsForLeader;
    }

    @Override
    protected ParamList getSortItemCollection() {
        // Returns whichever list the last generate call left in sortItems.
        return sortItems;
    }

    @Override
    public void initView() {
        super.initView();
        // rootView is available after super.initView, and the header divider is hidden in this
        // layout.
        View divider = rootView
                .findViewById(R.id.divider_head);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are built after the base onCreate, once for each creation of the fragment.
        createTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onFragmentPageSelected(int position) {
        super.onFragmentPageSelected(position);
    }

    @Override
    public void proceedSortByTabSelection(int position) {
        // Position 0 means customers and any other position means leads. The matching tab fragment
        // must already exist, because its sort listener is read here.
        BaseSortableFragment helper = this.helper;
        if (position == 0) {
            generateCustomerSortItems();
            helper.host = this.customerFragment.getSortListener();
        } else {
            generateLeadSortItems();
            helper.host = this.leadFragment.getSortListener();
        }

        ((SortableFragment) this.helper)
                .setData(sortItems);
    }
}
