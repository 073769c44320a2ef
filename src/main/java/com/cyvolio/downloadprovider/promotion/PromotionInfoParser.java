/*
 * Parses a JSON response into a FlowResult holding a result code, a flow value, an expiry string
 * and a delay. Only an instance built with the byte constructor does this; the no-argument form
 * makes parse return null for every input. An exception while parsing sets the inherited errorCode
 * to 1000 and yields null.
 */
package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.poster.parser.JsonResponseParser;
import org.json.JSONObject;

public final class PromotionInfoParser extends JsonResponseParser {

    private int parseType;

    public PromotionInfoParser() {
        this.parseType = 0;
    }

    /**
     * The byte value is ignored; picking this overload is what selects flow-result parsing.
     */
    public PromotionInfoParser(byte unused) {
        this.parseType = 1;
    }

    /**
     * Returns null for a null object. Code "0" takes field a as the value and b as the expiry,
     * defaulting to "--"; codes "-1" and "-2" map to themselves with value 0.
     */
    private Object parseFlowResult(JSONObject jsonObject) {
        FlowResult flowResult = null;
        long delay = 0;
        int value = 0;
        if (jsonObject != null) {
            try {
                String code = jsonObject.optString("c", "");
                String expireDate;
                int resultCode;
                if ("0".equals(code)) {
                    int flow = jsonObject.optInt("a", 0);
                    expireDate = jsonObject.optString("b", "--");
                    resultCode = 0;
                    value = flow;
                } else if ("-1".equals(code)) {
                    resultCode = -1;
                    expireDate = "--";
                } else if ("-2".equals(code)) {
                    resultCode = -2;
                    expireDate = "--";
                } else {
                    // Any other code is read as a number: positive values are kept and flagged with -3
                    long parsedCode;
                    try {
                        parsedCode = Long.valueOf(code).longValue();
                    } catch (Exception e) {
                        parsedCode = 0;
                    }
                    // For example, code "120" gives delay 120 with result -3, "-5" gives result
                    // -5, and "abc" falls back to 0, which matches the success code but with value
                    // 0 and expiry "--".
                    if (parsedCode > 0) {
                        delay = parsedCode;
                        resultCode = -3;
                        expireDate = "--";
                    } else {
                        resultCode = (int) parsedCode;
                        expireDate = "--";
                    }
                }
                flowResult = new FlowResult(resultCode, value, expireDate, delay, "");
            } catch (Exception ex) {
                errorCode = 1000;
                flowResult = null;
            }
        }
        return flowResult;
    }

    @Override
    public final Object parse(JSONObject jsonObject) {
        switch (this.parseType) {
            case 1:
                return parseFlowResult(jsonObject);
            default:
                return null;
        }
    }
}
