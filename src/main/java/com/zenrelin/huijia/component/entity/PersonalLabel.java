package com.zenrelin.huijia.component.entity;

import java.io.Serializable;

/**
 * A label of the deprecated Profile; nothing reads its fields.
 */
public class PersonalLabel implements Serializable {
}
