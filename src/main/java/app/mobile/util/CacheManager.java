/*
 * Clears and warms a group of singleton lookup caches. clearAll empties fifteen of them.
 * preloadAll starts loading six of them (countries, states, industries, company service, series
 * and currencies), passing null as the argument to each load call. A cache is loaded only when it
 * reports that it has not been loaded yet, so calling preloadAll twice does not reload anything.
 */
package app.mobile.util;

import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.businesspartner.IndustryList;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.businesspartner.States;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.common.EmployeeInfoList;
import b1.mobile.mbo.common.SalesEmployeeList;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.opportunity.SalesStageList;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.ProjectList;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.user.UserList;

public class CacheManager {
    public static void clearAll() {
        SalesStageList.getInstance().clear();
        SalesEmployeeList.getInstance().clear();
        PaymentTermsTypes.getInstance().clear();
        ShippingTypeList.getInstance().clear();
        EmployeeInfoList.getInstance().clear();
        ProjectList.getInstance().clear();
        UserList.getInstance().clear();
        Countries.getInstance().clear();
        States.getInstance().clear();
        IndustryList.getInstance().clear();
        SeriesListCache.getInstance().clear();
        CurrencyList.getInstance().clear();
        BusinessPlaceList.getInstance().clear();
        ServiceBasicData.getInstance().clear();

        CompanyService.getInstance().clear();
    }

    /**
     * Only six of the caches emptied by clearAll are loaded here; the rest stay empty until
     * something else fills them.
     */
    public static void preloadAll() {
        if (!Countries.getInstance().isLoaded()) {
            Countries.getInstance().loadData(null);
        }
        if (!States.getInstance().isLoaded()) {
            States.getInstance().loadData(null);
        }
        if (!IndustryList.getInstance().isLoaded()) {
            IndustryList.getInstance().loadData(null);
        }
        // CompanyService is loaded through get(null) rather than loadData.
        if (!CompanyService.getInstance().isLoaded()) {
            CompanyService.getInstance().get(null);
        }
        // These last two caches report their state through isDataLoaded, not isLoaded like the
        // ones above.
        if (!SeriesListCache.getInstance().isDataLoaded()) {
            SeriesListCache.getInstance().loadData(null);
        }
        if (!CurrencyList.getInstance().isDataLoaded()) {
            CurrencyList.getInstance().loadData(null);
        }
    }

}
