/*
 * Models a whole detail layout as an optional header and ordered segments, plus root-level
 * version, type, title and segment type, and saves it as a UTF-8 XML document. save writes the
 * Root element and its simple fields, then serialize appends the header and each segment through
 * their own serialize methods. isModified is an in-memory flag only and is never written.
 */
package app.mobile.android.fragment;

import android.util.Xml;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class FragmentDetail implements Serializable
{

	private ArrayList<FragmentSegment> segments			= new ArrayList<FragmentSegment>();
	private FragmentHeader			header;
	private boolean					isModified		= false;
	private String					rootVersion;
	private String					type;
	private String					title;
	private String					segmentType;

	public FragmentDetail()
	{

	}

	public void addSegment(FragmentSegment fragmentSegment)
	{
		segments.add(fragmentSegment);
	}

	public FragmentHeader getHeader()
	{
		return header;
	}

	public String getRootVersion()
	{
		return rootVersion;
	}

	public String getSegmentType()
	{
		return segmentType;
	}

	public ArrayList<FragmentSegment> getSegments()
	{
		return segments;
	}

	public String getTitle()
	{
		return title;
	}


    public String getType() {
        return type;
    }

    public boolean isModified()
	{
		return isModified;
	}

	/**
	 * Writes the whole standalone document, then flushes and closes out, so the caller cannot
	 * reuse the stream afterwards. Empty fields produce no tag.
	 */
	public void save(OutputStream out) throws IOException
	{
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.startTag(null, "Root");

		if(!StringUtils.isEmpty(rootVersion))
			serializer.attribute(null, "version", rootVersion);

		if (!StringUtils.isEmpty(type))
		{
			serializer.startTag(null, "Type");
			serializer.text(type);
			serializer.endTag(null, "Type");
		}

		if (!StringUtils.isEmpty(title))
		{
			serializer.startTag(null, "Title");
			serializer.text(title);
			serializer.endTag(null, "Title");
		}

		if (!StringUtils.isEmpty(segmentType))
		{
			serializer.startTag(null, "SegmentType");
			serializer.text(segmentType);
			serializer.endTag(null, "SegmentType");
		}

		// The header and segments follow the simple fields inside Root.
		serialize(serializer);
		serializer.endTag(null, "Root");
		serializer.endDocument();
		out.flush();
		out.close();
	}

	public void serialize(XmlSerializer xmlSerializer) throws IOException
	{
		if (header != null)
		{
			header.serialize(xmlSerializer);
		}

		// Segments are written in list order; setSegments replaces the list object itself.
		for (FragmentSegment segment : segments)
		{
			segment.serialize(xmlSerializer);
		}
	}

	public void setHeader(FragmentHeader header)
	{
		this.header = header;
	}

	public void setModified(boolean isModified)
	{
		this.isModified = isModified;
	}

	public void setRootVersion(String rootVersion)
	{
		this.rootVersion = rootVersion;
	}

	public void setSegmentType(String segmentType)
	{
		this.segmentType = segmentType;
	}

	public void setSegments(ArrayList<FragmentSegment> segments)
	{
		this.segments = segments;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
