/*
 * Response for the profile POST, holding a list of EasemobsProfileModel entries.
 */
package com.zenrelin.huijia.net.business.easemobs;

import com.zenrelin.huijia.base.ResponseBusinessBean;
import com.zenrelin.huijia.net.business.easemobs.model.EasemobsProfileModel;
import com.zenrelin.huijia.util.CommonUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EasemobProfilePostResponse extends ResponseBusinessBean{

	public List<EasemobsProfileModel> data = new ArrayList<EasemobsProfileModel>();

	/**
	 * data is replaced with CommonUtil.cloneList's result only when it holds at least one entry. A
	 * null or empty list stays as super.clone left it. A failed super.clone logs and returns null.
	 */
	@Override
	public EasemobProfilePostResponse clone() {
		EasemobProfilePostResponse cloneObject = null;

		try {
			cloneObject = (EasemobProfilePostResponse) super.clone();

			if(data != null && data.size() > 0) {
				cloneObject.data = CommonUtil.cloneList(data);
			}

		} catch (CloneNotSupportedException e) {
			LogUtil.logError("",e);
		}

		return cloneObject;
	}

}
