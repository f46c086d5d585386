/*
 * Shows one stored search-history entry as a row with a clear control. prepareView writes the
 * entry's key into the title and tags the clear layout with the entry. Tapping that layout deletes
 * the entry through the DAO cache and then passes the tapped view to the listener given at
 * construction.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.mbo.SearchHistory;

public class SearchListItem extends GroupListItem<SearchHistory> {
    public static final int LAYOUT = R.layout.search_item;
    private View.OnClickListener listener;

    public SearchListItem(SearchHistory searchHistory, View.OnClickListener listener) {
        super(searchHistory, LAYOUT);
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        final SearchHistory history = getData();
        TextView title = (TextView) v.findViewById(R.id.title);
        ImageView clear = (ImageView) v.findViewById(R.id.clear);
        View clearLayout = v.findViewById(R.id.clear_layout);
        title.setText(history.getKey());
        // The click handler reads the entry back from this tag, and the view passed on to the
        // listener carries the same tag.
        clearLayout.setTag(history);
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory item = (SearchHistory) v.getTag();
                DaoCache.getInstance().getDao(item).delete(item);
                listener.onClick(v);
            }
        });
    }
}
