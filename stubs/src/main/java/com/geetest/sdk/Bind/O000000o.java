// Stand-in for the Geetest GT3 SDK's obfuscated helper class that the account SDK calls for two
// device models (a sign-in service, not rebuilt here). The call does nothing.
package com.geetest.sdk.Bind;

import android.content.Context;

public class O000000o {
    public static O000000o O000000o(Context context) {
        return new O000000o();
    }

    public void O00000o0() {}
}
