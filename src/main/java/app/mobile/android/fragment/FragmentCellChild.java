package app.mobile.android.fragment;

import java.io.Serializable;

/**
 * ActChild of a cell: the business object a cell action opens and the layout XML it uses.
 */
public class FragmentCellChild implements Serializable
{
	private String boName;
	private String childXMLName;

	public FragmentCellChild(String boName, String childXMLName)
	{
		this.boName = boName;
		this.childXMLName = childXMLName;
	}

	public String getBOName()
	{
		return boName;
	}

	public String getChildXMLName()
	{
		return childXMLName;
	}
}
