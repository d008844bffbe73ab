/*
 * Parses the raw payment result string into status, text and memo. The string is split into
 * segments, each segment is matched by its leading key, and gatValue cuts the value out of it.
 * Fields that never match stay null, as they do for a null or empty input.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 支付结果
 */
public class PayResult {

    private  String resultText;
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(StringDecryptor.decrypt(""));
        for (String resultParam : resultParams) {
            // The three checks are independent, so a later segment with the same key overwrites an
            // earlier one.
            if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
                resultStatus = gatValue(resultParam, StringDecryptor.decrypt(""));
            }
            if(resultParam.startsWith(StringDecryptor.decrypt(""))){
                resultText =  gatValue(resultParam, StringDecryptor.decrypt(""));
            }
            if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
                memo = gatValue(resultParam, StringDecryptor.decrypt(""));
            }
        }
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + resultStatus + StringDecryptor.decrypt("") + memo
                + StringDecryptor.decrypt("") + resultText
                + StringDecryptor.decrypt("");
    }

    /**
     * The value runs from just after key plus separator to the last occurrence of the closing
     * delimiter. For example, a prefix at index 0 of length 14 with the delimiter last found at 20
     * gives characters 14 to 19. If the delimiter is absent, lastIndexOf returns -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    private String gatValue(String content, String key) {
        String prefix = key + StringDecryptor.decrypt("");
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf(StringDecryptor.decrypt("")));
    }

    public String getResultStatus() {
        return this.resultStatus;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getResultText() {
        return this.resultText;
    }
}
