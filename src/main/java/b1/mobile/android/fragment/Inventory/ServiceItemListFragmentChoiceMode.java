/*
 * Lists items for multi-selection with sorting, search and quick scan, and reports the chosen
 * items to a listener given through setListener. A SortableFragment helper holds the sort key and
 * direction, starting at item code ascending, and copies them into the inventory query. The
 * constructor creates it, and createView creates it again if it is missing. Selections come back
 * through onDataChanged, either as a key-to-item map that rebuilds selectedItems or as a list that
 * is appended. A list ends the screen through onSelectDone, which pops the back stack and passes
 * selectedItems to the listener.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.SortableFragment;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.AlphaListWidget;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.ParamList;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SearchMenuHelper;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ClassInfo(version = R.string.ITEMS)
public class ServiceItemListFragmentChoiceMode extends BaseItemListFragmentChoiceMode implements IDataChangeListener 
{
	private IDataChangeListener listener;
	private ArrayList<Inventory> selectedItems = new ArrayList<Inventory>();
	/**
	 * Scratch list used while selectedItems is rebuilt from a map, and emptied after every map
	 * update.
	 */
	private ArrayList<Inventory> dummySelectedItems = new ArrayList<Inventory>();

	public ServiceItemListFragmentChoiceMode() {
		super();
		init();
		// The query starts with the helper's default sort, so the first load is ordered by item
		// code ascending.
		inventories.orderByField = helper.sortKey;
		inventories.isAscending = helper.ascending;
	}
	
	@Override
	protected void createMenu(Menu menu) 
	{
		// Sort entries go into the menu before the superclass menu items.
		helper.onCreateOptionsMenu(menu, new RefreshCallback());
		super.createMenu(menu);
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.createView(inflater, container, savedInstanceState);
		if (helper == null) {
			init();
		}
		helper.onCreateView(inflater, rootView, getSortItemCollection());
		return rootView;
	}
	
	public Inventory findItemByCode(String code) {
		// A linear scan over the current selection returns the first item whose code matches, or
		// null. Each selected item needs a non-null itemCode.
		for(Inventory inven : selectedItems) {
			if(inven.itemCode.equals(code))
				return inven;
		}
		return null;
	}

	@Override
	protected int getLayout() {
		return R.layout.view_sorted_listview;
	}

	public IDataChangeListener getListener() {
		return listener;
	}

	protected ParamList getSortItemCollection() {
		// Each label is paired with the field name used as the sort key; for example, the item
		// name label sorts by ItemName.
		ParamList l = new ParamList("InventoryStatus");
		l.add(ResourceUtil.getStringById(R.string.ITEM_CODE), "ItemCode");
		l.add(ResourceUtil.getStringById(R.string.ITEM_NAME), "ItemName");
		l.add(ResourceUtil.getStringById(R.string.ITEM_GROUP), "ItemsGroupCode");
		return l;
	}

	protected void init() {
		helper = new SortableFragment();
		helper.sortKey = "ItemCode";
		helper.ascending = true;
		// The helper drives re-sorting through sortListViewInterface.
		helper.host = sortListViewInterface;
	}

	@Override
	protected void initMultiChoiceHelper() {
		multiChoiceHelper = new AlphaListWidget<Inventory, InventoryListItemChoiceDecorator>(this, null) {

			@Override
			protected InventoryListItemChoiceDecorator createDecorator(Inventory data) {
				return new InventoryListItemChoiceDecorator(data);
			}

			@Override
			protected String keyOf(Inventory data) {
				return data.itemCode;
			}

		};
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// Menu order is fixed: quick scan first, search only when supported, then the sort helper
		// and superclass items, then the sort menu.
		menu.clear();

		createQuickScanMenu(menu);

		if (isSupportSearch()) {
			SearchMenuHelper searchMenu = new SearchMenuHelper();
			searchMenu.bindSearchMenu(menu, this, getSearchInterface());
		}

		createMenu(menu);
		
		addSortMenu(menu);
	}

	@Override
	public void onDataChanged(Object data, Object source) 
	{
		if (data == null)
			return;
		
		// A map carries the complete new selection keyed by item code. Example: with selected [A,
		// B] and map {A: null, C: item C}, the result is [A, C]. B is dropped because it is absent
		// from the map, and a null-valued key whose code is not selected adds nothing.
		if (data instanceof Map<?, ?>) 
		{
			Map<?, ?> selectedByKeyItems = (Map<?, ?>) data;
			if (!selectedByKeyItems.isEmpty()) 
			{
				// entries without a value keep an item that is already selected
				Iterator<?> it = selectedByKeyItems.entrySet().iterator();		
				while (it.hasNext()) 
				{
				    HashMap.Entry<?, ?> pairs = (HashMap.Entry<?, ?>) it.next();
				    Inventory newSelected;

				    if (pairs.getValue() != null)
				    {
						newSelected = (Inventory) pairs.getValue();
						dummySelectedItems.add(newSelected);
				    }
				    else
				    {
						Inventory toBeUnSelected = findItemByCode((String) pairs.getKey());
						if (toBeUnSelected != null)
						{
							dummySelectedItems.add(findItemByCode((String) pairs.getKey()));
						}
				    }

				}

				// The old list is replaced only after the loop, because findItemByCode reads
				// selectedItems during it. The resulting order follows the map's iteration order.
				selectedItems.clear();
				selectedItems.addAll(dummySelectedItems);
			}
			else
			{
				// An empty map deselects everything.
				selectedItems.clear();
			}

			dummySelectedItems.clear();
		}	
		else if (data instanceof List<?>)
		{
			if (data != null)
			{
				// A list adds its items to the current selection without checking for duplicates,
				// then finishes the selection.
				List<Inventory> removeEntries = (List<Inventory>) data;
				for (Inventory ent : removeEntries)
				{
					selectedItems.add(ent);
				}
			}

			getActivity().onBackPressed();
			onSelectDone();
		}
	}

	@Override
	protected void onSelectDone() 
	{
		getActivity().getSupportFragmentManager().popBackStack();
		// The listener must be set before this runs. It receives the live selectedItems list with
		// this fragment as source.
		getListener().onDataChanged(selectedItems, this);
	}

	public void reSelect() {
		selectedItems.clear();
		// Clears both the stored selection and the widget's checked rows so the two stay in step.
		multiChoiceHelper.deselectAll();
	}
	
	public void setListener(IDataChangeListener listener) 
	{
		this.listener = listener;
	}
	
	public class RefreshCallback implements ActionListener 
	{	
		@Override
		public void onDismiss() {
			// After the sort dialog closes, the data is reloaded in the new order and the adapter
			// redraws.
			refresh();
			getCustomizedListAdapter().notifyDataSetChanged();
		}

	}
}
