package app.mobile.android.fragment;

import java.util.HashMap;

/**
 * Loads a page layout setting and stores all loaded layouts for later reuse
 * 
 */
public class FragmentDetailCache {

	private static FragmentDetailCache instance = new FragmentDetailCache();
	private FragmentDetailParser loader = new FragmentDetailParser();
	private HashMap<Integer, FragmentDetail> details = new HashMap<Integer, FragmentDetail>();

	public static FragmentDetailCache getInstance() {
		return instance;
	}

	/**
	 * Attempts to load the detail XML specified by the given resource ID
	 */
	public FragmentDetail getDetail(int rawResourceID) {
		// A failed load is stored as null too, so containsKey stays true and that resource is not
		// parsed again.
		if (details.containsKey(rawResourceID)) {
			return details.get(rawResourceID);
		}
		FragmentDetail detail = loader.loadDetail(rawResourceID);
		details.put(rawResourceID, detail);
		return detail;
	}
}
