/*
 * Names a module entry with a resource id. The name serves as both the key and the display text,
 * and getReadDataAccessClass returns null.
 */
package b1.mobile.mbo.fake;

import app.mobile.dao.access.DataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Module extends BaseBusinessObject
{
	public String name;
	public int resId;
	
	public Module(String name, int resId)
	{
		this.name = name;
		this.resId = resId;
	}
	
	@Override
	public String getKeyValue() {
		return name;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public Class<? extends DataAccess> getReadDataAccessClass() {
		return null;
	}
}
