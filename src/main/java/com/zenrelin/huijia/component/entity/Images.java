package com.zenrelin.huijia.component.entity;

import java.io.Serializable;

/**
 * A picture of the deprecated Active record; nothing reads its fields.
 */
public class Images implements Serializable {
}
