/*
 * Holds one section of a layout: its ordered cells, a section type, a reorder flag and a list
 * binding value, written out as a Section XML element whose children include each cell's own Cell
 * element.
 */
package app.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class FragmentSection implements Serializable
{
	public static final String	LIST_SECTION_UDFS	= "udfs";
	private ArrayList<FragmentCell> fragmentCells		= new ArrayList<FragmentCell>();
	/**
	 * Defaults to None, which serialize does not write.
	 */
	private SectionType				sectionType			= SectionType.None;
	private String					reorder;
	private String					listBindValue;

	public void addCell(FragmentCell cell)
	{
		fragmentCells.add(cell);
	}

	public ArrayList<FragmentCell> getFragmentCells()
	{
		return fragmentCells;
	}

	public String getListBindValue()
	{
		return listBindValue;
	}

	public SectionType getSectionType()
	{
		return sectionType;
	}

	public boolean isReorder()
	{
		// Compares with "1" ignoring case; null or any other text means no reordering.
		return reorder != null && reorder.equalsIgnoreCase("1");
	}

	public void setFragmentCells(ArrayList<FragmentCell> fragmentCells)
	{
		this.fragmentCells = fragmentCells;
	}

	public void setListBindValue(String listBindValue)
	{
		this.listBindValue = listBindValue;
	}

	public void setReorder(String reorder)
	{
		this.reorder = reorder;
	}

	public void setSectionType(SectionType sectionType)
	{
		this.sectionType = sectionType;
	}

	/**
	 * Children are written in this order: Reorder, Type, ListBindValue, then the cells in list
	 * order.
	 */
	public void serialize(XmlSerializer xmlSerializer) throws IOException
	{
		xmlSerializer.startTag(null, "Section");
		if (!StringUtils.isEmpty(reorder))
		{
			xmlSerializer.startTag(null, "Reorder");
			xmlSerializer.text(reorder.toString());
			xmlSerializer.endTag(null, "Reorder");
		}

		// Only Section_List is written as a Type tag; None produces no tag.
		if (sectionType != null && sectionType.toString().equals(SectionType.Section_List.toString()))
		{
			xmlSerializer.startTag(null, "Type");
			xmlSerializer.text(sectionType.toString());
			xmlSerializer.endTag(null, "Type");
		}

		if (!StringUtils.isEmpty(listBindValue))
		{
			xmlSerializer.startTag(null, "ListBindValue");
			xmlSerializer.text(listBindValue);
			xmlSerializer.endTag(null, "ListBindValue");
		}

		for (FragmentCell cell : fragmentCells)
		{
			cell.serialize(xmlSerializer);
		}

		xmlSerializer.endTag(null, "Section");
	}

	public static enum SectionType
	{
		Section_List, None
	}
}
