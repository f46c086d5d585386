/*
 * Maps one employee record from the server. EmployeeID serves as its key, and the display text is
 * built from the last and first name.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class EmployeeInfo extends BaseBusinessObject{
	@BaseApi.ApiMeta(name = "ApplicationUserID")
	public String ApplicationUserID;
	
	@BaseApi.ApiMeta(name = "EmployeeID")
	public String EmployeeID;
	
	@BaseApi.ApiMeta(name = "FirstName")
	public String FirstName;
	
	@BaseApi.ApiMeta(name = "LastName")
	public String LastName;
	
	@BaseApi.ApiMeta(name = "SalesPersonCode")
	public String SalesPersonCode;


	/**
	 * Null names count as empty, and trim drops the joining space when one name is missing; for
	 * example, LastName "X" with no FirstName gives "X", not "X ".
	 */
	@Override
	public String toString(){
		return (((LastName != null) ? LastName : "") + " " + ((FirstName != null) ? FirstName : "")).trim();
	}
	
	@Override
	public String getKeyValue(){
		return EmployeeID;
	}
	
}
