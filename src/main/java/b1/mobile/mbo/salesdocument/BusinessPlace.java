/*
 * Represents a branch read from the BPLID, BPLName and VATRegNum properties. It is keyed by bplID
 * and displayed as "name - VAT number", or as the name alone when no VAT number is set.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Business place (branch) of a document.
 */
public class BusinessPlace extends BaseBusinessObject {
	@BaseApi.ApiMeta(name = "BPLID")
	public String bplID;
	
	@BaseApi.ApiMeta(name = "BPLName")
	public String bplName;
	
	@BaseApi.ApiMeta(name = "VATRegNum")
	public String vatRegNum;
	
	@Override
	public String getKeyValue() {
		return bplID;
	}
	
	@Override
	public String toString() {
		if(vatRegNum != null)
			return bplName+" - "+vatRegNum;
		else
			return bplName;
	}

}
