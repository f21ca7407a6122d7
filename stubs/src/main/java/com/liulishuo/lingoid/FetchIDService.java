// Stand-in for the maker's lingoid library: its service reports the fetched ids to the vendor's
// identifier service, which does not run here, so starting it has nothing to do.
package com.liulishuo.lingoid;

import android.content.Context;

public final class FetchIDService {

    private FetchIDService() {
    }

    public static void start(Context context) {
    }
}
