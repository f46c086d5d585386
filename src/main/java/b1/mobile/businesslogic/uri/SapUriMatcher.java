/*
 * Recognizes app URIs by searching anywhere in the input with find(). A call URI must carry
 * word-character values for both cmd and key.
 */
package b1.mobile.businesslogic.uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SapUriMatcher {
    public static boolean isEnvironmentUri(String input){
        String env = "sapb1\\:\\/\\/environment";
        Pattern pattern=Pattern.compile(env);
        Matcher m=pattern.matcher(input);
        return m.find();
    }

    public static boolean isCallUri(String input){
        String call = "sapb1\\:\\/\\/call\\?cmd\\=\\w+\\&key\\={1}\\w+";
        Pattern pattern=Pattern.compile(call);
        Matcher m=pattern.matcher(input);
        return m.find();
    }
}
