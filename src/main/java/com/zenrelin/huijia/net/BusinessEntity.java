/*
 * Describes one request task: the URL suffix, the request bean, the response class to parse into
 * and the HTTPType method code. It also carries flags for the Authorization header and for regex
 * replacement in the response. An entity is itself a BusinessBean.
 */
package com.zenrelin.huijia.net;

import com.zenrelin.huijia.base.BusinessBean;

/**
 * 类描述：<br/>
 * 功能说明：业务逻辑实体
 * 每个实体代表一个任务
 */
public class BusinessEntity extends BusinessBean {
    public String url_subfix;// URL 后缀
    public BusinessBean mRequestBean;// 请求实体
    public Class<? extends BusinessBean> clzResponse;// 返回实体的类
    public int http_type = HTTPType.HTTP_POST;// 请求类型
    public boolean needAuth = false; // 是否需要Header里的字段Authorization
    public boolean isNeedRegulaReplace = false; //是否需要替换返回参数
    public String regula = "";  //用于替换的正则表达式

    public BusinessEntity() {
    }

    /**
     * http_type is an Integer unboxed into the int field, so passing null throws
     * NullPointerException; isNeedRegulaReplace keeps its default false.
     */
    public BusinessEntity(String url_subfix, BusinessBean mRequestBean, Class<? extends BusinessBean> clzResponse, Integer http_type) {
        this.url_subfix = url_subfix;
        this.http_type = http_type;
        this.mRequestBean = mRequestBean;
        this.clzResponse = clzResponse;
        this.needAuth = false; // 是否需要Header里的字段Authorization
        this.needAuth = false;
        this.regula = "";  //用于替换的正则表达式
    }
}
