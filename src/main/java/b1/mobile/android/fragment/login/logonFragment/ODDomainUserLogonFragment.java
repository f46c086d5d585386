package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.mbo.login.LoginInformation;

/**
 * provide 2 different constructors, default constructor and constructor with LoginInformation class.
 */
public class ODDomainUserLogonFragment extends DomainUserLogonFragment {

	/**
	 * Both constructors only delegate to DomainUserLogonFragment. This class adds nothing of its
	 * own.
	 */
	public ODDomainUserLogonFragment() {
		super();
	}

	public ODDomainUserLogonFragment(LoginInformation loginInformation) {
		super(loginInformation);
	}

}
