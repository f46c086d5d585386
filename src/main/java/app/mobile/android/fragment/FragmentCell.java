/*
 * Holds one cell of a form layout: its cell and action types, title, placeholder flag, business
 * object name and an ordered list of key/value/observe entries, which serialize writes out as a
 * Cell XML element. isShowInCurrentLocation filters cells by the session locale against the
 * comma-separated localizations given to setLocalzations. The child, business object name and
 * localizations stay in memory only and are not written by serialize.
 */
package app.mobile.android.fragment;

import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class FragmentCell implements Serializable
{

	/**
	 * Kept in insertion order; serialize writes the entries in this order after the cell's own
	 * tags.
	 */
	private List<KVO>			kvoList				= new ArrayList<KVO>();
	private CellType			cellType;
	/**
	 * Defaults to Detail_Act_None, so an ActType tag is written unless this is set to null.
	 */
	private ActionType			actionType			= ActionType.Detail_Act_None;
	private FragmentCellChild	child;
	private String				title;
	/**
	 * Empty by default, which makes isNeed false and leaves out the Placeholder tag.
	 */
	private String				isNeed				= "";
	private String				boName;

	private HashSet<String>		localzations		= new HashSet<String>();

	public FragmentCell()
	{

	}

	public void addKVO(KVO kvo)
	{
		kvoList.add(kvo);
	}

	public ActionType getActionType()
	{
		return actionType;
	}

	public String getBOName()
	{
		return boName;
	}

	public CellType getCellType()
	{
		return cellType;
	}

	public List<KVO> getKVOList()
	{
		return kvoList;
	}

	public HashSet<String> getLocalzationst()
	{
		return localzations;
	}


    public String getTitle() {
        return title;
    }

    public boolean isNeed()
	{
		// Only the exact string "1" counts; "true" or " 1" give false.
		return isNeed.equals("1");
	}

	/**
	 * The cell is shown when the session has no locale or the cell lists no localizations;
	 * otherwise the locale must match an entry exactly. Example: localizations "en,de" with locale
	 * "de" gives true, and with "fr" gives false.
	 */
	public boolean isShowInCurrentLocation()
	{
		if (StringUtils.isEmpty(SessionSettings.getLocale()))
		{
			return true;
		}
		else
		{
			if (localzations.size() > 0)
			{
				if (localzations.contains(SessionSettings.getLocale()))
					return true;
			}
			else
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Tags are written in a fixed order: Placeholder, Title, CellType, ActType, then one KVO
	 * element per entry; empty or null values are skipped.
	 */
	public void serialize(XmlSerializer xmlSerializer) throws IOException
	{
		xmlSerializer.startTag(null, "Cell");

		if (!StringUtils.isEmpty(isNeed))
		{
			xmlSerializer.startTag(null, "Placeholder");
			xmlSerializer.text(isNeed.toString());
			xmlSerializer.endTag(null, "Placeholder");
		}

		if (!StringUtils.isEmpty(title))
		{
			xmlSerializer.startTag(null, "Title");
			xmlSerializer.text(title);
			xmlSerializer.endTag(null, "Title");
		}

		if (cellType != null)
		{
			xmlSerializer.startTag(null, "CellType");
			xmlSerializer.text(cellType.toString());
			xmlSerializer.endTag(null, "CellType");
		}

		if (actionType != null)
		{
			xmlSerializer.startTag(null, "ActType");
			xmlSerializer.text(actionType.toString());
			xmlSerializer.endTag(null, "ActType");
		}

		for (KVO kvo : getKVOList())
		{
			kvo.serialize(xmlSerializer);
		}

		xmlSerializer.endTag(null, "Cell");
	}

	public void setActionType(ActionType actionType)
	{
		this.actionType = actionType;
	}

	public void setBOName(String boName)
	{
		this.boName = boName;
	}

	public void setCellType(CellType cellType)
	{
		this.cellType = cellType;
	}

	public void setChild(FragmentCellChild child)
	{
		this.child = child;
	}

	public void setIsNeed(String isNeed)
	{
		this.isNeed = isNeed;
	}

	/**
	 * Replaces the previous set. The text is split on commas without trimming, so "en, de" stores
	 * "en" and " de". An empty string leaves the set empty, which shows the cell in every locale.
	 */
	public void setLocalzations(String localzationsString)
	{

		localzations.clear();

		if (!StringUtils.isEmpty(localzationsString))
		{
			String[] localization = localzationsString.split(",");
			if (localization != null)
			{
				localzations.addAll(Arrays.asList(localization));
			}

		}
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public static enum ActionType
	{
		SelectableList, MultiLineEdit, Datetime, Fragment, Special, Detail_Act_Detail, Detail_Act_Spec, Detail_Act_List, Detail_Act_None, Edit_Act_None, Edit_Act_String, Edit_Act_Date, Edit_Act_Number, Edit_Act_CFL, Edit_Act_UDF, Edit_Act_Spec;
	}

	public static enum CellType
	{
		Detail_SubValue, Detail_IconValue, Detail_Value, Detail_ImageTitle, Detail_ValueButton, Detail_Action, Edit_Value, Edit_Box, Edit_Title, None;
	}

	public static enum EnableMode
	{
		Add, Edit;
	}

	public static enum DataSource
	{
		List, DataCache;
	}
}
