package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK WXWebpageObject (replacement in stubs/sdk): a shared web page link. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
