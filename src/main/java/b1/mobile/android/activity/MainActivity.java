/*
 * Hosts the app's main screen: it fills the content area with the layout chosen by AppContext's
 * layout provider, shows fragments in the R.id.main container and dialogs through the base class,
 * and keeps the action bar title in step with the visible fragment. Every fragment request ends in
 * showFragmentOrDialog, which sends dialogs to showDialogFragment and the rest to
 * showMainFragment. Requests come from openFragment, openFragmentClass, the settings click, or a
 * URI carried in an Intent's "URI" extra. A back stack listener refreshes the title and mirrors
 * the back stack in fragmentStack, then queues a panel expand or collapse. onSessionReset tears
 * down the login state and hands over to LogonActivity.
 */
package b1.mobile.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.module.ServiceHomeViewPagerFragment;
import b1.mobile.android.fragment.settings.SettingsFragment;
import b1.mobile.android.widget.commonlistwidget.commoneditor.FragmentCallback;
import app.mobile.annotation.ClassInfo;
import b1.mobile.dao.greendao.DaoCache;
import app.mobile.http.agent.LoginAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.CacheManager;
import app.mobile.util.FileUtils;
import app.mobile.util.GlobalFlags;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;
import app.mobile.util.URIParser;
import b1.mobile.view.PanelLayout;
import b1.service.mobile.android.R;

import java.lang.reflect.Method;

