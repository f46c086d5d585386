/*
 * Keeps a single TicketList loaded from local SQLite storage and trims it to offline-edited
 * service calls. loadTickets stores the caller's listener and starts the load with this object as
 * the listener. On success the cache marks itself loaded, drops calls not edited offline, and then
 * forwards to the caller; failures are forwarded unchanged. The remaining methods remove calls by
 * key, flag upload failures and rebuild schedulings.
 */
package b1.mobile.mbo.service;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.ListUtils;

import java.util.ArrayList;

public class TicketListCache implements DataAccessListener{

	private static class SingletonHolder {
		/**
		 * The holder class creates the instance on the first getInstance call; the public
		 * constructor still allows separate instances.
		 */
		private static final TicketListCache instance = new TicketListCache();
	}

	private TicketList ticketList;
	private DataAccessListener callback;
	private boolean dataLoaded;
	
	public TicketListCache(){
		ticketList = new TicketList();
		dataLoaded = false;
	}
	
	/**
	 * Removes entries that were not edited offline.
	 */
	private void removeNotEdited(){
		// Walks backwards so that each removal cannot shift an index not yet visited.
		for(int i = ticketList.size() - 1; i >= 0; i--){
			if(!ticketList.get(i).isOfflineEdited()){
				ticketList.remove(i);
			}
		}
	}
	
	public static TicketListCache getInstance(){
		return SingletonHolder.instance;
	}

	public void loadTickets(DataAccessListener callback){
		// Only one listener is kept; a second load started before the first ends replaces it.
		this.callback = callback;
		ticketList.setIsGetFromSQLite(true);
		ticketList.get(this);
	}

	public void removeByKey(String key) {
		for (int i = ticketList.size() - 1; i >= 0; i--) {
			if (key.equals(ticketList.get(i).getKeyValue())) {
				ticketList.remove(i);
			}
		}
	}
	
	public TicketList getTicketList(){
		return ticketList;
	}
	
	public void markFailedToUpload(String key){
		for(ServiceCall ticket : ticketList){
			if(ticket.getKeyValue().equals(key)){
				// Each matching ticket is flagged and saved at once, so the flag is written to
				// storage.
				ticket.setFailToBeUploaded(true);
				ticket.save();
			}
		}
	}

	public boolean hasTickets() {
		return ListUtils.isNotEmpty(ticketList);
	}
	
	public ArrayList<Scheduling> getSchedulings(){
		// Rebuilt first because getSchedulings rebuilds only when its list is empty and would
		// otherwise return stale entries.
		ticketList.initScheduling();
		return ticketList.getSchedulings();
	}
	
	@Override
	public void onDataAccessFailed(CancellableDataAccess businessObject,
			Throwable exception) {
		// callback is set only by loadTickets, so this requires a load to have started.
		callback.onDataAccessFailed(businessObject, exception);
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess businessObject) {
		dataLoaded = true;
		// Trimming happens before the caller is told, so the caller sees only offline-edited
		// calls.
		removeNotEdited();
		callback.onDataAccessSuccess(businessObject);
	}

	@Override
	public void onPostDataAccess() {
		
	}

	@Override
	public void onPostDataAccess(CancellableDataAccess businessObject) {

	}

	@Override
	public void onPreDataAccess() {
		
	}

	@Override
	public void onPreDataAccess(CancellableDataAccess businessObject) {

	}
}
