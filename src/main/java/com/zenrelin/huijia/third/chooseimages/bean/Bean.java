package com.zenrelin.huijia.third.chooseimages.bean;

import java.io.Serializable;

/**
 * Base of the image-picker beans (Dir, Photo).
 */
public class Bean implements Serializable {
    /**
     * A fixed ID keeps serialized subclasses readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;
}
