/*
 * Reply listing the opened cities as plain strings, with no clone override.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.ResponseBusinessBean;

import java.util.List;

/**
 * 已开通城市
 */
public class SelectCityResponse extends ResponseBusinessBean {
    public List<String> data;
}
