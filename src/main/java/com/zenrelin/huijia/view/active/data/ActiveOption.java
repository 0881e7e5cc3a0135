package com.zenrelin.huijia.view.active.data;

import java.io.Serializable;

/**
 * List element of the deprecated Active record (Serializable with it); nothing reads its fields.
 */
public class ActiveOption implements Serializable {
}
