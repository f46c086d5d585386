/*
 * Checks that a Country saved through the app's own save path can be read back through the DAO
 * that DaoCache hands out for the Countries list, that this DAO is the one held by the cache's
 * session, and that after clearCache the same DAO no longer finds the row.
 */
package b1.mobile.dao.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.test.AppTest;

public class DaoCacheTest extends AppTest {

    @Test
    public void anEntitySavedThroughTheCacheIsReadBackFromItsSessionUntilTheCacheIsCleared() {
        new Country("NZ", "New Zealand").save();
        CountryDao dao = (CountryDao) DaoCache.getInstance().getDao(new Countries());
        // Empties the DAO's identity scope so that the query below reads the row from the
        // database, not an object still held in memory.
        dao.detachAll();
        Country read = dao.queryBuilder().where(CountryDao.Properties.code.eq("NZ")).unique();
        assertEquals("New Zealand", read.name);
        assertEquals(dao, DaoCache.getInstance().getDaoSession().getCountryDao());

        DaoCache.getInstance().clearCache();
        // After the cache is cleared, a query through the old DAO returns null.
        assertNull(dao.queryBuilder().where(CountryDao.Properties.code.eq("NZ")).unique());
    }
}
