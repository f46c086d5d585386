/*
 * Lists sales orders as checkable rows and passes the chosen ones on to a ticket preview. An
 * anonymous CheckableListWidget builds each row as a SalesOrderSelectListItem and keys rows by
 * each object's key value. A row tap and the check-all view both change the selection, and
 * cancelled orders (cancelled equal to "tYES") are skipped by check-all, by the all-checked test
 * and by the Next action. The check-all view's background level follows isShowAll. Next collects
 * the docEntry strings of checked, non-cancelled orders under DOCENTRIES in this fragment's
 * arguments and opens TicketPreviewFragment with those same arguments.
 */
package b1.mobile.android.fragment.ticket.information;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.fragment.common.BaseBOMultiSelectionListFragment;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.ApplyOrdersList;
import b1.service.mobile.android.R;

import java.util.ArrayList;

@ClassInfo(version=R.string.APPLY_SALES_ORDERS)
public class ApplySalesOrderFragment extends BaseBOMultiSelectionListFragment implements View.OnClickListener, IDataChangeListener {
	/**
	 * Argument key for the chosen orders' docEntry values as an ArrayList<String>;
	 * TicketPreviewFragment reads the same key.
	 */
	public static final String DOCENTRIES = "docEntries";
	/**
	 * Check-all view, set in createView; its background level is refreshed after each row tap and
	 * each tap on the view itself.
	 */
	private View checkall;
	
	public ApplySalesOrderFragment() {
		super();
	}

	public ApplySalesOrderFragment(String startTitle, String endTitle, ApplyOrdersList orders,
			@SuppressWarnings("rawtypes") IDataChangeListener listener) {
		// Rows are identified by getKeyValue and drawn by SalesOrderSelectListItem; the listener
		// and "docEntry" are handed to the widget as given.
		super(startTitle, endTitle, orders, listener, new CheckableListWidget(listener, "docEntry") {
			
			@Override
			protected String keyOf(BaseBusinessObject item) {
				return item.getKeyValue();
			}

			@Override
			protected GenericListItem createDecorator(BaseBusinessObject baseBusinessObject) {
				return toSelectListItem(baseBusinessObject);
			}
			
			protected SalesOrderSelectListItem toSelectListItem(BaseBusinessObject baseBusinessObject) {
				return new SalesOrderSelectListItem(baseBusinessObject);
			}
		});
	}
	
	/**
	 * Brings every non-cancelled row to isShowAll in two places: the selection helper, toggling
	 * only rows whose mark differs, and the row item. The adapter is then notified. Cancelled rows
	 * keep whatever state they had.
	 */
	protected void checkAllMBO(boolean isShowAll) {
		for(int i=0;i<getListItemCollection().count();i++)
		{
			// The helper's marks, which a row tap toggles from, follow the rows.
			if(!isItemCancelled(i) && multipleChoiceHelper.isChecked(i) != isShowAll)
				multipleChoiceHelper.toggleItem(i);
			if(!isItemCancelled(i)) 
				((SalesOrderSelectListItem) getListItemCollection().getItem(i)).setChecked(isShowAll);
		}
		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View scrollContent = inflater.inflate(R.layout.layout_apply_orders, null);
		checkall = scrollContent.findViewById(R.id.view_check_all);
		setViewBackgroundLevel(checkall);
		
		checkall.setOnClickListener(this);
		return scrollContent;
	}
	
	/**
	 * True only when the row's order has cancelled equal to "tYES"; a null or empty value counts
	 * as not cancelled. The row's data must be a SalesOrder or the cast fails.
	 */
	public boolean isItemCancelled(int index) {
		SalesOrder so = (SalesOrder) ((SalesOrderSelectListItem) getListItemCollection().getItem(index)).getData();
		String cancelled = so.cancelled;
		if(TextUtils.isEmpty(cancelled)) return false;
		return cancelled.equals("tYES");
	}
	
	/**
	 * True when the list has rows and every non-cancelled row item is checked. An empty list gives
	 * false, while a list holding only cancelled rows gives true.
	 */
	protected boolean isShowAll(){
		if(getListItemCollection().count() == 0) {
			return false;
		}
		for(int i=0;i<getListItemCollection().count();i++)
		{
			if(!((SalesOrderSelectListItem) getListItemCollection().getItem(i)).isChecked()&&!isItemCancelled(i)) return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.view_check_all){
			// When all eligible rows are already checked the tap clears them, otherwise it checks
			// them all; the background is set afterwards so it shows the new state.
			checkAllMBO(!isShowAll());
			setViewBackgroundLevel(checkall);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menu.clear();
		// The item's title is covered on screen by a custom text view labelled Next, and taps are
		// handled by that view's own listener.
		MenuItem item = menu.add(Menu.FIRST, Menu.FIRST,Menu.FIRST, R.string.COMMON_SAVE);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		TextView textView = new TextView(getActivity());
		textView.setText(R.string.COMMON_NEXT);
		textView.setTextColor(getResources().getColor(R.color.white_snow));
		textView.setPadding(5, 5, 40, 5);
		item.setActionView(textView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> checkedSalesOrders = new ArrayList<String>();
				for(int i=0;i<getListItemCollection().count();i++)
				{
					SalesOrderSelectListItem item = (SalesOrderSelectListItem) getListItemCollection().getItem(i);
					// A cancelled order is left out even if its row reads as checked.
					if(item.isChecked()&&!isItemCancelled(i)) {
						SalesOrder solist = (SalesOrder) item.getData();
						checkedSalesOrders.add(solist.docEntry + "");
					}
				}
				// The list goes into this fragment's own arguments bundle, which is then handed to
				// the preview, so any entries already in it travel along.
				getArguments().putStringArrayList(DOCENTRIES, checkedSalesOrders);
				openFragment(new TicketPreviewFragment(), getArguments());
			}
		});
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
    	// Background colour comes from the app's current colour scheme.
    	view.setBackgroundColor(getResources().getColor(AppContext.getInstance().getColorScheme().getBackgroundColorRes()));
        return view;
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataaccess) {
		super.onDataAccessSuccess(dataaccess);
	}

	@Override
	public void onDataChanged(Object dataAccess, Object dataHolder) {
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Toggles the helper's mark for this position and copies it to the ListView, then
		// refreshes the menu and the check-all background.
		multipleChoiceHelper.toggleItem(position);
		getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
		invalidateOptionsMenu();
		setViewBackgroundLevel(checkall);
	}
	@Override
	protected void setListDivider(ListView listView) {
		listView.setDivider(ResourceUtil.getDrawable(R.drawable.left_padding_listview_divider));
		listView.setDividerHeight(1);
	}
	public void setViewBackgroundLevel(View view){
		Drawable checkbg = view.getBackground();
		if(checkbg != null){
			// Level 7 when all eligible rows are checked and 9 otherwise, the same levels
			// SalesOrderSelectListItem uses for its checked and unchecked rows.
			checkbg.setLevel(isShowAll()?7:9);
		}
	}
}
