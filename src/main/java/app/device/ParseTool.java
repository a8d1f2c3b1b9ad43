package app.device;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class ParseTool {
    /**
     * Builds a ParsedRecord from capture groups 1 to 3; null when nothing matches or anything
     * throws.
     */
    public static ParsedRecord parse(String input) {
        Object outcome;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // The pattern is compiled anew on every call.
            MatchResult matchResult = Regex.d(new Regex(RecordPattern.INSTANCE.describe()), input, 0, 2, null);
            ParsedRecord parsedRecord = null;
            MatchResult.Destructured destructured = matchResult != null ? matchResult.getDestructured() : null;
            if (destructured != null) {
                parsedRecord = new ParsedRecord((String) destructured.getMatch().getGroupValues().get(1), (String) destructured.getMatch().getGroupValues().get(2), (String) destructured.getMatch().getGroupValues().get(3));
            }

            result = Result.b(parsedRecord);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            // Any exception, including a pattern with fewer than three groups, ends as null.
            result = Result.b(ResultKt.createFailure(e));
        }

        outcome = OutcomeUtils.fromKotlinResult(result);
        return (ParsedRecord) ResultUnwrap.unwrapOr(outcome, null);
    }
}
