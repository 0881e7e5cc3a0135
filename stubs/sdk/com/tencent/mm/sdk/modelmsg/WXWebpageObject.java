/** Stand-in for the old WeChat SDK WXWebpageObject (replacement in stubs/sdk): a shared web page link. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
