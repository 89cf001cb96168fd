/*
 * Splits an Alipay result string on ';' and keeps the resultStatus and result values. Any other
 * key, including memo, is ignored.
 */
package com.sdk.tysdk.utils;

/** Parses an Alipay result "resultStatus={..};result={..};memo={..}". */
public class PayResult
{
    private String resultStatus;
    private String result;

    public PayResult(String rawResult)
    {
        // A null input gives no parts, so both getters return null.
        for (String part : rawResult == null ? new String[0] : rawResult.split(";"))
        {
            int i = part.indexOf("={");
            // A part without "={" or without a closing "}" is skipped.
            if (i < 0 || !part.endsWith("}"))
            {
                continue;
            }
            String key = part.substring(0, i);
            // The value lies between "={" and the final "}": "resultStatus={42}" gives "42", and
            // "result={}" gives "". A repeated key keeps its last value.
            String value = part.substring(i + 2, part.length() - 1);
            if (key.equals("resultStatus"))
            {
                resultStatus = value;
            }
            else if (key.equals("result"))
            {
                result = value;
            }
        }
    }

    public String getResultStatus()
    {
        return resultStatus;
    }

    public String getResult()
    {
        return result;
    }
}
