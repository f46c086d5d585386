package b1.mobile.android.fragment.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.Application;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.logonFragment.DemoLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.ODDomainUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.ODUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.OPDomainUserLogonFragment;
import b1.mobile.android.fragment.login.logonFragment.SBOUserLogonFragment;
import b1.service.mobile.android.R;
import b1.mobile.mbo.login.SessionSettings;
import app.mobile.util.PrefsStore;
import app.mobile.util.ResourceUtil;

public class LoadingFragment extends Fragment {
    protected TextView appNameTextView;

    ImageView loadingImageView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so both
     * runnables run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Assigned only in onCreateView, so isFirstRun can run only after the view is created.
     */
    protected PrefsStore prefs;
    Runnable showLoadingImage = new Runnable() {
        @Override
        public void run() {
            loadingImageView.setVisibility(View.VISIBLE);
        }
    };

    private boolean isFirstRun(){
        // When the key is absent the default is true, so a fresh install counts as a first run.
        return prefs.getBoolean("noSettingsBefore",true);
    }

    /**
     * The branches are checked in order and the first match wins. SSO overrides every other flag.
     * Touchable settings then pick ODDomainUserLogonFragment or OPDomainUserLogonFragment by login
     * state, and otherwise the login state alone picks ODUserLogonFragment or
     * SBOUserLogonFragment. For example, with SSO off, touchable true and logged in false, the
     * result is OPDomainUserLogonFragment.
     */
    Runnable showLogonFragment = new Runnable() {
        @Override
        public void run() {

            if (SessionSettings.isSsoEnabled()) {
                ((LogonActivity) LoadingFragment.this.getActivity()).setLogonFragment(new DemoLogonFragment());
            } else if (SessionSettings.isTouchable() && SessionSettings.isLoggedIn()) {
                ((LogonActivity) LoadingFragment.this.getActivity()).setLogonFragment(new ODDomainUserLogonFragment());
            } else if (SessionSettings.isTouchable() && !SessionSettings.isLoggedIn()) {
                ((LogonActivity) LoadingFragment.this.getActivity()).setLogonFragment(new OPDomainUserLogonFragment());
            } else {
                // Each branch casts the host to LogonActivity, so this fragment must be hosted by
                // that activity.
                if (SessionSettings.isLoggedIn()) {
                    ((LogonActivity) LoadingFragment.this.getActivity()).setLogonFragment(new ODUserLogonFragment());
                } else {
                    ((LogonActivity) LoadingFragment.this.getActivity()).setLogonFragment(new SBOUserLogonFragment());
                }

            }

            // show setting when it's the first time run
            if(isFirstRun()){
                ((LogonActivity) LoadingFragment.this.getActivity()).showLoginSetting();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both delays count from onCreate: the logon fragment is swapped in at 1000 ms and the
        // image shown at 1500 ms.
        handler.postDelayed(showLogonFragment, 1000);
        handler.postDelayed(showLoadingImage, 1500);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout for the curent fragment
        View view = inflater.inflate(R.layout.logon_loading_fragment, container, false);

        final LinearLayout loadingView = (LinearLayout) view.findViewById(R.id.loading_background);
        loadingView.setBackground(ResourceUtil.getDrawable(R.drawable.service_loading_background));

        loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
        ((AnimationDrawable) loadingImageView.getBackground()).start();
        loadingImageView.setVisibility(View.VISIBLE);

        TextView copyRightView = (TextView) view.findViewById(R.id.copyRightTextView);
        String copyRight = ResourceUtil.getStringById(R.string.COPY_RIGHT);
		/*把原copyRight的(c)替换为版权符号，并为今年加1*/
        copyRightView.setText(copyRight.replace("(c)", "©").replace("2019", "2020"));


        // show version info here
        TextView versionTextView = (TextView)view.findViewById(R.id.versionTextView);
        Application app = AppContext.getInstance().getApplication();
        // The VERSION string is used as a format pattern, with the version name as its single
        // argument.
        String content_text = String.format(
                ResourceUtil.getStringById(R.string.VERSION),
                app.getVersionName());
        versionTextView.setText(content_text);

        appNameTextView = (TextView)view.findViewById(R.id.appNameTextView);
        appNameTextView.setText(AppContext.getInstance().getStringProvider().getAppNameId());

        // Preferences come from the "B1Prefs" file, which is the store isFirstRun reads.
        prefs = new PrefsStore(getActivity(), "B1Prefs");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are removed so that neither runnable fires after the fragment is
        // destroyed.
        handler.removeCallbacks(showLoadingImage);
        handler.removeCallbacks(showLogonFragment);
    }
}
