/*
 * Adds an always-visible search item to an options menu. Clicking it opens a SearchFragment bound
 * to the given ValueHolder, unless the list fragment is still loading.
 */
package app.mobile.util;

import android.view.Menu;
import android.view.MenuItem;

import b1.service.mobile.android.R;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.common.SearchFragment;

public class SearchMenuHelper {
    private ValueHolder holder;

    public void bindSearchMenu(Menu menu, final DataAccessListFragment2 fragment, ValueHolder holder) {
        this.holder = holder;
        MenuItem searchItem = menu.add(0, 0, 0, android.R.string.search_go);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setIcon(R.drawable.icon_search);
        // The listener reads the holder field when clicked, so a later bindSearchMenu call with
        // another holder changes what an earlier item opens.
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (fragment.isLoading()) {
                    return false;
                }
                BaseMainActivity activity = (BaseMainActivity) fragment.getActivity();
                activity.showFragmentOrDialog(new SearchFragment(fragment.getActivity(), SearchMenuHelper.this.holder));
                // Both paths return false, so the click is never reported as consumed.
                return false;
            }
        });
    }

    public static abstract class ValueHolder {
        private String value = "";

        public abstract String loadValue();

        /**
         * Routes through setValue so that a subclass overriding setValue also handles assigned
         * values.
         */
        public void assignValue(String value) {
            setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
