/*
 * Groups list rows into letter sections for fast scrolling, acting as the SectionIndexer of an
 * indexed list. getInitialLetter turns text into one uppercase initial: it uses a pinyin lookup
 * for the first character when the lookup has an entry, and '#' for null or blank text.
 * buildAlphaIndexer scans the inherited list once and records each distinct index-key string with
 * the position of its first row. The three SectionIndexer methods rebuild that data lazily
 * whenever sections is null, which setDirty in the base collection causes after each add, remove
 * or clear.
 */
package app.mobile.android.widget.indexedlist;

import android.widget.SectionIndexer;

import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.util.PinyinDictionary;
import app.mobile.util.StringUtils;

import java.util.LinkedHashMap;

public class AlphaIndexedListItemCollection<T extends IndexedListItem> extends IndexedListItemCollection<T>
		implements SectionIndexer, IGenericListItemCollection<T>
{

	/**
	 * Example: " bob " trims to "bob", and if the dictionary has no pinyin for 'b' the result is
	 * 'B'.
	 */
	public static Character getInitialLetter(String str)
	{
		Character initial = null;
		if (str != null)
		{
			str = str.trim();
		}
		if (StringUtils.isEmpty(str))
		{
			initial = '#';
		}
		else
		{
			Character first = str.charAt(0);
			Character pinyin;
			if ((pinyin = PinyinDictionary.getInstance().getPinyin(first)) != null)
			{
				initial = Character.toUpperCase(pinyin);
			}
			else
			{
				initial = (str.toUpperCase()).charAt(0);
			}
		}
		return initial;
	}

	/**
	 * Header rows are in the list too and carry the same key as their items, so each section maps
	 * to its header row. The LinkedHashMap keeps first-seen order, so sections follow list order.
	 * Example: [header A, Ann, header B, Bob] gives A→0 and B→2.
	 */
	void buildAlphaIndexer()
	{
		sectionIndexer = new LinkedHashMap<String, Integer>();
		String header = null;
		for (int i  = 0; i < list.size(); i++)
		{
			header = list.get(i).getIndexKey().toString();
			if (!sectionIndexer.containsKey(header))
			{
				sectionIndexer.put(header, new Integer(i));
			}
		}
  		sections = new String[sectionIndexer.size()];
		sectionIndexer.keySet().toArray(sections); 
	}
	
	@Override
	public int getPositionForSection(int section) 
	{
		if (sections == null) 
		{
			buildAlphaIndexer();
		}
		// Out-of-range section numbers are clamped to the nearest end instead of throwing.
		if (section >= sections.length) 
		{
			section = sections.length - 1;
		} 
		else if (section < 0) 
		{
			section = 0;
		}
		// if array is empty.
		if (sectionIndexer.size() == 0)
		{
			return 0;
		}
		return (sectionIndexer.get(sections[section])).intValue();
	}
	
	@Override
	public int getSectionForPosition(int position) 
	{
		if (sections == null) 
		{
			buildAlphaIndexer();
		}
		// Returns the section whose start equals position, otherwise the one whose start lies
		// closest below it. Example: with starts 0 and 2, position 3 gives distances 3 and 1, so
		// the result is 1. A position before every start keeps the default 0.
		int matchMin = Integer.MAX_VALUE;
		int secPos = 0;
		for (int i = 0; i < sections.length; ++i) {
			int p = sectionIndexer.get(sections[i]).intValue();
			if (p == position) {
				matchMin = 0;
				secPos = i;
				break;
			}
			if (p < position) {
				int distance = (position - p);
				if (distance < matchMin) {
					matchMin = distance;
					secPos = i;
				}
			}
		}
		return secPos;
	}

	@Override
	public Object[] getSections()
	{
		if (sections == null) 
		{
			buildAlphaIndexer();
		}
		return sections;
	}
	
	public static class AlphaIndexedListSectionHeader extends IndexedListSectionHeader 
	{
		AlphaIndexedListSectionHeader(Comparable title) 
		{
			super(title);
		}
	}
}
