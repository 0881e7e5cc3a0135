/*
 * Serializable community record holding only public string fields. community_id defaults to "0"
 * and every other field defaults to an empty string.
 */
package com.zenrelin.huijia.component.entity;

import java.io.Serializable;

public class Community3 implements Serializable {
    /**
     * The id is kept as a string, with a default of "0" rather than empty.
     */
    public String community_id = "0";
    public String name = "";
    public String first_letter = "";
    public String letter_spell = "";
    public String city_name = "";
    public String address = "";
    public String management = "";
    public String longitude = "";
    public String latitude = "";
    public String status = "";
    public String created_at = "";
}
