/*
 * Shows the inventory items that match a scanned barcode and lets the user pick one of them.
 * newInstance passes in an ItemsForBarCode that is already loaded, so getData does no loading and
 * sends that object straight into onDataAccessSuccess. onDataAccessSuccess wraps each item in a
 * selectable decorator inside the shared list collection and adapter. A tap selects the row
 * through the single-choice helper built in onCreate, reports the item to the caller's listener
 * and leaves the screen.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ItemsForBarCode;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SingleChoiceHelper;

public class QuickScanResultFragment extends DataAccessListFragment2 implements IDataChangeListener
{
	private String barcode;
	private IDataChangeListener listener;
	private ItemsForBarCode inventories;
	private SingleChoiceHelper<Inventory, SimpleInventoryListItemDecorator> singleChoiceHelper;
	protected SimpleListItemCollection<SimpleInventoryListItemDecorator> listItemCollection = new SimpleListItemCollection<SimpleInventoryListItemDecorator>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	public static QuickScanResultFragment newInstance(ItemsForBarCode inventories, String barcode,
			IDataChangeListener listener) {
		QuickScanResultFragment f = new QuickScanResultFragment();
		f.barcode = barcode;
		f.listener = listener;
		f.inventories = inventories;
		return f;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quick_scan_result_layout, null);
		int titleColor = AppContext.getInstance().getColorScheme().getTitleBackgroundColor();
		// Zero means the color scheme defines no title color, so the layout's own title background
		// stays.
		if (titleColor != 0)
			v.findViewById(R.id.title).setBackgroundColor(ResourceUtil.getColor(titleColor));
		TextView tv = (TextView) v.findViewById(R.id.barcode);
		tv.setText(barcode);
		return v;
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		return inventories;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		onDataAccessSuccess(inventories);
		onPostDataAccess();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The helper identifies rows by item code, through getComparedKey below.
		singleChoiceHelper = new SingleChoiceHelper<Inventory, SimpleInventoryListItemDecorator>(this, "",
				listItemCollection, listAdapter) {

			@Override
			protected SimpleInventoryListItemDecorator createDecorator(Inventory data) {
				SimpleInventoryListItemDecorator decorator = new SimpleInventoryListItemDecorator(data);
				decorator.isSelectionList = true;
				return decorator;
			}

			@Override
			protected String getComparedKey(Inventory data) {
				return data.itemCode;
			}

		};
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing the menu removes any options added earlier in the menu pass, so this screen
		// shows no actions.
		menu.clear();
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess businessObject) {
		super.onDataAccessSuccess(businessObject);
		// Only the preloaded barcode result becomes rows, and any other object goes only to the
		// superclass. Rows are appended rather than replaced, so a second call would list each
		// item twice.
		if (businessObject == inventories) {

			for (Inventory inventory : inventories) {
				SimpleInventoryListItemDecorator decorator = new SimpleInventoryListItemDecorator(inventory);
				decorator.isSelectionList = true;
				listItemCollection.addItem(decorator);
			}
			// singleChoiceHelper is created in onCreate, so this path needs onCreate to have run
			// first.
			singleChoiceHelper.onDataAccessSuccess(inventories);
		}
	}

	@Override
	public void onDataChanged(Object data, Object source) {
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
		// The helper maps the tapped position to its Inventory, the listener receives that item
		// with this fragment as source, and the back press then closes the result list.
		singleChoiceHelper.onListItemClicked(position);
		Inventory item = singleChoiceHelper.getSelectedObject();
		listener.onDataChanged(item, this);
		getActivity().onBackPressed();
	}

}
