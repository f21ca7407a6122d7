// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// options of one upload: checkCrc = 1 sends the file's CRC32 for the server to check; params are custom
// "x:" fields sent with the file.
package com.qiniu.rs;

import java.util.HashMap;
import java.util.Map;

public class PutExtra {
    public int checkCrc;
    public Map<String, String> params = new HashMap<>();
}
