/*
 * Query for communities, filtered by city, by latitude and longitude, or by a name keyword. It
 * pages with a cursor and a result limit, and every value, numeric ones included, is held as a
 * string.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

/**
 * 按城市获取小区列表
 */
public class SelectCommunityRequest extends BusinessBean {

    /**
     * city : 城市
     */
    public String city;
    /**
     * lat : 纬度
     */
    public String lat;
    /**
     * lon : 经度
     */
    public String lon;
    /**
     * keyword : 小区名称
     */
    public String keyword;
    /**
     * cursor : 游标值
     */
    public String cursor;
    /**
     * limit : 结果数量上限
     */
    public String limit;

    /**
     * Makes a shallow copy of the six string fields. If cloning is refused, the error is logged
     * and null is returned.
     */
    @Override
    public SelectCommunityRequest clone() {
        SelectCommunityRequest cloneBean = null;
        try {
            cloneBean = (SelectCommunityRequest)super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneBean;
    }
}
