/*
 * Base fragment that wraps a subclass layout inside a shared root layout and puts one
 * always-visible text action in the options menu. onCreateView inflates the shared layout and
 * appends the subclass layout from getLayoutResId unless that id is 0. It then hands the whole
 * tree to initContentView. Taps on the menu text reach menuClick.
 */
package app.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResId();

    public void initContentView(View rootView){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, the framework never calls this fragment's onCreateOptionsMenu.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items the menu already holds, so only this fragment's action remains.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem saveMenu = menu.add(1, 1, 1, R.string.COMMON_SAVE);

        saveMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView tvText = new TextView(getActivity());
        tvText.setText(getMenuTextStr());

        tvText.setTextColor(getResources().getColor(R.color.white_snow));
        tvText.setPadding(5, 5, 40, 5);
        // The action view replaces the Save title with a TextView showing getMenuTextStr, which is
        // empty unless a subclass overrides it; the padding values are raw pixels.
        saveMenu.setActionView(tvText);
        tvText.setOnClickListener(new ListPlaceholderMenuClicker());

    }

    public void menuClick(View view) {

    }

    public String getMenuTextStr() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_base_layout, null);

        // 0 means there is no subclass layout, so the shared layout is returned with nothing added
        // to rootView.
        if (getLayoutResId() != 0) {
            View view1 = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.rootView);
            view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.addView(view1);
        }

        initContentView(view);

        return view;
    }

    private class ListPlaceholderMenuClicker implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            menuClick(view);
        }
    }
}
