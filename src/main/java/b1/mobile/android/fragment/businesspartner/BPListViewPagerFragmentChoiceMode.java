/*
 * A two-tab picker pager, customers then leads, where each tab is a BPListFragmentChoiceMode
 * sharing one listener and one preselected card code. Sort choices are limited to name and code.
 * Without an explicit title, the customers string resource is used.
 */
package b1.mobile.android.fragment.businesspartner;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.annotation.ClassInfo;
import app.mobile.util.ParamList;
import app.mobile.util.ResourceUtil;

@ClassInfo(description="getTitle")
public class BPListViewPagerFragmentChoiceMode extends BaseBPListViewPagerFragment{
	/**
	 * Index 0 is the customer tab and index 1 is the lead tab, matching the order of FILTER_TITLE.
	 */
	protected static final String[] CHOICE_FILTER_SYMBOL = new String[] { "cCustomer", "cLid" };
	private static ParamList sortItemsForBP = new ParamList("BusinessPartner");
	
	private String title;
	private IDataChangeListener listener;
	private String selectedBPCardCode;

	public BPListViewPagerFragmentChoiceMode(
			IDataChangeListener listener, String selectedBPCardCode) {
		this(listener, selectedBPCardCode, ResourceUtil
				.getStringById(R.string.CUSTOMERS_13));
	}

	public BPListViewPagerFragmentChoiceMode(
			IDataChangeListener listener, String selectedBPCardCode, String title) {
		super();
		// The base constructor already called the overridden generateCustomerSortItems, so
		// sortItems points at the static sortItemsForBP here. Clearing and refilling it therefore
		// fills that shared list with the name and code entries.
		sortItems.clear();
		sortItems.add(ResourceUtil.getStringById(R.string.BP_NAME),
				"CardName");
		sortItems.add(ResourceUtil.getStringById(R.string.BP_CODE),
				"CardCode");
		this.listener = listener;
		this.selectedBPCardCode = selectedBPCardCode;
		this.title = title;
	}

	@Override
	public void createTabs() {
		clearTab();
		// Each pass creates one tab and stores it in customerFragment or leadFragment, so that
		// proceedSortByTabSelection can later reach its sort listener.
		for (int i = 0; i < CHOICE_FILTER_SYMBOL.length; ++i) {
			String tabTag = FILTER_TITLE[i];
			BaseBPListFragment l = null;
			if (i == 0) {
				this.customerFragment = new BPListFragmentChoiceMode(this,
						this.listener, this.selectedBPCardCode);
				((BPListFragmentChoiceMode) customerFragment)
						.setFilterSymbol(CHOICE_FILTER_SYMBOL[i]);
				l = customerFragment;
			} else {
				this.leadFragment = new BPListFragmentChoiceMode(this,
						this.listener, this.selectedBPCardCode);
				((BPListFragmentChoiceMode) leadFragment)
						.setFilterSymbol(CHOICE_FILTER_SYMBOL[i]);
				l = leadFragment;
			}
			
			addTab(tabTag, l, null, 0);
		}
	}

	/**
	 * Both tabs point at the same shared list, so switching tabs never changes the sort options.
	 */
	@Override
	protected void generateCustomerSortItems() {
		sortItems = sortItemsForBP;
	}

	@Override
	protected void generateLeadSortItems() {
		sortItems = sortItemsForBP;
	}

	public String getTitle() {
		return title;
	}
	
	/**
	 * Affects only tabs created afterwards, since each tab receives the card code when it is
	 * constructed.
	 */
	public void setSelectedBPCardCode(String selectedBPCardCode) {
		this.selectedBPCardCode = selectedBPCardCode;
	}
}
