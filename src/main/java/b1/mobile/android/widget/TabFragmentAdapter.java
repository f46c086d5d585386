/*
 * Pager adapter over a caller-supplied list of title/fragment pairs, kept as given. The count is
 * the list size, and position n returns the n-th pair's fragment as the page and its key as the
 * page title.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.view.PagerAdapterBase;

import java.util.AbstractMap;
import java.util.List;

public class TabFragmentAdapter extends PagerAdapterBase {
	private List<AbstractMap.SimpleEntry<String, Fragment>> tabs;

	public TabFragmentAdapter(androidx.fragment.app.FragmentManager fm, List<AbstractMap.SimpleEntry<String, Fragment>> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		return tabs.get(position).getValue();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.tabs.get(position).getKey();
	}
}
