/*
 * Normalizes a colon-separated MAC string: each segment is padded to at least two characters and
 * the whole result is lowercased.
 */
package com.lanvara.appcommon.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 修正mac地址，每段不足两位的补0，空段补"00"，结果转为小写
     */
    public static String fillMac(String str){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        // Java's split drops trailing empty segments, so "a:b:" yields "0a:0b" while "A::1C"
        // yields "0a:00:1c".
        String[] strings = str.split(":");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            String segment ;
            if(TextUtils.isEmpty(strings[i])){
                segment = "00";
            }else if(strings[i].length()<2){
                segment = "0"+strings[i];
            }else{
               segment = strings[i];
            }
            // An empty buffer marks the first segment, so no leading colon is written.
            if(!TextUtils.isEmpty(stringBuffer)){
                stringBuffer.append(":");
            }
            stringBuffer.append(segment);
        }
       return stringBuffer.toString().toLowerCase() ;
    }
}
