package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.poster.parser.JsonResponseParser;
import org.json.JSONObject;

public final class PromotionInfoParser extends JsonResponseParser {

    private int parseType;

    public PromotionInfoParser() {
        this.parseType = 0;
    }

    public PromotionInfoParser(byte b) {
        this.parseType = 1;
    }

    private Object parseFlowResult(JSONObject jsonObject) {
        FlowResult flowResult = null;
        long j = 0;
        int value = 0;
        if (jsonObject != null) {
            try {
                String code = jsonObject.optString("c", "");
                String str;
                int i;
                if ("0".equals(code)) {
                    int optInt = jsonObject.optInt("a", 0);
                    str = jsonObject.optString("b", "--");
                    i = 0;
                    value = optInt;
                } else if ("-1".equals(code)) {
                    i = -1;
                    str = "--";
                } else if ("-2".equals(code)) {
                    i = -2;
                    str = "--";
                } else {
                    // Any other code is read as a number: positive values are kept and flagged with -3
                    long j2;
                    try {
                        j2 = Long.valueOf(code).longValue();
                    } catch (Exception e) {
                        j2 = 0;
                    }
                    if (j2 > 0) {
                        j = j2;
                        i = -3;
                        str = "--";
                    } else {
                        i = (int) j2;
                        str = "--";
                    }
                }
                flowResult = new FlowResult(i, value, str, j, "");
            } catch (Exception e2) {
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
