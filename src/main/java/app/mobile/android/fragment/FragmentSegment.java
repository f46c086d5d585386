/*
 * Collects FragmentSection objects in add order and writes them, each through its own serialize,
 * inside one Segment element. getSections hands out the live list, so changes made through it show
 * in the next serialize.
 */
package app.mobile.android.fragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * One page of a fragment layout, written as a <Segment> element holding its sections.
 */
public class FragmentSegment implements Serializable
{
	private ArrayList<FragmentSection> sections = new ArrayList<FragmentSection>();

	public void addSection(FragmentSection section)
	{
		sections.add(section);
	}

	public ArrayList<FragmentSection> getSections()
	{
		return sections;
	}

	public void serialize(XmlSerializer xmlSerializer) throws IOException
	{
		xmlSerializer.startTag(null, "Segment");
		for (FragmentSection section : sections)
		{
			section.serialize(xmlSerializer);
		}
		xmlSerializer.endTag(null, "Segment");
	}
}
