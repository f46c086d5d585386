/*
 * Creates every table on an in-memory SQLite database and checks that the offline ticket list
 * joins stored service calls with their schedulings. The rows are written through one session and
 * read through a second one, so nothing comes from the writer's memory. Only the technician's
 * schedulings inside the date range are kept, ordered by start date. Finally the test drops every
 * table again.
 */
package b1.mobile.dao.greendao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.test.AppTest;

public class DaoSessionFactoryTest extends AppTest {

    @Test
    public void allTablesAreCreatedAndTheOfflineTicketListReadsCallsWithTheirSchedulings() {
        // Passing null to SQLiteDatabase.create gives a database that lives only in memory.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        DaoSessionFactory.createAllTables(db, false);
        // 56 tables created, not counting SQLite's internal tables and Android's android_metadata.
        assertEquals(56, tables(db));
        DaoSession writer = new DaoSessionFactory(db).newSession();
        writer.getServiceCallDao().insert(call(7L, "Printer jams"));
        writer.getServiceCallDao().insert(call(8L, "Noisy fan"));
        writer.getSchedulingDao().insert(scheduling(7L, "2026-03-03", "1"));
        writer.getSchedulingDao().insert(scheduling(7L, "2026-03-02", "1"));
        writer.getSchedulingDao().insert(scheduling(8L, "2026-03-02", "2"));
        writer.getSchedulingDao().insert(scheduling(8L, "2026-03-20", "1"));

        // as the ticket list does offline: all stored calls, their schedulings of this technician in the range
        DaoSession reader = new DaoSessionFactory(db).newSession();
        ServiceBasicData.getInstance().technicianID = "1";
        TicketList list = new TicketList();
        // Range from March 1 to March 8 for technician "1": call 8's scheduling for technician 2
        // and its March 20 scheduling are dropped.
        list.setParam(day(1), day(8), "1", null);
        // Calls are ordered by ID, so index 1 is call 8, which is kept although none of its
        // schedulings qualify.
        list.copyFrom(reader.getServiceCallDao().queryBuilder().orderAsc(ServiceCallDao.Properties.ServiceCallID).list());
        assertEquals(2, list.size());
        assertEquals("Noisy fan", list.get(1).subject);
        List<Scheduling> schedulings = list.getSchedulings();
        assertEquals(2, schedulings.size());
        // Call 7's March 2 scheduling comes before its March 3 one, although it was inserted
        // second.
        assertEquals("2026-03-02", schedulings.get(0).startDate);
        assertEquals(Long.valueOf(7), schedulings.get(1).serviceCall.serviceCallID);

        DaoSessionFactory.dropAllTables(db, false);
        assertEquals(0, tables(db));
    }

    /**
     * Counts the user tables: sqlite_ internal tables and android_metadata are excluded.
     */
    private static int tables(Database db) {
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static ServiceCall call(Long id, String subject) {
        ServiceCall call = new ServiceCall();
        call.serviceCallID = id;
        call.subject = subject;
        return call;
    }

    /**
     * A one-hour slot on the given date for the given technician.
     */
    private static Scheduling scheduling(Long callId, String date, String technician) {
        Scheduling s = new Scheduling();
        s.serviceCallID = callId;
        s.startDate = date;
        s.startTime = "09:00:00";
        s.endDate = date;
        s.endTime = "10:00:00";
        s.technician = technician;
        return s;
    }

    /**
     * clear() zeroes every field, so the result is midnight at the start of that day of March
     * 2026.
     */
    private static Date day(int dayOfMarch) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, dayOfMarch);
        return c.getTime();
    }
}
