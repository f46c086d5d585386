/*
 * Keeps a shared list of business places, loads entries through DataAccessObject and maps branch
 * ids to names. loadData stores the caller's listener and calls get(this), so this list is both
 * the loader and the callback target. On its own successful load it marks itself loaded and
 * notifies that listener; failures are forwarded to the listener as well. clear resets the loaded
 * flag so a later loadData starts over.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;

/**
 * List of business places (branches), starting with an empty entry.
 */
public class BusinessPlaceList extends BaseBusinessObjectList<BusinessPlace> implements DataAccessListener, DataLoadable {
	private DataAccessListener listener = null;

	private static BusinessPlaceList mInstance;
	private boolean isDataLoaded = false;
	
	public BusinessPlaceList(){
		super();
	}

	/**
	 * Creates the shared list on the first call and seeds it with one entry whose id and name are
	 * empty strings. The constructor stays public, so separate lists can also be created outside
	 * this shared instance.
	 */
	public static BusinessPlaceList getInstance(){
		if(mInstance == null){
			mInstance =  new BusinessPlaceList();
			BusinessPlace bp = new BusinessPlace();
			bp.bplID = "";
			bp.bplName = "";
			mInstance.add(bp);
		}
		return  mInstance;
	}
	
	/**
	 * Returns the name of the first entry whose id equals code. A null or empty code returns an
	 * empty string before scanning, so the seeded empty entry never matches, and an unknown code
	 * also returns an empty string.
	 */
	public String getBONameByCode(String code){
		String resultName = "";
		if(TextUtils.isEmpty(code))
			return resultName;
		
		for(BusinessPlace bo: mCollection){
			if(bo.bplID.equals(code)){
				resultName = bo.bplName;
				break;
			}
		}
		
		return resultName;
	}
	
	public Object getData() {
		return mCollection;
	}

	@Override
	public Class<? extends DataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}

	@Override
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	@Override
	public void clear() {
		super.clear();
		isDataLoaded = false;
	}

	/**
	 * Load data
	 * 
	 * @param listener
	 *            Listener for Data Access.
	 */
	@Override
	public void loadData(DataAccessListener listener) {
		this.listener = listener;
		this.get(this);
	}

	@Override
	public void onDataAccessFailed(CancellableDataAccess dataAccess,
			Throwable e) {
		// listener is whatever loadData last stored, so loadData must run before any callback
		// arrives.
		listener.onDataAccessFailed(dataAccess, e);
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
		// Callbacks for any other data access are ignored, so only this list's own load sets the
		// flag and notifies the listener.
		if (dataAccess == this) {
			isDataLoaded = true;
			listener.onDataAccessSuccess(this);
		}
	}

	@Override
	public void onPostDataAccess() {

	}

	@Override
	public void onPostDataAccess(CancellableDataAccess dataAccess) {

	}

	@Override
	public void onPreDataAccess() {

	}

	@Override
	public void onPreDataAccess(CancellableDataAccess dataAccess) {

	}

}
