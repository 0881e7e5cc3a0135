/*
 * Serializable holder pairing a website value with an upload token. Both fields start as null.
 */
package com.zenrelin.huijia.component.entity;

import java.io.Serializable;

public class UploadBucket implements Serializable {
    public String website;
    public String uptoken;
}
