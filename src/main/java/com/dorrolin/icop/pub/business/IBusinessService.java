/*
 * Contract for one bill type's handler: it reports its bill type key and its entity and VO
 * classes, and runs follow-up work after that bill's state changes.
 */
package com.dorrolin.icop.pub.business;

import com.dorrolin.icop.pub.base.entity.SuperBillMainEntity;
import com.dorrolin.icop.pub.base.vo.SuperBillMainVO;
import com.dorrolin.icop.pub.utils.JsonBackData;

/**
 * 各业务module实现单据状态更新之后的处理器
 * 
 */
public interface IBusinessService {
    /**
     * 获取业务model标识
     * 
     * @return
     */
    String getBillType();

    /**
     * 获取数据对象实体类
     * 
     * @return
     */
    <T extends SuperBillMainEntity> Class<T> getMainEntityClass();

    /**
     * 获取界面值对象类
     * 
     * @return
     */
    <T extends SuperBillMainVO> Class<T> getMainVOClass();

    /**
     * Receives the bill id and the numeric state already written; a non-success result makes the
     * caller fail the update.
     */
    JsonBackData afterApprovalProcessor(String billId, Integer state);
}
