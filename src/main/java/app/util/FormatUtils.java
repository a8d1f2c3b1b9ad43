package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Provides utility methods used for formatting data elements.
 */
public abstract class FormatUtils {

    /**
     * Returns string from string input trimming the end of the string from all character "c"
     * and whitespace.
     */
    public static String rtrim(Character c, String str) {
        // An empty string gives -1, so the loop is skipped and "" is returned.
        int lastIndex = str.length() - 1;
        int i = lastIndex;

        Timber.d("rtrim taille de " + str + " = " + lastIndex);
        // A null c throws here unless str is empty. For example, rtrim('/', "a/b// ") returns
        // "a/b".
        while (i >= 0 && (c.equals(str.charAt(i)) || Character.isWhitespace(str.charAt(i)))) {
            i--;
        }
        Timber.d("rtrim remove until character pos = " + i);
        return str.substring(0, i + 1);
    }

    /**
     * Returns the date as a string formatted in the pattern "dd/MM/yyyy".
     */
    public static String formatDate(Date date) {
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        DateFormat timestampFormat = new SimpleDateFormat("dd/MM/yyyy");
        timestampFormat.setTimeZone(TimeZone.getDefault());
        return timestampFormat.format(date);
    }

}
