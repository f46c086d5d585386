/*
 * Holds list rows, including section header rows, and keeps them ordered by index key as items are
 * added. addItem inserts each item before the first row whose key sorts after it, or before it
 * when the order is descending. When the item's key title has not been seen yet, a new header row
 * goes directly in front of it, and titleArray records the titles that already have a header.
 * Every insertion goes through addToList, which registers the row's view type, points the row back
 * at this collection and marks the collection dirty. setDirty also nulls sections, so subclasses
 * rebuild their section data on next use.
 */
package app.mobile.android.widget.indexedlist;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.IndexMap;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.util.ResourceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IndexedListItemCollection<T extends IndexedListItem> implements IGenericListItemCollection<T>
{
	protected LinkedList<T> list = new LinkedList<T>();
	protected List<String> titleArray = new ArrayList<String>();

	/**
	 * Filled by subclasses such as the alpha collection and discarded by setDirty.
	 */
	String[] sections = null;
	Map<String, Integer> sectionIndexer = null;
	IndexMap viewTypeMap = new IndexMap();
	boolean isDirty = false;
	// Default order is ascend
	private boolean	 ascend = true;
	//Default show section header
	private boolean showHeader = true;
	
	/**
	 * With headers shown, the item must return a non-null index key, because toString on a null
	 * key throws NullPointerException. With headers off, items are simply appended unsorted.
	 */
	@Override
	public void addItem(T item) 
	{
		if (showHeader)
		{
			IndexedListSectionHeader header = null;
			String title = item.getIndexKey().toString();
			if (!titleArray.contains(title))
			{
				header = getIndexedListSectionHeader(item);
				titleArray.add(title);
			}

			// Example, ascending: for [header A, Ann, header C, Cat], adding Bob (key B) first
			// finds B < C at index 2. Bob is inserted there, then header B at the same index,
			// giving [header A, Ann, header B, Bob, header C, Cat].
			boolean sort = false;
			for (int i = 0; i < list.size(); i++) 
			{
	            IndexedListItem temp = list.get(i);
	            if (ascend) 
	            {
	                // The strict comparison puts an item whose key equals existing rows after
	                // those rows, before the first row with a greater key.
	                if (item.getIndexKey().compareTo(temp.getIndexKey()) < 0) 
	                {
	                    addToList(i, item);
	                    // The header is inserted at the same index after the item, which pushes
	                    // the item down one place, so the header lands directly in front of it.
	                    if (header != null)	addToList(i, (T) header);
	                    sort = true;
	                    break;
	                }
	            } 
	            else 
	            {
	                if (item.getIndexKey().compareTo(temp.getIndexKey()) > 0) 
	                {
	                    addToList(i, item);
	                    if (header != null)	addToList(i, (T) header);
	                    sort = true;
	                    break;
	                }
	            }
	        }
			if (sort) {
	            return;
	        }
			if (header != null) 
			{
				// The first-section mark is set only for a header appended to an empty list;
				// headers placed inside the loop above never receive it.
				if (list.isEmpty())
				{
					header.setFirstSection();
				}
				addToList((T) header);
			}
		}
		addToList(item);
	}

	/**
	 * Appends a header row at the end without sorting and without recording its title in
	 * titleArray.
	 */
	public void addSectionHeader(String headerTitle)
	{
		addToList((T) new IndexedListSectionHeader(headerTitle));
	}

	protected void addToList(int position, T item) 
	{
		list.add(position, item);
		viewTypeMap.registerId(item.getViewType());
		// The double cast through the raw type lets this typed collection be passed where the item
		// expects a collection of IGenericListItem.
		item.setCollectionWeakReference((IGenericListItemCollection<IGenericListItem>) (IGenericListItemCollection) this);
		setDirty();
	}

	public void addToList(T item) 
	{
		list.add(item);
		viewTypeMap.registerId(item.getViewType());

		item.setCollectionWeakReference((IGenericListItemCollection<IGenericListItem>) (IGenericListItemCollection) this);
		setDirty();
	}

	public void addViewType(int viewTypeId)
    {
        viewTypeMap.registerId(viewTypeId);
    }

	@Override
	public boolean areAllItemsEnabled() 
	{
		return false;
	}

	@Override
	public void clear() 
	{
		list.clear();
		titleArray.clear();
		setDirty();
	}

	@Override
	public int count() 
	{
		return list.size();
	}

	/**
	 * The header reuses the item's own key object, so during sorting it compares equal to its
	 * items.
	 */
	public IndexedListSectionHeader getIndexedListSectionHeader(T item) 
	{
		Comparable key= item.getIndexKey();
		return new IndexedListSectionHeader(key);	
	}

	@Override
	public T getItem(int arg0) 
	{
		// Returns null only when the list is empty; an out-of-range position on a non-empty list
		// throws from LinkedList.get.
		return !isEmpty() ? list.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return 0;
	}

	@Override
	public int getItemViewType(int position) 
	{
		// Translates the row's layout-based view type into the index that viewTypeMap assigned to
		// it when the row was added.
		return viewTypeMap.getIndex(getItem(position).getViewType());
	}

	@Override
	public int getViewTypeCount() 
	{
		return viewTypeMap.getCount();
	}

	@Override
	public boolean hasDivider() 
	{
		return false;
	}

	@Override
	public int indexOf(Object object) 
	{
		return list.indexOf(object);
	}

	@Override
	public boolean isDirty() 
	{
		return isDirty;
	}

	@Override
	public boolean isEmpty() 
	{
		return list.isEmpty();
	}

	@Override
	public boolean isItemEnabled(int position) 
	{
		return !isEmpty() ? getItem(position).isEnabled() : false;
	}

	public boolean isShowHeader() { return showHeader; }

	@Override
	public void removeItem(T item) 
	{
		list.remove(item);
		setDirty();
	}

	@Override
	public void resetDirty() 
	{
		isDirty = false;	
	}
	
	public void setAscend(boolean ascend) 
	{
		this.ascend = ascend;
	}

	@Override
	public void setDirty() 
	{
		isDirty = true;
		// Nulling sections triggers the lazy rebuild in subclass indexers on their next call.
		sections  = null;
	}

	public void setShowHeader(boolean isShoweHeader) { this.showHeader = isShoweHeader; }

	/**
	 * Header rows are created disabled, and their index key is their own data, so they sort
	 * alongside the items of their section.
	 */
	public static class IndexedListSectionHeader extends IndexedListItem<Comparable>
	{
		public static final int LAYOUT = R.layout.section_header;

		private boolean isFirstSection = false;
		public IndexedListSectionHeader(Comparable title) 
		{
			super(title, LAYOUT, false);
		}
		
		public IndexedListSectionHeader(Comparable title, int layout) 
		{
			super(title, layout, false);
		}

		@Override
		public Comparable getIndexKey()
		{
			return getData();
		}

		public void setFirstSection()
		{
			isFirstSection = true;
		}

		public boolean isFirstSection()
        {
            return isFirstSection;
        }

		@Override
		public boolean isInteractive() { return false; }
		
		@Override
		public void prepareView(View view) 
        {
			super.prepareView(view);
			TextView textView = (TextView)view.findViewById(R.id.listViewSectionHeader);
			if (textView != null)
			{
				textView.setText(getData().toString());
			}
			AppContext app = AppContext.getInstance();
            int titleBgColor = app.getColorScheme().getBackgroundColor();
            // 0 means no background color is defined
            if (titleBgColor != 0)
            {
                int backgroundColor = ResourceUtil.getColor(titleBgColor);
                view.setBackgroundColor(backgroundColor);
            }
        }
	}
}
