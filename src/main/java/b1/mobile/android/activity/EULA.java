/*
 * Fragment that displays the licence text read by FileUtils.readRawText. The text is set on every
 * onStart, after onCreateView has located its text view.
 */
package b1.mobile.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.annotation.ClassInfo;
import app.mobile.util.FileUtils;
import b1.service.mobile.android.R;

/**
 * BaseMainActivity.updateTitle uses this version value as the title string resource.
 */
@ClassInfo (version = R.string.EULA)
public class EULA extends Fragment {

	private TextView eulaText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_eula, null);
		this.eulaText = (TextView) view.findViewById(R.id.eula_text);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.eulaText.setText(FileUtils.readRawText(getActivity()));
	}
	
}
