/*
 * parse splits on "&" and then on the first "=". Empty pieces are skipped, so "a=1&&b" yields a=1
 * and b with an empty value. A value may itself hold "=", so "x=a=b" yields name x and value a=b.
 */
package com.dordania.views.wzwebview;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a URI's query ("a=1&b=2") into its name-value pairs, values left encoded (WZUriParser
 * decodes them); a name without "=" has an empty value.
 */
class URLEncodedUtils {

    static List<NameValuePair> parse(String query) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (String param : query.split("&")) {
            if (param.isEmpty()) {
                continue;
            }
            int eq = param.indexOf('=');
            String name = eq < 0 ? param : param.substring(0, eq);
            // Names are kept exactly as written too; neither part is decoded here.
            String value = eq < 0 ? "" : param.substring(eq + 1);
            pairs.add(new BasicNameValuePair(name, value));
        }
        return pairs;
    }
}
