/*
 * Supplies a shared, lazily created list of modules that starts with the sales-orders and
 * ticket-details entries, using resource texts and resId 0. init rebuilds those defaults, and
 * setData replaces them with a caller's list. Loading is a no-op reported as done.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleList extends BaseBusinessObjectList<Module> implements DataLoadable 
{
	private static ModuleList mSingleton = null;

	private boolean isDataLoaded = true;
	
	public static ModuleList getInstance() 
	{
		if(mSingleton == null)
		{
			mSingleton = new ModuleList();
		}
		return mSingleton;
	}
	
	/**
	 * The constructor is public, so callers can create separate instances besides the one
	 * getInstance returns. Each new instance starts with the defaults.
	 */
	public ModuleList()
	{
		init();
	}
	
	public Object getData() 
	{
		return this.mCollection;
	}
	
	/**
	 * Clearing first means a repeated init resets the list to exactly the two defaults instead of
	 * appending duplicates.
	 */
	public void init()
	{
		mCollection.clear();
		List<Module> list = new ArrayList<Module>();
		
		list.add(new Module(ResourceUtil.getStringById(R.string.SALES_ORDERS), 0));
		list.add(new Module(ResourceUtil.getStringById(R.string.TICKET_DETAILS), 0));
		mCollection.addAll(list);
	}
	
	public void setData(List<Module> moduleList)
	{
		this.mCollection.clear();
		this.mCollection.addAll(moduleList);
	}
	
	@Override
	public boolean isDataLoaded() {
		return this.isDataLoaded;
	}
	
	@Override
	public void loadData(DataAccessListener listener) {
	}
}
