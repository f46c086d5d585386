/*
 * Carries only a draft's DocEntry value, held as a string.
 */
package b1.mobile.mbo.approval;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DraftAddToDocument extends BaseBusinessObject {

	@BaseApi.ApiMeta(name = "DocEntry")
	public String docEntry;
}
