package b1.mobile.android.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;

/**
 * List item that shows one text in the shared text_button_list_item layout; the constructors
 * differ only in how the tap target is given.
 */
public class TextButtonListItem extends InteractiveListItem<String>
{
    private static final int id = R.layout.text_button_list_item;

    /**
     * @param data Display text
     */
    public TextButtonListItem(String data)
    {
        super(data, id);
    }

    /**
     * @param title   Display text
     * @param fragment Target Fragment
     */
    public TextButtonListItem(String title, Fragment fragment)
    {
        super(title, id, fragment);
    }

    /**
     * @param title   Display text
     * @param target Target fragment info
     */
    public TextButtonListItem(String title, FragmentTarget target)
    {
        super(title, id, target);
    }

    /**
     * @param title      Display text
     * @param fragmentClass Target Fragment
     * @param arguments  Arguments to be given to the target fragment
     */
    public TextButtonListItem(String title, Class<? extends Fragment> fragmentClass, Bundle arguments)
    {
        // Defaults keepReference to false.
        this(title, fragmentClass, arguments, false);
    }

    /**
     * @param title      Display text
     * @param fragmentClass Target Fragment
     * @param arguments  Arguments to be given to the target fragment
     * @param keepReference Whether the created fragment instance is kept
     */
    public TextButtonListItem(String title, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean keepReference)
    {
        super(title, id, fragmentClass, arguments, keepReference);
    }


    /**
     * Applies the background and the display text to the view
     */
    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        // Set after super.prepareView, so this app-wide background replaces any background the
        // base class applied.
        view.setBackgroundResource(AppContext.getInstance().getResourceConfig().getBackgroundResource());

        TextView tv_item = (TextView) view.findViewById(R.id.text);
        // Layouts without the text id are tolerated; the text is then simply not shown.
        if (tv_item != null)
            tv_item.setText(getData());
    }
}
