/*
 * Describes the authenticated GET to /v2/easemobs/{$group_id}/members, which expects an
 * EasemobsMembListGetRespose. isNeedRegulaReplace is true to match the {$group_id} placeholder in
 * the path.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 获取环信群成员信息的 http请求实体类
 */

public class EasemobsMembListGetBusinessEntity extends BusinessEntity{

	public EasemobsMembListGetBusinessEntity(EasemobsMembListGetRequest requestBean) {
		this.url_subfix = "/v2/easemobs/{$group_id}/members";
		this.mRequestBean = requestBean;
		this.http_type = HTTPType.HTTP_GET;
		this.clzResponse = EasemobsMembListGetRespose.class;
		this.needAuth = true;
		this.isNeedRegulaReplace = true;
	}

	public Class getResponseClass() {
		return this.clzResponse;
	}

	/**
	 * Yields null, not a ClassCastException, when the stored request bean is missing or of another
	 * type.
	 */
	public EasemobsMembListGetRequest getRequestBean(){
		return this.mRequestBean != null && this.mRequestBean instanceof EasemobsMembListGetRequest ? (EasemobsMembListGetRequest)this.mRequestBean : null;
	}
}
