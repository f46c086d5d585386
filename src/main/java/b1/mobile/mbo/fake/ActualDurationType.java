/*
 * Pairs a duration-type key with a display text: getKeyValue returns the key and toString returns
 * the text, so lists show the description.
 */
package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObject;

public class ActualDurationType extends BaseBusinessObject
{
	public String type;
	public String description;
	
	public ActualDurationType(String type,String description)
	{
		this.type = type;
		this.description = description;	
	}
	
	@Override
	public String getKeyValue() {
		return type;
	}
	
	@Override
	public String toString() {
		return description;
	}
}
