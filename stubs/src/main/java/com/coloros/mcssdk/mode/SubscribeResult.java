// Stand-in for the Oppo (ColorOS mcssdk) push SDK, which no registry serves: only the members the project calls,
// under the names the project calls them. Push itself is a device service that is not rebuilt here.
package com.coloros.mcssdk.mode;

/** One alias, tag or account of a subscribe result. */
public class SubscribeResult {
    private final String content;

    public SubscribeResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
