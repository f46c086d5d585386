/*
 * Holds command, key, filter, password, device ID and login flags as package-private fields
 * exposed through getters, and builds a Fragment from them via FragmentTarget.
 */
package app.mobile.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;

import java.io.Serializable;

public class URIParser implements Serializable {
	String _cmd = null;
	String _key = null;
	String _filter = null;
	String string = null;
	String _deviceid = null;
	boolean _bLoginDir = false;
	boolean _isSettingChanged = false;
	
	public boolean canLoginDirectly() {
		return _bLoginDir;
	}
	
	public boolean isSettingChanged() {
		return _isSettingChanged;
	}
	
	public String getPassword() {
		return string;
	}

	public String getDeviceID() {
		return _deviceid;
	}

	public Fragment getFragment() {
		Bundle args = null;
		if (_cmd != null) {
			// A null or empty key counts as a list. args is a fresh empty Bundle whenever a
			// command is set, and stays null otherwise.
			boolean isList = (_key != null && !_key.isEmpty()) ? false : true;
			args = new Bundle();
			if (_cmd.equalsIgnoreCase("OCLG") && isList) {
				_filter.equalsIgnoreCase("my");
			}
		}
		FragmentTarget target = new FragmentTarget(null, args);
		return target.getFragment();
	}
}
