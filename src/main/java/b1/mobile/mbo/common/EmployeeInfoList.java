/*
 * Shared cached list of EmployeeInfo entries, reached through getInstance(). After each JSON load
 * it inserts a "no owner" placeholder with an empty EmployeeID at index 0, so the list starts with
 * that option. getEmployeeNameByCode maps an ID back to the display name.
 */
package b1.mobile.mbo.common;

import b1.service.mobile.android.R;
import b1.mobile.mbo.base.CachedBusinessObjectList;
import app.mobile.util.ResourceUtil;

import org.json.JSONException;

public class EmployeeInfoList extends CachedBusinessObjectList<EmployeeInfo> {
	private static EmployeeInfoList mInstance;

	public static EmployeeInfoList getInstance() {
		if (mInstance == null) {
			mInstance = new EmployeeInfoList();
		}
		return mInstance;
	}

	private EmployeeInfoList() {

	}

	/**
	 * Because the ID is empty and FirstName is null, getEmployeeNameByCode("") returns just the
	 * localized NO_OWNER text.
	 */
	public EmployeeInfo createNoOwnerInfor() {
		EmployeeInfo owner = new EmployeeInfo();
		owner.EmployeeID = "";
		owner.LastName = ResourceUtil.getStringById(R.string.NO_OWNER);
		return owner;
	}

	@Override
	public void deserializeFromJSON(Object obj) throws JSONException {
		super.deserializeFromJSON(obj);
		mCollection.add(0, createNoOwnerInfor());
	}
	
	/**
	 * Linear scan that returns the display name of the first entry whose EmployeeID equals code,
	 * or null when nothing matches.
	 */
	public String getEmployeeNameByCode(String code){
		for (int i = 0; i < this.size(); i++) {
			EmployeeInfo info = this.get(i);
			if (info.EmployeeID.toString().equals(code)) {
				return info.toString();
			}
		}
		return null;
	}
}
