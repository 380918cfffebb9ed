package com.dordania.views.wzwebview;

import android.text.TextUtils;

import com.dordania.utils.WZLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class WZUriParser {
    private static String uriHeader = "dordania://com.dordania/";

    public static UriInfo parserUri(String uri) {
        WZLog.d("devtrace", "uri = " + uri);
        UriInfo uriInfo = null;
        // uri must not be null, since startsWith is called on it directly.
        if (uri.startsWith(uriHeader)) {
            //截取头部URI
            String substring = uri.substring(uriHeader.length());
            String[] para = substring.split("/");

            if (para.length > 1) {
                String item = para[0];
                String typeString = para[1];
                //如果有参数先拆去参数
                String type = null;
                String paraString = typeString;
                // "user?id=42" splits into ["user", "id=42"] and a bare "user" gives one element.
                // A lone "?" gives an empty array because split drops trailing empty strings,
                // which leads to the null return. For "a?b?c" only "b" is kept as the query.
                String[] split = typeString.split("[?]");
                if (split.length > 1) {
                    type = split[0];
                    paraString = split[1];
                } else if (split.length == 1) {
                    type = split[0];
                } else {
                    return null;
                }
                uriInfo = new UriInfo(item, type);
                //将参数一个一个解析出来
                if (!TextUtils.isEmpty(paraString)) {
                    List<NameValuePair> parse = URLEncodedUtils.parse(paraString);
                    if (!parse.isEmpty()) {
                        for (NameValuePair pair : parse) {
                            if (!TextUtils.isEmpty(pair.getValue())) {
                                String name = pair.getName();
                                String value = pair.getValue();
                                String decodeValue = null;
                                try {
                                    decodeValue = URLDecoder.decode(value, "UTF-8");
                                    //先判断参数类型,如果是要处理的类型,分别给UriInfo中的字段赋值
                                    if (name.contains("title")) {
                                        uriInfo.title = decodeValue;
                                    } else if (name.contains("addr")) {
                                        uriInfo.address = decodeValue;
                                    } else if (name.contains("id")) {
                                        // A non-numeric id throws NumberFormatException, which
                                        // is caught below and the parameter is skipped.
                                        uriInfo.id = Long.parseLong(decodeValue);
                                    }
                                    //将参数本身放在map中
                                    uriInfo.infoMaps.put(name, decodeValue);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return uriInfo;
    }
}
