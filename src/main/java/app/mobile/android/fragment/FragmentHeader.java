/*
 * Holds a layout header, made of an optional HeaderType and KVOs in the order they were added, and
 * writes it as XML. serialize opens a Header element and adds a HeaderType element holding the
 * enum's name only when a type is set. It then lets each KVO write itself inside, so with no type
 * and no KVOs the result is an empty Header element.
 */
package app.mobile.android.fragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Header of a fragment layout, written as a <Header> element with HeaderType and its KVOs.
 */
public class FragmentHeader implements Serializable
{
	private HeaderType headerType;
	private List<KVO> kvoList = new ArrayList<KVO>();

	public void setHeaderType(HeaderType headerType)
	{
		this.headerType = headerType;
	}

	public void addKVO(KVO kvo)
	{
		kvoList.add(kvo);
	}

	public void serialize(XmlSerializer xmlSerializer) throws IOException
	{
		xmlSerializer.startTag(null, "Header");
		if (headerType != null)
		{
			xmlSerializer.startTag(null, "HeaderType");
			xmlSerializer.text(headerType.toString());
			xmlSerializer.endTag(null, "HeaderType");
		}
		for (KVO kvo : kvoList)
		{
			kvo.serialize(xmlSerializer);
		}
		xmlSerializer.endTag(null, "Header");
	}

	public static enum HeaderType
	{
		None
	}
}
