/*
 * Full-screen search screen that lists the ten newest search-history rows through a
 * GroupListItemCollection and GenericListAdapter. The query is exchanged with the caller through
 * the ValueHolder: loadValue gives the hint, getValue the starting query, and assignValue receives
 * a submitted query, a picked history key or an empty string on cancel. Each of those paths then
 * calls activity.onBackPressed. History is read through DaoCache and reloaded on every text
 * change, on getData and after delete-all, and a submit saves a new row. The action bar is hidden
 * in onCreateView and shown again in onDetach.
 */
package b1.mobile.android.fragment.common;

import android.app.Activity;
import android.app.SearchManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ActionMenuView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.android.fragment.DataAccessListFragment3;
import app.mobile.util.ResourceUtil;
import app.mobile.util.DateUtils;
import app.mobile.util.SearchMenuHelper.ValueHolder;
import app.mobile.util.SystemServices;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.SearchListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.mbo.SearchHistory;

import java.util.List;

public class SearchFragment extends DataAccessListFragment3 implements View.OnClickListener {

	private SearchView       searchView;
	private View             actionLayout;
	private GroupListItemCollection listItems = new GroupListItemCollection<>();
	protected GenericListAdapter     adapter;
	private Activity activity;
	private ValueHolder searchCallback;

	public SearchFragment(Activity activity, ValueHolder callback) {
		// The default row type must map to SearchListItem's layout before the adapter wraps the
		// collection.
		listItems.addViewType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT, SearchListItem.LAYOUT);
		adapter = new GenericListAdapter(listItems);
		this.activity = activity;
		this.searchCallback = callback;
		// Blanks the activity title while the search screen is open.
		activity.setTitle("");
		hideEmptyView();
	}

	private List<SearchHistory> loadHistory() {
		// Newest first by insertTime, at most 10 rows; the query text does not filter it, so
		// typing reloads the same list.
		return DaoCache.getInstance().getDao(new SearchHistory()).queryBuilder().orderDesc(SearchHistoryDao.Properties.insertTime).limit(10).list();
	}

	protected void reloadHistory() {
		listItems.clear();
		for (SearchHistory history : loadHistory()) {
			listItems.addItem(new SearchListItem(history, this));
		}
		// The action row is hidden when there is no history to act on.
		actionLayout.setVisibility(listItems.count() > 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates its own layout without a parent rather than calling super.createView.
		View view = inflater.inflate(R.layout.search_layout, null);
		int backgroundResource = AppContext.getInstance().getColorScheme().getHeaderBackground();
		// Zero means the scheme gives no header background, so the title keeps the layout's color.
		if (backgroundResource != 0) {
			view.findViewById(R.id.title).setBackgroundColor(ResourceUtil.getColor(backgroundResource));
		}
		actionLayout = view.findViewById(R.id.action_layout);
		searchView = ((SearchView) view.findViewById(R.id.search_history));
		view.findViewById(R.id.delete_all).setOnClickListener(this);
		view.findViewById(R.id.cancelButton).setOnClickListener(this);
		final SearchManager sm = SystemServices.getSearchManager();
		final InputMethodManager imm = SystemServices.getInputMethodManager();

		searchView.setSearchableInfo(sm.getSearchableInfo(activity.getComponentName()));
		searchView.setLayoutParams(new ActionMenuView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		searchView.setQueryHint(searchCallback.loadValue());
		SearchView.SearchAutoComplete text = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
		// Suggestions start after a single typed character.
		text.setThreshold(1);
		text.setTextColor(activity.getResources().getColor(R.color.white_snow));
		searchView.onActionViewExpanded();
		// Shows the caller's current query in the expanded field; false keeps it from being
		// submitted.
		searchView.setQuery(searchCallback.getValue(), false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String newText) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				// Only a changed query is applied and recorded in the history
				if (!newText.equals(searchCallback.getValue())) {
					searchCallback.assignValue(newText);
					SearchHistory searchHistory = new SearchHistory();
					searchHistory.type = "0";
					searchHistory.key = newText;
					searchHistory.InsertTime = DateUtils.formatNow(DateUtils.dateTimeFormat);
					searchHistory.save();
				}
				// Submitting always leaves the screen, whether or not the query changed.
				activity.onBackPressed();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				reloadHistory();
				return false;
			}
		});
		ImageView closeBtn = (ImageView) searchView.findViewById(R.id.search_close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the text without submitting; the change reaches onQueryTextChange, which
				// reloads the history.
				searchView.setQuery("", false);
			}
		});
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		return view;
	}

	@Override
	public void onDetach() {
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		super.onDetach();
	}

	@Override
	protected void setListDivider(ListView listView) {}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		l.setVisibility(View.GONE);
		// The tapped history row's key becomes the new query before the screen closes.
		SearchListItem item = ((SearchListItem) l.getItemAtPosition(position));
		SearchHistory history = item.getData();
		searchCallback.assignValue(history.key);
		activity.onBackPressed();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		reloadHistory();
		// History is read synchronously, so the post-access step runs right away instead of
		// waiting for a callback.
		onPostDataAccess();
	}

	@Override
	public void onClick(View v) {
		// Cancel sets the query to an empty string and leaves. delete_all wipes every stored
		// history row, and any other view using this listener, such as rows built with it, only
		// reloads the list.
		if (v.getId() == R.id.cancelButton) {
			searchCallback.assignValue("");
			activity.onBackPressed();
			return;
		}
		if (v.getId() == R.id.delete_all) {
			DaoCache.getInstance().getDao(new SearchHistory()).deleteAll();
		}
		reloadHistory();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Drops every menu item the superclass added, so the search screen shows no options.
		menu.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((AppCompatActivity) getActivity()).getSupportActionBar().hide();
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
