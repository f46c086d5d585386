/*
 * Base state for one list row: its data, layout resource, enabled, checkable and checked flags, a
 * dirty flag and a weak link to the owning collection. prepareView picks a background drawable
 * level from those flags, and subclasses call it before filling their own widgets. setData and
 * setDirty mark the item dirty and pass the mark on to the collection while it is still reachable.
 * resetDirty clears only the item's own flag.
 */
package b1.mobile.android.widget.base;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.mobile.android.AppContext;
import app.mobile.util.ResourceUtil;

import java.lang.ref.WeakReference;

public abstract class GenericListItem<T> implements IGenericListItem {
    /**
     * Held weakly so an item does not keep its collection alive. Once the collection is collected,
     * or if it was never set, setDirty only marks the item.
     */
    protected WeakReference<IGenericListItemCollection<IGenericListItem>> collectionWeakReference;
    protected T data = null;
    boolean enabled = true;
    boolean bChecked = false;
    boolean bCheckable = false;

    boolean isDirty = false;
    /**
     * Also returned as the view type, so two items share recycled rows only when they use the same
     * layout.
     */
    private int layoutResId = 0;

    public GenericListItem(T data, int layoutResourceId, boolean enabled) {
        this.data = data;
        setLayoutResId(layoutResourceId);
        this.enabled = enabled;
    }

    // Background drawable level used for a checked item, read from the app's current configuration
    public int getCheckedViewLevel() {
        return AppContext.getInstance().getResourceConfig().getCheckedLevel();
    }

    public T getData() {
        return data;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public View getLayoutView() {
        return ResourceUtil.inflateView(getLayoutResId());
    }

    public int getUnCheckedView() {
        return 0;
    }

    @Override
    public int getViewType() {
        return getLayoutResId();
    }

    public boolean isChecked() {
        return bChecked;
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isbCheckable() {
        return bCheckable;
    }

    /**
     * Used for rows that are neither checkable nor interactive. They show level 0 and stop
     * handling clicks.
     */
    public void preUnCheckableView(View view) {
        this.setViewBackgroundLevel(view, 0);
        view.setClickable(false);
    }

    @Override
    public void prepareView(View view) {
        // Checkable rows show the configured checked level or the unchecked level, which is 0 here
        // unless a subclass overrides it. Other rows show level 0, and non-interactive ones are
        // also made unclickable.
        if (bCheckable) {
            this.setViewBackgroundLevel(view, isChecked() ? getCheckedViewLevel() : getUnCheckedView());
        } else {
            if (isInteractive()) {
                setViewBackgroundLevel(view, 0);
            } else {
                preUnCheckableView(view);
            }
        }
    }

    @Override
    public void resetDirty() {
        this.isDirty = false;
    }

    public void setCheckable() {
        bCheckable = true;
    }

    public void setChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    @Override
    public void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collectionWeakReference) {
        this.collectionWeakReference = new WeakReference<IGenericListItemCollection<IGenericListItem>>(collectionWeakReference);
    }

    public void setData(T data) {
        this.data = data;
        // Marking dirty after the assignment lets the collection see the new data once it reacts.
        this.setDirty();
    }

    @Override
    public void setDirty() {
        if (collectionWeakReference != null) {
            if (collectionWeakReference.get() != null) {
                collectionWeakReference.get().setDirty();
            }
        }
        this.isDirty = true;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * The level only changes level-aware backgrounds such as level-list drawables. A view without
     * a background is left untouched.
     */
    public void setViewBackgroundLevel(View view, int level) {
        Drawable bg = view.getBackground();
        if (bg != null)
            bg.setLevel(level);
    }

    public void unCheckable() {
        bCheckable = false;
    }
}
