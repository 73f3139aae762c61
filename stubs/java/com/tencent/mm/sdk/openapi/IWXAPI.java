// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), written from the app's callers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Whether the WeChat app (package com.tencent.mm) is installed. */
    boolean isWXAppInstalled();
}