/**
 * Many steps branch on needsConnectionCheck() from the base class: when it is false, a single
 * fragment lives in R.id.main; when it is true, fragments are not placed in R.id.main here and a
 * PanelLayout is expanded or collapsed instead.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BaseActivity.NetworkStateListener, FragmentCallback {

    /**
     * Expanded by showPanel and collapsed by getTitleView; both set backToRoot to record which
     * state the panel was left in.
     */
    protected PanelLayout panelLayout = null;

    @Override
    public void onClick(View v) {

    }

    private void setup() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When GlobalFlags.discardSavedState is set, the saved state is dropped so the activity starts
        // fresh. The flag is cleared so this applies to one creation only.
        if (GlobalFlags.discardSavedState) {
            savedInstanceState = null;
            GlobalFlags.discardSavedState = false;
        }

        super.onCreate(savedInstanceState);
        // The layout id comes from the layout provider, so the chosen layout has to provide the
        // R.id.main container that the transactions below use.
        setContentView(AppContext.getInstance().getLayoutProvider().getLayoutId());

        setup();
        setNetworkListener(this);

        // From Lollipop on, the translucent flags are cleared and content is laid out behind a
        // transparent status bar, with the window drawing the system bar backgrounds itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        scheduleIdleTimer();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // On a fresh start, only the single-container mode adds the home pager. On a restore,
        // fragments saved under "fragment" are reattached, or in the other mode those under
        // "first_fragment", "second_fragment" and "third_fragment"; any key that yields null is
        // skipped.
        if (savedInstanceState == null) {
            if (!needsConnectionCheck()) {
                transaction.add(R.id.main, ServiceHomeViewPagerFragment.newInstance());
            }
        } else {
            Fragment fragment;
            if (!needsConnectionCheck()) {
                fragment = manager.getFragment(savedInstanceState, "fragment");
                if (fragment != null) {
                    transaction.attach(fragment);
                }
            } else {
                fragment = manager.getFragment(savedInstanceState, "first_fragment");
                if (fragment != null) {
                    transaction.attach(fragment);
                }

                fragment = manager.getFragment(savedInstanceState, "second_fragment");
                if (fragment != null) {
                    transaction.attach(fragment);
                }

                fragment = manager.getFragment(savedInstanceState, "third_fragment");
                if (fragment != null) {
                    transaction.attach(fragment);
                }
            }
        }

        transaction.commit();
        // Each back stack change first refreshes the title from the newly visible fragment, then
        // syncs fragmentStack and schedules the panel update.
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                MainActivity.this.updateTitle();
                MainActivity.this.onBackStackChanged();

            }
        });
        // A URI passed in the launching Intent opens its target on top of the initial screen;
        // onNewIntent does the same for later Intents.
        uriParser = (URIParser) getIntent().getSerializableExtra("URI");
        if (uriParser != null) {
            openUri(uriParser);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Keeps fragmentStack the same size as the back stack: growth pushes the fragment now in
     * R.id.main (null in connection-check mode), and shrinkage pops one entry. For example, going
     * from 1 to 2 entries pushes the new top fragment, and going back to 1 pops it. Changes are
     * expected one entry at a time; the closing assert checks this only when assertions are
     * enabled.
     */
    private void onBackStackChanged() {
        FragmentManager manager = getSupportFragmentManager();
        int nowBackStackCount = manager.getBackStackEntryCount();
        int lastBackStackCount = fragmentStack.size();
        Fragment fragment = null;
        if (!needsConnectionCheck()) {
            fragment = manager.findFragmentById(R.id.main);
        }

        if (nowBackStackCount > lastBackStackCount) {

            fragmentStack.add(fragment);

        } else if (nowBackStackCount < lastBackStackCount) {
            fragmentStack.pop();
        }
        if (needsConnectionCheck() && fragmentStack.size() == 0) {
            delayHandler.sendEmptyMessageDelayed(0, 300);
        } else if (needsConnectionCheck() && fragmentStack.size() == 1) {
            delayHandler.sendEmptyMessageDelayed(1, 300);
        }
        // The panel check runs 200 ms later and reads the back stack count at that moment, not the
        // count seen here.
        panelHandler.sendEmptyMessageDelayed(0, 200);

        assert fragmentStack.size() == nowBackStackCount;
    }



    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!needsConnectionCheck())
                return;
        }
    };

    /**
     * Bound to the thread that created the activity. In connection-check mode, one back stack
     * entry with backToRoot false expands the panel, and two or more entries with backToRoot true
     * collapse it, so the same change is not repeated. Example: opening a first fragment (count 1)
     * expands the panel, and opening a second (count 2) collapses it.
     */
    Handler panelHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!needsConnectionCheck())
                return;
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 1 && !backToRoot) {
                showPanel();
            } else if (count >= 2 && backToRoot) {
                getTitleView();
            }
        }
    };

    /**
     * In connection-check mode, the third fragment is removed and the panel expanded first. The
     * whole back stack is then popped synchronously before the URI's fragment is shown on the bare
     * root; each pop fires the back stack listener, so fragmentStack shrinks along with it.
     */
    private void openUri(URIParser uriParser) {
        if (needsConnectionCheck()) {
            removeThirdFragment();
            if (!backToRoot)
                showPanel();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }
        Fragment fragment = uriParser.getFragment();
        showFragmentOrDialog(fragment);
    }

    /**
     * Replaces the action bar title with a custom layout and returns its text view. The layout
     * with the larger click range is used above Build.VERSION_CODES.M.
     */
    private TextView createActionBarText() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            getSupportActionBar().setCustomView(R.layout.fragment_actionbar_bigclickrange);
        else
            getSupportActionBar().setCustomView(R.layout.fragment_actionbar);

        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_text);
        return textView;
    }

    /**
     * Collapses the panel and clears backToRoot, so panelHandler expands it again only once the
     * back stack is back to one entry.
     */
    protected void getTitleView() {

        panelLayout.collapse();
        backToRoot = false;
    }

    /**
     * Expands the panel and sets backToRoot, which stops panelHandler and openUri from expanding
     * it again until getTitleView clears the flag.
     */
    protected void showPanel() {

        panelLayout.expand();
        backToRoot = true;
    }

    /**
     * open fragment according to the fragment argument
     * 
     * @param fragment
     *            - the fragment to be opened
     * @param arguments
     *            - the arguments of the fragment
     */
    @Override
    public void openFragment(final Fragment fragment, Bundle arguments) {
        if (fragment != null) {
            fragment.setArguments(arguments);
            showFragmentOrDialog(fragment);
        }
    }

    /**
     * Acts only in connection-check mode and records where the next fragment opens from, using the
     * root tag of the calling list fragment. "second" gives FromSecondary, "first" gives
     * FromFirst, and any other tag, null included, gives FromThird. showMainFragment resets it to
     * Unknown afterwards.
     */
    @Override
    public void updateOpenType(DataAccessListFragment2 fragment, int position) {
        if (needsConnectionCheck()) {

            String rootTag = getRootTag(fragment);
            if ("second".equals(rootTag)) {
                openFragmentType = OpenFragmentType.FromSecondary;
            } else {
                if ("first".equals(rootTag)) {
                    openFragmentType = OpenFragmentType.FromFirst;
                } else {
                    openFragmentType = OpenFragmentType.FromThird;
                }
            }
        }

    }

    /**
     * open fragment according to the fragment class and the fragment arguments
     * 
     * @param cls
     *            - the fragment class to be opened
     * @param arguments
     *            - the arguments of the fragment
     */
    @Override
    public void openFragmentClass(Class<? extends Fragment> cls, Bundle arguments) {
        // cls.newInstance() needs an accessible no-argument constructor; if instantiation fails,
        // the error is logged, fragment stays null and openFragment ignores it.
        Fragment fragment = null;
        try {
            fragment = cls.newInstance();
        } catch (InstantiationException e) {
            Logger.error(e, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        }
        openFragment(fragment, arguments);
    }

    /**
     * In single-container mode, the fragment replaces the one in R.id.main under the tag "main";
     * in the other mode the transaction only records a back stack entry, which still fires the
     * back stack listener. The up arrow is turned off after every push.
     */
    @Override
    protected void showMainFragment(final Fragment fragment) {
        if (canShowFragment(fragment)) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The platform open transition is used above LOLLIPOP_MR1. Below it, custom slides
            // are used in the order enter, exit, pop-enter, pop-exit.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            else
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            if (!needsConnectionCheck()) {
                transaction.replace(R.id.main, fragment, "main");
            }
            transaction.addToBackStack(null);
            transaction.commit();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }
        // Reset even when nothing was shown, so an open type set by updateOpenType applies to one
        // request only.
        openFragmentType = OpenFragmentType.Unknown;

    }

    @Override
    protected boolean canShowFragment(Fragment fragment) {
        return fragment != null;
    }

    /**
     * Ignores v and behaves as the back key.
     */
    public void click(View v) {
        onBackPressed();
    }

    /**
     * Ignores v and opens a new SettingsFragment through the usual dialog-or-fragment routing.
     */
    public void clickEvent(View v) {
        showFragmentOrDialog(new SettingsFragment());
    }

    @Override
    public void showFragmentOrDialog(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        // DialogFragment subclasses go to showDialogFragment and are not passed to
        // showMainFragment.
        if (DialogFragment.class.isInstance(fragment)) {
            DialogFragment dialog = (DialogFragment) fragment;
            showDialogFragment(dialog);
        } else {
            showMainFragment(fragment);
        }
    }

    /**
     * Steps run in this order: a local "LOCAL_BROADCAST_LOGOUT" broadcast, temp directory cleanup,
     * logout requests, then a reset of Connect. The new Connect gets its addon identifier before
     * session settings are reloaded, the DAO cache is released, and the session key and validation
     * are cleared. Only then is LogonActivity started, logout reported and caches cleared, and
     * this activity finished.
     */
    @Override
    public void onSessionReset() {
        final Intent i = new Intent("LOCAL_BROADCAST_LOGOUT");
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(i);
        FileUtils.clearDirectory(FileUtils.getTempDir());
        new LoginAgent().sendLogoutRequests();
        Connect.resetInstance();

        Connect.getInstance().AddonIdentifier = "B1ServiceAndroid";
        SessionSettings.load();
        DaoCache.getInstance().release();
        SessionSettings.setSessionKey(null);
        SessionSettings.setValidated(false);

        final Intent intent = new Intent();
        intent.setClass(this, LogonActivity.class);
        startActivity(intent);
        AppContext.getApplication().onLogout();
        CacheManager.clearAll();
        finish();
    }

    /**
     * Handles a URI arriving while the activity already exists; the stored uriParser is
     * overwritten, with null when the Intent has no URI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        uriParser = (URIParser) intent.getSerializableExtra("URI");
        if (uriParser != null) {
            openUri(uriParser);
        }
    }

    /**
     * The title comes from the ClassInfo annotation of the fragment in R.id.main. A non-zero
     * version() is a string resource id used for both the window title and a custom action bar
     * text. Otherwise, a non-empty description() names a no-argument method declared on that exact
     * class (getDeclaredMethod skips superclasses), and its String result becomes the text. A
     * failed lookup or call, an empty description or an empty container fall back to
     * R.string.APP_NAME. A fragment without the annotation leaves the title unchanged.
     */
    @Override
    public void updateTitle() {
        Fragment fn = getSupportFragmentManager().findFragmentById(R.id.main);
        if (fn != null) {
            Class<? extends Fragment> sampleClass = fn.getClass();
            if (sampleClass.isAnnotationPresent(ClassInfo.class)) {
                ClassInfo annotation = sampleClass.getAnnotation(ClassInfo.class);
                int id = annotation.version();
                String methodName = annotation.description();
                if (id != 0) {
                    setTitle(id);
                    TextView view = createActionBarText();
                    view.setText(id);
                } else {
                    if (!methodName.isEmpty()) {
                        // the title is provided by a method of the fragment
                        try {
                            Method method = sampleClass.getDeclaredMethod(methodName);
                            ReflectUtils.setMethodAccessible(method, true);
                            TextView view = createActionBarText();
                            // The String cast throws if the method returns another type; the catch
                            // then falls back to APP_NAME.
                            view.setText((String) method.invoke(fn));

                        } catch (Exception ex) {
                            Logger.error(ex,"set title error");
                            setTitle(R.string.APP_NAME);
                            
                        }
                    } else {
                        setTitle(R.string.APP_NAME);
                    }
                }
            }

        } else {
            setTitle(R.string.APP_NAME);
        }
         // The up arrow is hidden once no back stack entries are left.
         if ( getSupportFragmentManager().getBackStackEntryCount() == 0 )
        	  getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        return super.onKeyDown(keycode, e);
    }

    /**
     * Recolours every menu item title white, using a span over the title's full length; returning
     * true keeps the menu shown. Any exception, such as from an item whose title is null, is
     * swallowed and leaves the remaining items uncoloured.
     */
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {

        try {

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                String title =  item.getTitle().toString();
                 Spannable newTitle = new SpannableString( title );
                 newTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, newTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
                item.setTitle(newTitle);
            }

        } catch (Exception ex) {

        }
        return true;

    }

    /* make the optional menu icons visible */
    @Override
    public boolean onMenuOpened(int featureId, android.view.Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The menu class is matched by its simple name, and setOptionalIconsVisible(true) is
            // invoked reflectively after setAccessible; any failure is ignored and the menu opens
            // as usual.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);

                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
}
