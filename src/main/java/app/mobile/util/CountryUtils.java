/*
 * Classifies the session locale code against three fixed country lists. Direct checks compare
 * SessionSettings.getLocale() with one code. isListedCountry and isCustomCountry first call
 * initCountryTypes, which folds the lists into a shared map from code to tag ("L", "C" or "O"),
 * and then look up the locale there.
 */
package app.mobile.util;

import android.text.TextUtils;

import b1.mobile.mbo.login.SessionSettings;

import java.util.HashMap;
import java.util.Map;

public class CountryUtils {

    public static final String[] LISTED_COUNTRIES = new String[] {
            "AT", "AU", "BE", "CN", "CY", "CZ", "DE", "DK", "ES", "FI", "FR", "GB", "GR", "HU", "CH", "IT", "JP", "KR",
            "NL", "NO", "PA", "PL", "PT", "RU", "SE", "SG", "SK", "TR", "UA", "UK", "ZA",
            "AE", "EG", "LB", "OM", "QA", "SA"};
    public static final String[] CUSTOM_COUNTRIES = new String[] {"AR", "BR", "CL","CA", "CR", "GT", "IN", "MX", "US"};
    public static final String[] OTHER_COUNTRIES = new String[] {"IL"};

    /**
     * Static and unsynchronized; once filled it is never emptied again by this class.
     */
    private static Map<String, String> countryTypes  = new HashMap<>();

    public static boolean isKorea() {
        return SessionSettings.getLocale().equals("KR");
    }

    public static boolean isIndia() {
        return SessionSettings.getLocale().equals("IN");
    }

    public static boolean isBrazil() {
        return SessionSettings.getLocale().equals("BR");
    }

    public static boolean isListedCountry(){
        initCountryTypes();
        String country = countryTypes.get(SessionSettings.getLocale());
        // A locale in none of the arrays maps to null and gives false; "IL" maps to "O", so both
        // isListedCountry and isCustomCountry return false for it.
        return !TextUtils.isEmpty(country) && country.equals("L");
    }

    public static boolean isCustomCountry(){
        initCountryTypes();
        String country = countryTypes.get(SessionSettings.getLocale());
        return !TextUtils.isEmpty(country) && country.equals("C");
    }

    public static void initCountryTypes() {
        // The emptiness check makes every call after the first a no-op; a code placed in several
        // arrays would keep the tag of the last loop that puts it.
        if (countryTypes.isEmpty()) {
            countryTypes.clear();
            for (String country : LISTED_COUNTRIES) {
                countryTypes.put(country, "L");
            }
            for (String country : CUSTOM_COUNTRIES) {
                countryTypes.put(country, "C");
            }
            for (String country : OTHER_COUNTRIES) {
                countryTypes.put(country, "O");
            }
        }
    }
}
