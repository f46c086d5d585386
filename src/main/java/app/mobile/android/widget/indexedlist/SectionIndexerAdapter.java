/*
 * Exposes its collection's section data through the list adapter, so a list view can show a
 * section index. Each method casts the collection to SectionIndexer and delegates to it, so the
 * collection must implement SectionIndexer; otherwise the cast throws ClassCastException.
 */
package app.mobile.android.widget.indexedlist;

import android.widget.SectionIndexer;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

public class SectionIndexerAdapter extends GenericListAdapter implements SectionIndexer
{
	public SectionIndexerAdapter(IGenericListItemCollection collection)
	{
		super(collection);
	}
	
	@Override
	public int getPositionForSection(int section)
	{
		return ((SectionIndexer)adapterCollection).getPositionForSection(section);
	}
	
	@Override
	public int getSectionForPosition(int position)
	{
		return ((SectionIndexer)adapterCollection).getSectionForPosition(position);
	}
	
	@Override
	public Object[] getSections()
	{
		return ((SectionIndexer)adapterCollection).getSections();
	}
}
