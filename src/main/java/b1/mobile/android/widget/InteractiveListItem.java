/*
 * List item that is clickable only when it carries a FragmentTarget that has a target. All
 * constructors end in the four-argument one, and where a Fragment instance or class is given, it
 * is wrapped in a FragmentTarget.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.base.GenericListItem;

/**
 * ListItem which can implement an action when selecting using {@link FragmentTarget}
 * 
 * @param <T> The type of data
 */
public class InteractiveListItem<T> extends GenericListItem<T> {

  /**
   * {@link FragmentTarget}
   */
  FragmentTarget mFragmentCreator = null;

  public InteractiveListItem(T data, int layout) {
    this(data, layout, true);
  }

  public InteractiveListItem(T data, int layout, Fragment fragment) {
    this(data, layout, new FragmentTarget(fragment));
  }

  public InteractiveListItem(T data, int each_item_layout, FragmentTarget fragmentTarget) {
    this(data, each_item_layout, true, fragmentTarget);
  }

  public InteractiveListItem(T data, int layout, Class<? extends Fragment> classType, Bundle params, boolean reuseInstance) {
    this(data, layout, true, new FragmentTarget(classType, params, reuseInstance));
  }

  /**
   * An item built without a target is reported as disabled even when enabled is true, because
   * isEnabled is overridden.
   */
  public InteractiveListItem(T data, int layout, boolean enabled) {
    this(data, layout, enabled, null);
  }

  public InteractiveListItem(T data, int layout, boolean enabled, FragmentTarget fragmentCreator) {
    super(data, layout, enabled);

    this.mFragmentCreator = fragmentCreator;
  }

  public InteractiveListItem(T data, int layout, boolean enabled, Class<? extends Fragment> classType, Bundle params,
      boolean reuseInstance) {
    this(data, layout, enabled, new FragmentTarget(classType, params, reuseInstance));
  }

  /**
   * getter method for {@link FragmentTarget}
   */
  public FragmentTarget getFragmentCreator() {
    return mFragmentCreator;
  }

  /**
   * The enabled flag given to the constructor is not consulted; enablement follows isInteractive.
   */
  @Override
  public boolean isEnabled() {
    return this.isInteractive();
  }

  @Override
  public boolean isInteractive() {
    // False both for a null target and for a FragmentTarget whose hasTarget() is false.
    return mFragmentCreator != null && mFragmentCreator.hasTarget();
  }

  /**
   * Replacing the target at runtime also changes whether the item is enabled.
   */
  public void setFragmentCreator(FragmentTarget fragmentCreator) {
    this.mFragmentCreator = fragmentCreator;
  }
}
