/*
 * Describes the authenticated POST to /v2/easemobs/{$user_id}/hello, which sends an
 * HXHelloPostRequest and expects an HXHelloPostResponse. isNeedRegulaReplace is true for the
 * {$user_id} placeholder.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class HXHelloPostBusinessEntity extends BusinessEntity{

	public HXHelloPostBusinessEntity(HXHelloPostRequest requestBean){
		this.url_subfix = "/v2/easemobs/{$user_id}/hello";
		this.mRequestBean = requestBean;
		this.http_type = HTTPType.HTTP_POST;
		this.clzResponse = HXHelloPostResponse.class;
		this.needAuth = true;
		this.isNeedRegulaReplace = true;
	}

	public Class getResponseClass() {
		return this.clzResponse;
	}

	/**
	 * Returns null when the stored bean is missing or is not an HXHelloPostRequest.
	 */
	public HXHelloPostRequest getRequestBean(){
		return this.mRequestBean != null && this.mRequestBean instanceof HXHelloPostRequest ? (HXHelloPostRequest)this.mRequestBean : null;
	}
}
