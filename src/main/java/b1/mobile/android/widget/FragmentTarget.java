package b1.mobile.android.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.mobile.util.Logger;

/**
 * Information of a fragment decorator The fragment is either a fragment class
 * or can be represented by an intent Note that only the information is stored
 * here, an instance of the fragment will not be created unless getFragment() is
 * called
 */
public class FragmentTarget {
    /**
     * Set by the constructor used: either intent, or fragmentClass with an optional kept fragment
     * instance.
     */
    Fragment fragment;
    Intent intent;
    Class<? extends Fragment> fragmentClass;
    Bundle args;
    boolean keepReference = false;

    /**
     * Creates a target that is represented by the given intent
     *
     * @param dialIntent
     */
    public FragmentTarget(Intent dialIntent) {
        this.intent = dialIntent;
    }

    /**
     * Creates a fragment target reference with an existing fragment instance
     */
    public FragmentTarget(Fragment f) {
        // f must not be null, because its class is read below. This instance is always returned by
        // getFragment, and fragmentClass is recorded so hasTarget() is true.
        this.fragment = f;
        keepReference = true;

        this.fragmentClass = fragment.getClass();
        this.args = null;
    }

    /**
     * @param fragmentClass Target Fragment
     * @param arguments     Arguments to be given to the target fragment
     */
    public FragmentTarget(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this(fragmentClass, arguments, false);
    }

    /**
     * @param fragmentClass Fragement class
     * @param args          Arguments pass to fragment
     * @param keepReference Whether the created fragment instance is kept
     */
    public FragmentTarget(Class<? extends Fragment> fragmentClass, Bundle args, boolean keepReference) {
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.keepReference = keepReference;
    }

    /**
     * Returns null when there is no class or it cannot be instantiated; the error is only logged.
     * Each instance gets the same args Bundle.
     */
    private Fragment createFragment() {
        Fragment added = null;
        if (fragmentClass != null) {
            try {
                added = fragmentClass.newInstance();
                added.setArguments(args);
            } catch (InstantiationException e) {
                Logger.error(e, e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.error(e, e.getMessage());
            }
        }
        return added;
    }

    /**
     * Get the intent associated with this decorator
     *
     * @return the intent
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * Get the fragment associated with this decorator
     *
     * @return the fragment, a new instance is created each time unless the
     *         reference is kept
     */
    public Fragment getFragment() {
        if (keepReference) {
            // Created lazily on the first call; the same instance is returned afterwards.
            if (fragment == null) fragment = createFragment();
            return fragment;
        } else
            return createFragment();
    }

    /**
     * An intent-only target counts, and so does a fragment-instance target through its recorded
     * class.
     */
    public boolean hasTarget() {
        return fragmentClass != null || intent != null;
    }
}
