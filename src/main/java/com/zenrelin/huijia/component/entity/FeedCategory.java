package com.zenrelin.huijia.component.entity;

/**
 * A forum post category (stored as JSON under "dynamicCategory5").
 */
public class FeedCategory {
    public String name;
    public String id;

    /**
     * The no-arg constructor and public fields let the JSON parser fill the object.
     */
    public FeedCategory() {
    }

    public FeedCategory(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
