/*
 * Lazily created singleton that maps characters to a single letter, using a properties table read
 * from a raw resource. getInstance is synchronized, so the table is loaded at most once, in the
 * constructor. getPinyin then looks characters up by their numeric code.
 */
package app.mobile.util;

import b1.service.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PinyinDictionary {


    private static PinyinDictionary instance;

    private Properties table;

    private PinyinDictionary() {
        table = new Properties();
        loadTable();
    }

    public synchronized static PinyinDictionary getInstance() {
        if (instance == null)
            instance = new PinyinDictionary();
        return instance;
    }

    private void loadTable() {
        InputStream is = ResourceUtil.getResources().openRawResource(R.raw.pinyindata);
        try {
            // On IOException the table may stay empty or partial, and lookups return null; the
            // finally block closes the stream either way.
            table.load(is);
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.error(e, e.getMessage());
            }
        }
    }

    public Character getPinyin(Character character) {
        // The key is the decimal char code, e.g. 'A' becomes "65"; only the first character of the
        // stored value is returned, so an empty value would throw.
        String sKey = String.valueOf((long) character);
        if (table.containsKey(sKey)) {
            String sValue = table.getProperty(sKey);
            return sValue.charAt(0);
        }
        return null;
    }

}
