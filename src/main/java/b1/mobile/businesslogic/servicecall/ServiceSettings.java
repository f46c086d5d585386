/*
 * Reads service options from the ServiceBasicData singleton on every call, so results follow the
 * current basic data. The enable flags are true only for the exact value "tYES"; null, empty or
 * other values count as disabled. Each serial-number mode compares uniqueSerialNo against a single
 * code.
 */
package b1.mobile.businesslogic.servicecall;

import android.text.TextUtils;

import b1.mobile.mbo.service.ServiceBasicData;

public class ServiceSettings {

	public static boolean isSerialNumberMode() {
		String uniqueSerial = ServiceBasicData.getInstance().uniqueSerialNo;
		// A null uniqueSerialNo matches neither mode.
		return "usn_SerialNumber".equals(uniqueSerial);
	}

	public static boolean isMfrSerialNumberMode() {
		String uniqueSerial = ServiceBasicData.getInstance().uniqueSerialNo;
		return "usn_MfrSerialNumber".equals(uniqueSerial);
	}

	public static boolean isSignatureEnabled() {
		boolean isEnableSignature = !TextUtils.isEmpty(ServiceBasicData.getInstance().enableSignature) && "tYES".equals(ServiceBasicData.getInstance().enableSignature);
		return isEnableSignature;
	}

	public static boolean isActualDurationEnabled() {
		boolean isEnableDuration = !TextUtils.isEmpty(ServiceBasicData.getInstance().enableActualDuration) && "tYES".equals(ServiceBasicData.getInstance().enableActualDuration);
		return isEnableDuration;
	}

	public static boolean isFollowupEnabled() {
		boolean isEnableFollowup = !TextUtils.isEmpty(ServiceBasicData.getInstance().enableFollowup) && "tYES".equals(ServiceBasicData.getInstance().enableFollowup);
		return isEnableFollowup;
	}

}
