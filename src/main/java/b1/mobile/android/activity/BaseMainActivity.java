/*
 * Base activity for the main screens. Content fragments are hosted in R.id.main, dialog fragments
 * are shown separately, and the action bar title follows the ClassInfo annotation of the shown
 * fragment. An idle timer and the last onStop time make the user log in again after 30 minutes
 * without interaction. The online flag tracks connectivity: losing it broadcasts an offline event,
 * and regaining it asks for login. A back press goes first to the registered list fragment and is
 * then handled by the backToRoot rules.
 */
package b1.mobile.android.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.commonlistwidget.commoneditor.FragmentCallback;
import app.mobile.annotation.ClassInfo;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.DaoCache;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.URIParser;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseActivity.NetworkStateListener, FragmentCallback {

    protected TimerTask idleTask;
    /**
     * Idle limit in milliseconds: 1000 * 1800 = 1,800,000 ms, i.e. 30 minutes. It is both the
     * timer delay and the allowed gap between onStop and onResume.
     */
    protected final long idleTimeout = 1000l * 1800l;
    protected URIParser uriParser;
    protected boolean active;
    /**
     * Starts at Long.MAX_VALUE, so the first onResume computes a negative gap and only schedules
     * the timer.
     */
    protected long stopTime;
    protected Timer idleTimer;
    protected View rootView;
    protected Stack<Fragment> fragmentStack;
    protected OpenFragmentType openFragmentType;

    /**
     * Seeded in the constructor; onNetWorkStateChange compares it with the current state so it
     * acts only on transitions.
     */
    private boolean online;

    private boolean firstNetworkCheck = true;

    /**
     * The idle TimerTask posts what == 1 from the Timer thread, and handling it here runs
     * showLoginDialog on the thread that created the activity.
     */
    protected final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    showLoginDialog();
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Calls go through super.getDataListener() because getDataListener() is overridden to return
     * this object, so a plain call would loop back here. The overloads taking a
     * CancellableDataAccess for pre and post access do nothing.
     */
    private DataAccessListener dataAccessListener = new DataAccessListener() {

        @Override
        public void onPreDataAccess(CancellableDataAccess dataAccess) {
        }

        @Override
        public void onPreDataAccess() {
            BaseMainActivity.super.getDataListener().onPreDataAccess();
        }

        @Override
        public void onPostDataAccess(CancellableDataAccess dataAccess) {
        }

        @Override
        public void onPostDataAccess() {
            BaseMainActivity.super.getDataListener().onPostDataAccess();
        }

        @Override
        public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
            BaseMainActivity.super.getDataListener().onDataAccessSuccess(dataAccess);
        }

        @Override
        public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable throwable) {
            BaseMainActivity.super.getDataListener().onDataAccessFailed(dataAccess, throwable);
        }
    };

    /**
     * When false, onBackPressed treats two or fewer back stack entries as the bottom; when true,
     * it resets the session at one entry once a URI parser is set.
     */
    protected boolean backToRoot = true;
    private DataAccessListFragment2 dataListFragment;
    protected DataAccessListFragment2 currentListFragment = null;

    public BaseMainActivity() {
        this.uriParser = null;
        this.active = true;
        this.stopTime = Long.MAX_VALUE;
        this.idleTimer = new Timer();
        this.fragmentStack = new Stack();

        this.openFragmentType = OpenFragmentType.FromThird;

        online = SystemServices.isNetworkAvailable();
    }

    /**
     * Each call installs a fresh custom action bar view from fragment_actionbar and returns its
     * text view.
     */
    private TextView getTitleView() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.fragment_actionbar);
        return (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_text);
    }

    private void hideKeyboard(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(iBinder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only a focused EditText counts, and its edges count as outside. Example: a view at (100,
     * 200) sized 300x50 spans y 200 to 250, so a touch at y 220 is inside and one at y 260 is
     * outside. Null or any other view gives false.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int left, top, bottom, right;
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            left = leftTop[0];
            top = leftTop[1];
            bottom = top + v.getHeight();
            right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    protected void removeThirdFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("third");
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    public void openFragment(Fragment fragment, Bundle bundle) {
        if (fragment == null) {
            return;
        }

        fragment.setArguments(bundle);
        showFragmentOrDialog(fragment);
    }

    @Override
    public void onFragment(DataAccessListFragment2 fragment_) {
        this.dataListFragment = fragment_;
    }

    /**
     * Maps the outermost parent's tag: "second" gives FromSecondary, "first" gives FromFirst, and
     * anything else, including null, gives FromThird. Nothing changes while needsConnectionCheck()
     * is false.
     */
    public void updateOpenType(DataAccessListFragment2 dataAccessFragment, int rootBackTo) {
        if (this.needsConnectionCheck() == false) {
            return;
        }

        String tag = getRootTag(dataAccessFragment);
        if ("second".equals(tag)) {
            this.openFragmentType = OpenFragmentType.FromSecondary;
        } else if ("first".equals(tag)) {
            this.openFragmentType = OpenFragmentType.FromFirst;
        } else {
            this.openFragmentType = OpenFragmentType.FromThird;
        }
    }

    /**
     * Needs a no-argument constructor. On failure the error is logged and openFragment receives
     * null, so nothing is shown.
     */
    public void openFragmentClass(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Fragment fragment = null;

        try {
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            Logger.error(e, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        }

        openFragment(fragment, bundle);
    }

    /**
     * The replace is recorded on the back stack, so back restores the previous content.
     * openFragmentType becomes Unknown even when canShowFragment refuses the fragment.
     */
    protected void showMainFragment(Fragment fragment) {
        if (canShowFragment(fragment)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            transaction.replace(R.id.main, fragment, "main");

            transaction.addToBackStack(null);
            transaction.commit();
            getActionBar().setDisplayHomeAsUpEnabled(false);
        }
        this.openFragmentType = OpenFragmentType.Unknown;
    }

    protected boolean canShowFragment(Fragment fragment) {
        return fragment != null;
    }

    public void showFragmentOrDialog(Fragment fragment) {
        if (fragment != null) {
            if (DialogFragment.class.isInstance(fragment)) {
                showDialogFragment((DialogFragment) fragment);
            } else {
                showMainFragment(fragment);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard is hidden only when the touch lands outside the focused EditText. The event
        // is always passed on, so the tap still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, event)) {
                IBinder token = v.getWindowToken();
                hideKeyboard(token);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Follows getParentFragment() to the top-level fragment; a fragment without a parent returns
     * its own tag.
     */
    protected String getRootTag(Fragment fragment) {
        Fragment parentFrag;
        while (true) {
            parentFrag = fragment.getParentFragment();
            if (parentFrag != null) {
                fragment = parentFrag;
                continue;
            } else {
                break;
            }
        }
        return fragment.getTag();
    }

    @Override
    protected View getContentView() {
        return rootView;
    }

    protected void cancelIdleTimer() {
        if (idleTimer == null) {
            return;
        }
        if (idleTask != null) {
            idleTask.cancel();
        }
    }

    @Override
    boolean allowsBackNavigation() {
        return false;
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();

        if (dataListFragment != null) {
            dataListFragment.onBackPressed();
        }

        // Example with backToRoot false: at two entries one is popped and the "third" fragment
        // removed; at one or zero it is only removed; at three or more the default back handling
        // runs.
        if (!backToRoot) {
            if (manager.getBackStackEntryCount() <= 2) {

                if (manager.getBackStackEntryCount() == 2) {
                    getSupportFragmentManager().popBackStack();
                }
                removeThirdFragment();
                return;
            }
        } else {
            if (uriParser != null && manager.getBackStackEntryCount() == 1) {
                onSessionReset();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Reflection enables icons in the overflow menu when the menu is the framework
        // MenuBuilder. Any failure is swallowed and the menu opens without them.
        if (featureId == Window.FEATURE_ACTION_BAR) {
            if (menu != null) {
                if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                    try {
                        Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible",
                                boolean.class);
                        m.setAccessible(true);
                        m.invoke(menu, true);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onNetWorkStateChange() {
        if (SystemServices.isAppInBackground(this)) {

        } else {
            if (firstNetworkCheck == false) {
                Toast.makeText(this,
                        ResourceUtil.getStringById(SystemServices.isNetworkAvailable() ? R.string.NETWORK_CONNECTED : R.string.NETWORK_DISCONNECTED),
                        Toast.LENGTH_LONG).show();
            }
        }

        // Only the first callback skips the toast; the transition checks below still run on it.
        if (firstNetworkCheck) {
            firstNetworkCheck = false;
        }
        // Because online is cleared here, the offline broadcast is sent once per loss of
        // connection.
        if (online && !SystemServices.isNetworkAvailable()) {
            AppContext.isOfflineMode();
            online = false;
            Intent broadcastIntent = new Intent("LOCAL_BROADCAST_OFFLINE");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(broadcastIntent);
        }
        if (online == false && SystemServices.isNetworkAvailable()) {
            online = true;
            showLoginDialog();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // If an exception occurs, such as an item with a null title, the loop stops and later
            // items keep their titles. True is still returned, so the menu shows.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                String title = item.getTitle().toString();
                Spannable newTitle = new SpannableString(title);
                newTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(newTitle);
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the name stored under "currentDbName" by onSaveInstanceState before the session is
        // reset.
        DaoCache.currentUserName = savedInstanceState.getString("currentDbName");
        onSessionReset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.active == false) {
            this.active = true;
        }


        // Example: resuming 1,860,000 ms after onStop exceeds the 1,800,000 ms limit, so the login
        // dialog appears. A shorter gap restarts the countdown.
        if ((Calendar.getInstance().getTimeInMillis() - this.stopTime) > this.idleTimeout) {
            showLoginDialog();
        } else {
            cancelIdleTimer();
            scheduleIdleTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("currentDbName", DaoCache.currentUserName);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        if (fragment != null) {
            getSupportFragmentManager().putFragment(savedInstanceState, "fragment",
                    fragment);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.active = false;
        // The idle task is cancelled while stopped, so onResume measures the hidden time from this
        // timestamp instead.
        this.stopTime = Calendar.getInstance().getTimeInMillis();
        cancelIdleTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (idleTimer != null) {
            idleTimer.cancel();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        cancelIdleTimer();
        scheduleIdleTimer();
    }

    @Override
    public DataAccessListener getDataListener() {
        return dataAccessListener;
    }

    protected void scheduleIdleTimer() {
        // A new TimerTask is built each time because a cancelled TimerTask cannot be scheduled
        // again.
        this.idleTask = new TimerTask() {
            @Override
            public void run() {
                Message localMessage = new Message();
                localMessage.what = 1;
                handler.sendMessage(localMessage);
            }
        };

        this.idleTimer.schedule(this.idleTask, idleTimeout);
    }

    /**
     * A non-zero ClassInfo version() is a string resource used for both the window title and the
     * custom view. Otherwise a non-empty description() names a no-argument fragment method whose
     * result becomes the text, with the app name as fallback on error. Without the annotation the
     * title is left unchanged.
     */
    public void updateTitle() {
        Fragment localFragment = getSupportFragmentManager().findFragmentById(R.id.main);
        int defaultTitle = AppContext.getInstance().getStringProvider().getAppNameId();

        if (localFragment != null) {
            Class<?> fragmentClass = localFragment.getClass();

            if (fragmentClass.isAnnotationPresent(ClassInfo.class)) {
                ClassInfo classInfo = (ClassInfo) fragmentClass.getAnnotation(ClassInfo.class);
                int titleResource = classInfo.version();
                String title = classInfo.description();

                if (titleResource != 0) {
                    setTitle(titleResource);
                    this.getTitleView().setText(titleResource);
                } else if (title.isEmpty() == false) {
                    try {
                        Method titleGetter = fragmentClass.getDeclaredMethod(title);
                        ReflectUtils.setMethodAccessible(titleGetter, true);
                        this.getTitleView().setText((String) titleGetter.invoke(localFragment));
                    } catch (Exception e) {
                        Logger.error(e, "set title error");
                        setTitle(defaultTitle);
                    }
                } else {
                    setTitle(defaultTitle);
                }
            }
        } else {
            setTitle(defaultTitle);
        }
        // With an empty back stack there is nothing to go up to, so the up arrow is hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
}
