/*
 * Copies both entries out of the result map once, at construction, so later changes to that map
 * are not seen through the getters.
 */
package com.dramevex.gamesdk.pay.mode.alipay;

import java.util.Map;

/**
 * Alipay's payV2 result map: resultStatus and result.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    /**
     * A key missing from the map leaves its field null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
