/*
 * Matches a deeplink URL against a regex and copies up to four capture groups, chosen by group
 * number, into a string array, logging each step through Timber. Slot 0 holds the flag
 * "match_found" or "match_not_found", and each requested group number is also the slot its text
 * lands in. Slots that were not requested, or whose group captured nothing, stay null.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public abstract class DeeplinkMatcher {
    public static String[] matchUrl(String url, String pattern, int idPos, int namePos, int catIdPos, int catNamePos) {
        Timber.d("======> deeplink isMatching url = " + url);
        Timber.d("======> deeplink isMatching pattern = " + pattern);
        Timber.d("======> deeplink isMatching idPos = " + idPos);
        Timber.d("======> deeplink isMatching namePos = " + namePos);
        Timber.d("======> deeplink isMatching catIdPos = " + catIdPos);
        Timber.d("======> deeplink isMatching catNamePos = " + catNamePos);

        // The array is sized by the highest requested group number, so positions 2, 1, -1, 3 give
        // length 4 and each group index can be used directly as a slot; a negative position means
        // that value is not wanted.
        int maxMatchPosition = Math.max(Math.max(Math.max(idPos, catIdPos), catNamePos), namePos);
        Timber.d("======> deeplink maxMatchPosition  = " + maxMatchPosition);

        boolean isMatching = false;
        // result[0] => flag for the url matching
        // result[i] (i > 0) => matching string for group i
        String[] result = null;
        // When every position is negative, only the flag slot is allocated.
        if (maxMatchPosition < 0) {
            result = new String[1];
        } else {
            result = new String[maxMatchPosition + 1];
        }
        result[0] = "match_not_found";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);
        // find accepts a match anywhere in the URL, not only one spanning the whole string.
        isMatching = m.find();

        if(isMatching) {
            Timber.d("======> deeplink MATCH FOUND");

            Timber.d("======> deeplink nb MATCH = " + m.toMatchResult().groupCount());
            for (int i = 0; i < m.toMatchResult().groupCount() + 1; i++) {
                Timber.d("======> deeplink MATCH " + i + " = " + m.toMatchResult().group(i));
            }
        } else {
            Timber.d("======> deeplink MATCH NOT FOUND");
            return result;
        }

        // With no groups requested, any regex hit counts as found.
        if (maxMatchPosition < 0) {
            result[0] = "match_found";
            return result;
        }

        boolean atLeastOneMatchFound = false;
        if (idPos >= 0) {
            // group throws IndexOutOfBoundsException if idPos exceeds the pattern's group count,
            // and returns null for a group that took no part in the match, which is then skipped.
            String match = m.toMatchResult().group(idPos);
            if (match != null && !match.isEmpty()) {
                Timber.d("======> deeplink FOUND id = " + match);
                result[idPos] = match;
                atLeastOneMatchFound = true;
            }
        }
        if (namePos >= 0) {
            String match = m.toMatchResult().group(namePos);
            if (match != null && !match.isEmpty()) {
                Timber.d("======> deeplink FOUND name = " + match);
                result[namePos] = match;
                atLeastOneMatchFound = true;
            }
        }

        if (catIdPos >= 0) {
            String match = m.toMatchResult().group(catIdPos);
            if (match != null && !match.isEmpty()) {
                Timber.d("======> deeplink FOUND catId = " + match);
                result[catIdPos] = match;
                atLeastOneMatchFound = true;
            }
        }

        if (catNamePos >= 0) {
            String match = m.toMatchResult().group(catNamePos);
            if (match != null && !match.isEmpty()) {
                Timber.d("======> deeplink FOUND catName = " + match);
                result[catNamePos] = match;
                atLeastOneMatchFound = true;
            }
        }

        // The flag is set only if some requested group captured non-empty text, so a regex hit
        // whose requested groups are all null or empty still returns "match_not_found".
        if (atLeastOneMatchFound) {
            result[0] = "match_found";
        }

        return result;
    }
}
