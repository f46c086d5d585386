/*
 * A dialog fragment that asks for one line of text under a title with an optional hint, and tells
 * an IDataChangeListener the result: the trimmed text on OK, or null on Cancel. onCreateDialog
 * builds the view and buttons. onStart, once the AlertDialog's buttons exist, attaches the OK
 * handler, which reports to the listener before dismissing. OK starts disabled, and a text watcher
 * enables it while the field is not empty. The listener is set only by newInstance and is not kept
 * in the arguments bundle.
 */
package b1.mobile.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import app.mobile.util.AppPreferences;
import app.mobile.util.ListItemFactory;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;

public class InputDialog extends DialogFragment {
	/**
	 * Resolved from the current color scheme when the fragment object is constructed.
	 */
	protected int themeColor = ResourceUtil.getColor(AppContext.getInstance().getColorScheme().getThemeColor());
	
	protected IDataChangeListener listener;
	protected EditText inputField;
	
	/**
	 * The title and hint ids go into the arguments bundle; a hint id of 0 means no hint.
	 */
	public static InputDialog newInstance(int titleResourceId, int hintResourceId, IDataChangeListener listener) {
		InputDialog fragment = new InputDialog();
		Bundle args = new Bundle();
		args.putInt("title", titleResourceId);
		args.putInt("hint", hintResourceId);
		fragment.setArguments(args);
		fragment.listener = listener;
		return fragment;
	}
	
	/**
	 * Runs from onStart, after the AlertDialog's buttons exist. Demo mode changes only the OK
	 * button's styling: OK is disabled here in either case.
	 */
	protected void configureButtons() {
		Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		if(AppPreferences.getInstance().isDemoMode()) {
			ListItemFactory.styleEnabledButton(positiveButton);
		}
		else {
			ListItemFactory.styleDisabledButton(positiveButton);
		}
		positiveButton.setEnabled(false);

		Button negativeButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
		ListItemFactory.styleEnabledButton(negativeButton);

		// Attaching the listener to the button itself, not through the builder, stops AlertDialog
		// from dismissing on its own. The handler disables input, hides the keyboard, reports the
		// trimmed text, then dismisses.
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputField.setEnabled(false);
				InputMethodManager imManager =
						(InputMethodManager)SystemServices.getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				listener.onDataChanged(inputField.getText().toString().trim(), InputDialog.this);
				dismiss();					
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// inputField is assigned in onCreateDialog, which runs before this callback; the
		// soft-input mode asks for the keyboard to open with the dialog.
		if(inputField != null) {
			// Show soft keyboard automatically
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			inputField.requestFocus();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		int hint = getArguments().getInt("hint");

		// Inflated with a null parent because the AlertDialog supplies its own container.
		View view = getActivity().getLayoutInflater().inflate(R.layout.input_dialog_layout, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		inputField = (EditText) view.findViewById(R.id.value);
		if(hint != 0) {
			inputField.setHint(hint);
		}
		inputField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the raw text, so whitespace also enables OK; for example "  " enables it,
				// and OK then reports "" after trimming.
				if(inputField.getText().toString() == null ||
						inputField.getText().toString().equals("")) {
					((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					ListItemFactory.styleDisabledButton(((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
				} else {
					((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					ListItemFactory.styleEnabledButton(((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The builder gets no handler here; the working OK handler is attached in
		// configureButtons.
		builder.setPositiveButton(R.string.COMMON_OK, null);
		builder.setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				InputMethodManager imManager =
						(InputMethodManager)SystemServices.getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				// Cancel reports null so the listener can tell it apart from a submitted value.
				listener.onDataChanged(null, InputDialog.this);
				onCancel(arg0);
			}
		});
		builder.setView(view);
		AlertDialog dialog = builder.create();
		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		configureButtons();
	}
}
