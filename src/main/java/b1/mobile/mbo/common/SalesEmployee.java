/*
 * Maps one sales employee from the server, with code used as its key and name as its display text.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesEmployee extends BaseBusinessObject {
	@BaseApi.ApiMeta(name="SalesEmployeeCode")
	public String code;
	
	@BaseApi.ApiMeta(name="SalesEmployeeName")
	public String name;
	
	@Override
	public String getKeyValue() {
		return code;
	}
	
	public String toString() {
		return name;
	}

}
