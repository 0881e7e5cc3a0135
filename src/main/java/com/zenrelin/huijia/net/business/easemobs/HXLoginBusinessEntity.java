/*
 * Describes the POST to /v2/easemobs/{$user_id}/welcome, with no request bean and a plain
 * ResponseBusinessBean result. The given user id is stored in regula, and isNeedRegulaReplace is
 * set to true.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.BusinessEntity;
import com.zenrelin.huijia.net.HTTPType;

public class HXLoginBusinessEntity extends BusinessEntity{

	public HXLoginBusinessEntity(String userid) {
		super("/v2/easemobs/{$user_id}/welcome", null,  ResponseBusinessBean.class, HTTPType.HTTP_POST);
		this.isNeedRegulaReplace = true;
		regula=userid;
	}
}
