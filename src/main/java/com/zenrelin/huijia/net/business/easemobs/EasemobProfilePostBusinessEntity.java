/*
 * Describes the authenticated POST to /v2/easemobs/profile, which sends an
 * EasemobProfilePostRequest and expects an EasemobProfilePostResponse. isNeedRegulaReplace is
 * false here; unlike the member-list path, this path holds no {$...} placeholder.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

/**
 * 获取环信群成员信息的 http请求实体类
 */

public class EasemobProfilePostBusinessEntity extends BusinessEntity{

	public EasemobProfilePostBusinessEntity(EasemobProfilePostRequest requestBean){
		this.url_subfix = "/v2/easemobs/profile";
		this.mRequestBean = requestBean;
		this.http_type = HTTPType.HTTP_POST;
		this.clzResponse = EasemobProfilePostResponse.class;
		this.needAuth = true;
		this.isNeedRegulaReplace = false;
	}

	public Class getResponseClass() {
		return this.clzResponse;
	}

	/**
	 * Returns null, rather than throwing on the cast, when the stored bean is absent or of another
	 * type.
	 */
	public EasemobProfilePostRequest getRequestBean(){
		return this.mRequestBean != null && this.mRequestBean instanceof EasemobProfilePostRequest ? (EasemobProfilePostRequest)this.mRequestBean : null;
	}
	
}
