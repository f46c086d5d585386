package b1.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import stub.server.MobileServiceStub;

/**
 * Base of the tests that run the app as its users do: ServiceApplication from the manifest, the launcher
 * under Robolectric, and the server stand-in of stubs/ on 127.0.0.1. The device's pieces that Robolectric
 * lacks are given here: the "AndroidCAStore" key store, holding the stand-in's certificate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String KEYSTORE = System.getProperty("user.dir") + "/target/stub-server.p12";
    static final char[] KEYSTORE_PASSWORD = "stubpass".toCharArray();

    static {
        Security.addProvider(new Provider("DeviceCAStore", "1.0", "the device's CA store") {
            {
                putService(new Service(this, "KeyStore", "AndroidCAStore", CaStore.class.getName(), null, null) {
                    @Override
                    public Object newInstance(Object parameter) {
                        return new CaStore();
                    }
                });
            }
        });
    }

    /** The device's CA store: here the certificate of the server stand-in. */
    public static class CaStore extends KeyStoreSpi {
        private final KeyStore store;

        CaStore() {
            try {
                store = KeyStore.getInstance("PKCS12");
                try (FileInputStream in = new FileInputStream(KEYSTORE)) {
                    store.load(in, KEYSTORE_PASSWORD);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void engineLoad(java.io.InputStream s, char[] p) { }
        @Override public void engineStore(java.io.OutputStream s, char[] p) { }
        @Override public Enumeration<String> engineAliases() { return call(() -> store.aliases()); }
        @Override public boolean engineContainsAlias(String a) { return call(() -> store.containsAlias(a)); }
        @Override public int engineSize() { return call(() -> store.size()); }
        @Override public boolean engineIsKeyEntry(String a) { return false; }
        @Override public boolean engineIsCertificateEntry(String a) { return call(() -> store.containsAlias(a)); }
        @Override public Certificate engineGetCertificate(String a) { return call(() -> store.getCertificate(a)); }
        @Override public Certificate[] engineGetCertificateChain(String a) { return null; }
        @Override public String engineGetCertificateAlias(Certificate c) { return call(() -> store.getCertificateAlias(c)); }
        @Override public Date engineGetCreationDate(String a) { return call(() -> store.getCreationDate(a)); }
        @Override public Key engineGetKey(String a, char[] p) { return null; }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { }
        @Override public void engineDeleteEntry(String a) { }

        interface Call<T> { T run() throws Exception; }

        static <T> T call(Call<T> c) {
            try {
                return c.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static MobileServiceStub server;

    /** Starts the server stand-in on 127.0.0.1 with the sample data. */
    protected static MobileServiceStub startServer() {
        try (FileInputStream data = new FileInputStream(System.getProperty("user.dir") + "/stubs/data/sample.json");
             FileInputStream keys = new FileInputStream(KEYSTORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(keys, KEYSTORE_PASSWORD);
            server = MobileServiceStub.start(data, store, KEYSTORE_PASSWORD);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric keeps the app's static singletons from test to test, where a device starts a new process: the
     * logon state (settings read from the preferences, no session key) is made that of a fresh start.
     */
    @Before
    public void freshLogonState() throws Exception {
        java.lang.reflect.Field prefs = app.mobile.util.AppPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        b1.mobile.mbo.login.SessionSettings.load();
        b1.mobile.mbo.login.SessionSettings.setSessionKey(null);
        b1.mobile.mbo.login.SessionSettings.setValidated(false);
    }

    /** As in a fresh process, MainActivity gets a new home pager (a static singleton), not the last test's one. */
    @Before
    public void freshHomePager() throws Exception {
        java.lang.reflect.Field f = b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment.class.getDeclaredField("fragment");
        f.setAccessible(true);
        f.set(null, new b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment());
    }

    /** As in a fresh process: the cached lists (ServiceBasicData, ...) are empty and no old screen hears broadcasts. */
    @Before
    public void freshCaches() throws Exception {
        app.mobile.util.CacheManager.clearAll();
        java.lang.reflect.Field lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
    }

    /**
     * As after a fresh install: no local database left open from the last test (DaoCache), no offline-edited tickets
     * held (TicketListCache), the UDF settings read from this test's preferences (UdfPreferences), the detail
     * layouts copied into this test's files (LocalFragmentDetailCache).
     */
    @Before
    public void freshLocalData() throws Exception {
        java.lang.reflect.Field holder = Class.forName("b1.mobile.dao.greendao.DaoCache$InstanceHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        java.lang.reflect.Field caches = b1.mobile.dao.greendao.DaoCache.class.getDeclaredField("sessionCaches");
        caches.setAccessible(true);
        ((java.util.Map<?, ?>) caches.get(holder.get(null))).clear();
        b1.mobile.mbo.service.TicketListCache.getInstance().getTicketList().clear();
        java.lang.reflect.Field udf = app.mobile.util.UdfPreferences.class.getDeclaredField("instance");
        udf.setAccessible(true);
        udf.set(null, null);
        java.lang.reflect.Constructor<app.mobile.android.fragment.LocalFragmentDetailCache> layouts =
                app.mobile.android.fragment.LocalFragmentDetailCache.class.getDeclaredConstructor();
        layouts.setAccessible(true);
        java.lang.reflect.Field layoutCache = app.mobile.android.fragment.LocalFragmentDetailCache.class.getDeclaredField("instance");
        layoutCache.setAccessible(true);
        layoutCache.set(null, layouts.newInstance());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Each test gets new storage folders, but FileProvider keeps the roots it first read in a static cache. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the server stand-in and the launcher; returns once the splash has given way to the logon screen. */
    protected static LogonActivity launch() {
        if (server == null) {
            startServer();
        }
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        idleFor(1500);
        return activity;
    }

    /** First run: scrolls the licence to its end and accepts it. */
    protected static void acceptEula(Activity activity) {
        ScrollView text = view(activity, "eula_scroll");
        text.scrollTo(0, Integer.MAX_VALUE / 2);
        idleFor(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        idleFor(10);
    }

    /** The settings screen: the stand-in's address and port, saved; LoginInformation is fetched. */
    protected static void saveServerSettings(Activity activity) {
        type(activity, "serverEditText", server.getBaseAddress());
        type(activity, "portEditText", String.valueOf(server.getPort()));
        click(activity, "saveButton");
        waitUntil(() -> view(activity, "saveButton") == null);
    }

    /** Taps the company field and confirms the company the picker shows first. */
    protected static void chooseFirstCompany(Activity activity) {
        click(activity, "chooseDBEditText");
        waitUntil(() -> view(activity, "picker") != null);
        click(activity, "saveButton");
    }

    /**
     * The whole first run as a user goes through it: licence, server settings, company, user and password, Log on.
     * Returns the main screen once its first requests are answered.
     */
    protected static MainActivity logOn(String user, String password) {
        LogonActivity activity = launch();
        acceptEula(activity);
        saveServerSettings(activity);
        chooseFirstCompany(activity);
        type(activity, "userNameEditText", user);
        type(activity, "pwdEditText", password);
        click(activity, "logonButton");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        return mainActivity;
    }

    protected static MainActivity logOn() {
        return logOn("manager", "manager1");
    }

    /** Runs the main looper and lets the network work until no request has reached the server for 400 ms. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        int seen = -1;
        while (System.currentTimeMillis() - quietSince < 400 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = server == null ? 0 : server.getRequests().size();
            if (count != seen) {
                seen = count;
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting network threads work, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs what the main looper has due after the given time, e.g. the splash delay. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The visible text of the activity's window and of the dialog shown last, one view a line. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The visible view with that id name in the activity, or in the dialog shown last. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        if (dialog != null && dialog.isShowing()) {
            found = find(dialog.getWindow().getDecorView(), id);
        }
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), id);
        }
        return (T) found;
    }

    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, String idName) {
        View v = view(activity, idName);
        assertTrue("no visible view " + idName, v != null);
        assertTrue(idName + " did not take the click", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the visible text: a row of a list (item click on that list) or the nearest clickable view holding it,
     * in the dialog shown last or else in the activity.
     */
    protected static void clickText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        if (dialog != null && dialog.isShowing()) {
            found = findText(dialog.getWindow().getDecorView(), text);
        }
        if (found == null) {
            found = findText(activity.getWindow().getDecorView(), text);
        }
        assertTrue("no visible text " + text, found != null);
        View child = found;
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        for (View v = child; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && v.performClick()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing takes a click on " + text);
    }

    /**
     * Taps the visible text as a finger does: the innermost clickable view holding it takes the tap (e.g. the edit
     * area inside a list row); with none below the list, the list row is clicked (as clickText).
     */
    protected static void tapText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) {
            found = findText(activity.getWindow().getDecorView(), text);
        }
        assertTrue("no visible text " + text, found != null);
        for (View v = found; v != null && !(v instanceof AdapterView); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                assertTrue(v.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        clickText(activity, text);
    }

    /** Taps the action-bar item with that title (an item showing an icon shows no text). */
    protected static void tapMenu(Activity activity, String title) {
        View item = findMenu(activity.getWindow().getDecorView(), title);
        assertTrue("no action bar item " + title, item != null);
        assertTrue(item.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findMenu(View v, String title) {
        if (v instanceof androidx.appcompat.view.menu.ActionMenuItemView
                && title.contentEquals(((androidx.appcompat.view.menu.ActionMenuItemView) v).getItemData().getTitle())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findMenu(((ViewGroup) v).getChildAt(i), title);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The device loses (false) or gets back (true, Wi-Fi) its network, and the system's broadcast tells the app. */
    protected static void setOnline(Activity activity, boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(!online ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Pulls the list down: the refresh that the visible swipe_refresh_layout reports at the end of a pull goes to the
     * listener the app set on it (Robolectric does not draw the spinner animation that ends a real pull).
     */
    protected static void pullToRefresh(Activity activity) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = view(activity, "swipe_refresh_layout");
        assertTrue("no pull-to-refresh", swipe != null && swipe.isEnabled());
        try {
            java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    protected static void type(Activity activity, String idName, String text) {
        TextView v = view(activity, idName);
        assertTrue("no visible view " + idName, v != null);
        v.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
