/*
 * Transfer object carrying a favourite's bill id, bill type, favourite type and user id. The
 * service copies it into a new entity by matching property names, so a field renamed here but not
 * in the entity is no longer copied on save.
 */
package com.dorrolin.icop.pub.myfav.vo;

import com.dorrolin.icop.pub.base.vo.SuperVO;

/**
 * 我的收藏
 */
public class PubMyFavVO extends SuperVO {

    private static final long serialVersionUID = 1L;

    /** 单据ID */
    private String billId;

    /** 单据类型 */
    private String billTypeId;

    /** 收藏类型 */
    private Integer favType;

    /** 用户ID */
    private String userId;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillTypeId() {
        return billTypeId;
    }

    public void setBillTypeId(String billTypeId) {
        this.billTypeId = billTypeId;
    }

    public Integer getFavType() {
        return favType;
    }

    public void setFavType(Integer favType) {
        this.favType = favType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
