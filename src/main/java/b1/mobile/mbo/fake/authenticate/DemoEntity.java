/*
 * The key is the string resource named by serverName, not serverName itself.
 */
package b1.mobile.mbo.fake.authenticate;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceUtil;

public class DemoEntity extends BaseBusinessObject {
	public String serverName;

	@Override
	public String getKeyValue() {
		return ResourceUtil.getStringByName(this.serverName);
	}
}
