package b1.mobile.mbo.login;

/**
 * Company choice sent to the analytics server (b1a_Path) rather than the service layer.
 */
public class IMCCChooseCompany extends ChooseCompany {
}
