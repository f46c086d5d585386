/*
 * Adapts a list-item collection to Android's BaseAdapter. Every count, item, id, view-type and
 * enabled query is forwarded to the held collection, and getView lets the item at each position
 * inflate and fill its own row view. setCollection swaps the source, and the adapter holds no
 * other state.
 */
package b1.mobile.android.widget.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class GenericListAdapter extends BaseAdapter {

    /**
     * Every adapter query reads this collection without a null check, so it must be set before the
     * list asks for rows.
     */
    protected IGenericListItemCollection<IGenericListItem> adapterCollection;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public GenericListAdapter(IGenericListItemCollection collection) {
        this.adapterCollection = collection;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setCollection(IGenericListItemCollection collection) {
        this.adapterCollection = collection;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapterCollection.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return adapterCollection.count();
    }

    @Override
    public Object getItem(int position) {
        return adapterCollection.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapterCollection.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapterCollection.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only when the list supplies none does the item
        // inflate its own layout, so view types must keep items with different layouts from
        // sharing rows.
        if (convertView == null) {
            convertView = adapterCollection.getItem(position).getLayoutView();
        }
        // The item fills the view on every call, whether the view is new or recycled, so the row
        // never shows state left over from another item.
        IGenericListItem listItem = adapterCollection.getItem(position);
        listItem.prepareView(convertView);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return adapterCollection.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapterCollection.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapterCollection.isItemEnabled(position);
    }

}
