/*
 * Holds one key, value and observe string triple and writes it as a KVO XML element with Key,
 * Value and Observe children, each left out when empty.
 */
package app.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlSerializer;

public class KVO implements Serializable
{

	private String key;
	private String value;
	private String observe;

	public KVO(String key, String value, String observe)
	{
		this.key = key;
		this.value = value;
		this.observe = observe;
	}

	public String getKey()
	{
		return key;
	}

	public String getObserve()
	{
		return observe;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Reads through the getters rather than the fields, so a subclass that overrides them changes
	 * what is written.
	 */
	public void serialize(XmlSerializer xmlSerializer) throws IOException
	{
		xmlSerializer.startTag(null, "KVO");

		if (!StringUtils.isEmpty(getKey()))
		{
			xmlSerializer.startTag(null, "Key");
			xmlSerializer.text(getKey());
			xmlSerializer.endTag(null, "Key");
		}

		if (!StringUtils.isEmpty(getValue()))
		{
			xmlSerializer.startTag(null, "Value");
			xmlSerializer.text(getValue());
			xmlSerializer.endTag(null, "Value");
		}

		if (!StringUtils.isEmpty(getObserve()))
		{
			xmlSerializer.startTag(null, "Observe");
			xmlSerializer.text(getObserve());
			xmlSerializer.endTag(null, "Observe");
		}

		xmlSerializer.endTag(null, "KVO");
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setObserve(String observe)
	{
		this.observe = observe;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

}
