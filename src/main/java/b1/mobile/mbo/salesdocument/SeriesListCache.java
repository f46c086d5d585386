/*
 * Caches four DocumentSeriesList objects in static fields, for orders, quotations, business
 * partners and deliveries, and fills them from the server. getInstance must run first, because
 * only its first call sets each list's Document parameter and the partner subtype. loadData starts
 * all four reads with this cache as their listener. Each success marks its list loaded, and the
 * cache becomes loaded once all four are. intiDefaultSeries copies a default series into a sales
 * document, or for a draft resolves its stored code to a name.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.base.CacheBusinessObject;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;

public class SeriesListCache extends CacheBusinessObject implements DataAccessListener {
	public static DocumentSeriesList orderSeriesList = new DocumentSeriesList();
	public static DocumentSeriesList quotationSeriesList = new DocumentSeriesList();
	public static DocumentSeriesList bpSeriesList = new DocumentSeriesList();// used by bp
	public static DocumentSeriesList deliverySeriesList = new DocumentSeriesList();

	public static SeriesListCache Instance = null;
	
	public static SeriesListCache getInstance(){
		if(Instance == null){
			Instance = new SeriesListCache();
			// The static lists are created without parameters, and they are set only here, once.
			orderSeriesList.Params.Document = "17";
			quotationSeriesList.Params.Document = "23";
			bpSeriesList.Params.Document = "2";
			bpSeriesList.Params.DocumentSubType = "C";
            deliverySeriesList.Params.Document = "15";
		}
		return Instance;
	}
	
	/**
	 * A document of any other type is left unchanged. So is an order, quotation or delivery whose
	 * list has no default series.
	 */
	public void intiDefaultSeries(BaseSalesDocument sboDocument) {
		if (sboDocument instanceof SalesOrder) {
			if (SeriesListCache.orderSeriesList.getDefaultSeries() == null) {
				return;
			}
			sboDocument.setSeriesName(SeriesListCache.orderSeriesList.getDefaultSeries().name);
			sboDocument.setSeries(SeriesListCache.orderSeriesList.getDefaultSeries().code);
		} else if (sboDocument instanceof SalesQuotation) {
			if (SeriesListCache.quotationSeriesList.getDefaultSeries() == null) {
				return;
			}
			sboDocument.setSeriesName(SeriesListCache.quotationSeriesList.getDefaultSeries().name);
			sboDocument.setSeries(SeriesListCache.quotationSeriesList.getDefaultSeries().code);
		} else if (sboDocument instanceof Draft) {
			// A draft keeps its existing series code and only gets the name. The name comes from
			// the quotation list when isQuotaionDraft is set and from the order list otherwise,
			// and an unknown code gives an empty name.
			Draft draft = ((Draft) sboDocument);
			DocumentSeriesList series = draft.isQuotaionDraft ? quotationSeriesList
					: SeriesListCache.orderSeriesList;
			sboDocument.setSeriesName(series.getSeriesNameByCode(draft.series));
		} else if (sboDocument instanceof Delivery) {
            if (SeriesListCache.deliverySeriesList.getDefaultSeries() == null) {
                return;
            }
            sboDocument.setSeriesName(SeriesListCache.deliverySeriesList.getDefaultSeries().name);
            sboDocument.setSeries(SeriesListCache.deliverySeriesList.getDefaultSeries().code);
        }
	}

	@Override
	public void loadData(DataAccessListener listener) {
		// The listener passed in is not used. Progress is reported through this object's own
		// callbacks instead.
		if (orderSeriesList != null && quotationSeriesList != null) {
			orderSeriesList.get(this);
			quotationSeriesList.get(this);
			bpSeriesList.get(this);
            deliverySeriesList.get(this);
		}
	}

	@Override
	public void onPreDataAccess() {
	}

	@Override
	public void onPreDataAccess(CancellableDataAccess dataAccess) {
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
		((DocumentSeriesList) dataAccess).setLoaded();

		// The reply that arrives last marks the cache loaded, whatever order the four replies come
		// in.
		if (orderSeriesList.isLoaded() && quotationSeriesList.isLoaded() && bpSeriesList.isLoaded() && deliverySeriesList.isLoaded()) {
			setLoaded();
		}
	}

	/**
	 * A failed read records nothing, so that list stays unloaded and the all-four check above
	 * cannot pass until it succeeds.
	 */
	@Override
	public void onDataAccessFailed(CancellableDataAccess dataAccess,
			Throwable error) {
	}

	@Override
	public void onPostDataAccess(CancellableDataAccess dataAccess) {
	}

	@Override
	public void onPostDataAccess() {
	}

}
