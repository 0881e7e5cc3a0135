/**
 * Stand-in for the Easemob 2.x chat SDK ImageMessageBody (replacement in stubs/sdk): the picture of an IMAGE
 * message. The chat is local, so the picture stays in its file on the device: that file is also the thumbnail,
 * and there is no remote copy (getRemoteUrl is null).
 */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private final String localUrl;
    private final String thumbnailUrl;

    public ImageMessageBody(File localFile) {
        localUrl = localFile.getAbsolutePath();
        thumbnailUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getRemoteUrl() {
        return null;
    }
}
