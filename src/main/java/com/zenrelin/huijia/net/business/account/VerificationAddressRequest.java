/*
 * Request body for applying to verify a home address, naming the community, the family address and
 * an address image as strings; clone returns a typed copy.
 */
package com.zenrelin.huijia.net.business.account;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.util.LogUtil;

public class VerificationAddressRequest extends BusinessBean {

    public String community_id;
    public String family_address;
    public String address_image;

    @Override
    public VerificationAddressRequest clone() {
        VerificationAddressRequest cloneObject = null;
        try {
            cloneObject = (VerificationAddressRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            // On failure, the error is logged and null is returned.
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
