/*
 * Edits a comma-separated field of a data object as a list of single-line rows, one value per row.
 * loadItems reads the field by reflection and splits it into items. The inner LineAdapter renders
 * items as EditText rows whose listeners write edits straight back into that list. The list is
 * kept ending in one empty row: typing in that row appends another, and leaving an emptied earlier
 * row deletes it, with focusIndex telling the next refresh which row gets focus. The Done action
 * reports the cleaned list to listener, pops the back stack and hides the keyboard.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import androidx.fragment.app.ListFragment;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.SystemServices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 多行文本输入框
 */
public class MultiLineInputFragment extends ListFragment {

    /**
     * 输入框内容
     */
    private List<String> items = new ArrayList<String>();

    /**
     * 回调接口
     */
    private IDataChangeListener listener;
    /**
     * loadItems reads boundField from this object by reflection.
     */
    private CancellableDataAccess mbo;

    /**
     * 输入框标题
     */
    private String title;
    private Field boundField;

    /**
     * 当前焦点
     */
    private int focusIndex;

    private LineAdapter adapter;

    /**
     * Drops the trailing empty row, then the first remaining empty string only, e.g. [a, "", b,
     * ""] becomes [a, b]. A list that ends up empty is not passed to listener. Needs loadItems to
     * have run, since removing at size - 1 fails on an empty list.
     */
    protected void saveItems() {
        items.remove(items.size() - 1);
        items.remove("");
        if (!items.isEmpty()) {
            listener.onDataChanged(items, this);
        }
    }

    /**
     * Rebuilds items from the field's text, treating an inaccessible field or a null value as
     * empty. For example "a,b" and "a,b," both give [a, b, ""], because split drops trailing empty
     * strings; empty text gives [""] with no extra row.
     */
    protected void loadItems() {

        Object value;
        try {
            value = boundField.get(mbo);
        } catch (IllegalAccessException e) {
            Logger.warn(e.getMessage());
            value = null;
        }
        String valueStr = value != null ? value.toString() : "";

        items.clear();
        String values[] = valueStr.split(",");
        for (String s : values) {
            items.add(s);
        }

        //保证最后有一个空entry
        if (!items.get(items.size() - 1).equals("")) {
            items.add("");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // title must be non-null here; the marker sequence is stripped before it is shown.
        getActivity().setTitle(title.replace("__@$&", ""));
        setHasOptionsMenu(true);
        // Items are loaded before the adapter is attached, since getCount and getView read them.
        loadItems();
        adapter = new LineAdapter();
        // LineAdapter reaches the fragment's state only through this field, so it is set before
        // the list asks for views.
        adapter.fragment = this;
        setListAdapter(adapter);
        SystemServices.getInputMethodManager().showSoftInput(getActivity().getCurrentFocus(), 0);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem doneItem = menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.COMMON_DONE);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveItems();
                getActivity().getSupportFragmentManager().popBackStack();
                // Runs after the pop and dereferences getCurrentFocus, so a focused view must
                // still exist.
                SystemServices.getInputMethodManager().hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_customized_listview, null);
        return view;
    }

    /**
     * One row per entry of items; each row's EditText edits its entry in place.
     */
    private class LineAdapter extends BaseAdapter {

        MultiLineInputFragment fragment;

        /**
         * When non-zero it replaces each row's input type; zero keeps the layout's own.
         */
        private int inputType;

        @Override
        public int getCount() {
            return fragment.items.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so each row's
            // listeners are bound to its current position.
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_edit_text, null);
            EditText text = (EditText) view.findViewById(R.id.textEditValue);
            text.setSingleLine();
            if (inputType != 0) {
                text.setInputType(inputType);
            }
            // A position past the end of items is shown as an empty row.
            text.setText(position < fragment.items.size() ? fragment.items.get(position) : "");
            // Leaving an emptied row that is not the last removes it, e.g. clearing b in [a, b, c,
            // ""] gives [a, c, ""]; focusIndex -1 then sends focus to the trailing empty row after
            // the refresh.
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //删除空行
                    if (!hasFocus && position < fragment.items.size() - 1 && ((EditText) v).getText().toString().equals("")) {
                        fragment.items.remove(position);
                        fragment.focusIndex = -1; //重新刷新列表后,强制获取最后一行焦点
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            });

            text.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text typed into the last row is stored and a new empty row appended, e.g.
                    // entering x at position 1 of [a, ""] gives [a, x, ""] with focusIndex 1, so
                    // focus stays on the row just typed in. Cleared text is stored as "".
                    if (!s.toString().equals("")) {
                        fragment.items.set(position, s.toString());

                        //最后一行输入后就添加新行
                        if (position == fragment.items.size() - 1) {
                            fragment.items.add("");
                            fragment.focusIndex = position;
                            fragment.adapter.notifyDataSetChanged();
                        }
                    } else {
                        //更新数据
                        fragment.items.set(position, s.toString());
                    }
                }
            });

            // Focuses the row named by focusIndex, or the last row when focusIndex is -1.
            if ((fragment.focusIndex == -1 && position == fragment.items.size() - 1)
                    || position == fragment.focusIndex) {
                text.requestFocus();
            }
            return view;
        }

    }

}
