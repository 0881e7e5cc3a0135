package com.zenrelin.huijia.view.pay;

/**
 * The string the Alipay PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", split
 * into its parts (null when a part is missing).
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that closes the part: the one before ";otherKey={", or
     * the last "}" of the string.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        // A key counts only at the start or right after ';', so the same name inside another
        // part's text is not taken for it.
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        int end = -1;
        for (String other : KEYS) {
            // The nearest "};otherKey={" after the value ends it, so a '}' inside the value is
            // kept: "resultStatus={9000};memo={}" gives "9000".
            int index = raw.indexOf("};" + other + "={", start);
            if (index >= 0 && (end < 0 || index < end)) {
                end = index;
            }
        }
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // With no closing '}' after the value, for example "result={" at the end, the part is ""
        // and substring does not throw.
        if (end < start) {
            return "";
        }
        return raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
