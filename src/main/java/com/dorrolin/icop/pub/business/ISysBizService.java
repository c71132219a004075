package com.dorrolin.icop.pub.business;

import com.dorrolin.icop.pub.utils.JsonBackData;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

/**
 * 单据状态更新之后的后续业务的统一对外接口
 * 
 */
public interface ISysBizService {

    /**
     * 是否有处理器支持
     * 
     * @param billType
     * @return
     */
    boolean checkSupport(String billType);

    /**
     * 更改单据状态
     * 
     * @param billType
     * @param billId
     * @param state
     * @param bpmId
     * @param userId
     * @return
     */
    JsonBackData updateBillState(String billType, String billId, String state, String bpmId, String userId);

    /**
     * 执行单据状态更改后的处理
     * 
     * @param billType
     * @param billId
     * @param state
     * @return
     */
    JsonBackData afterApprovalProcessor(String billType, String billId, String state);

    /**
     * 注册处理器
     * 
     * @param service
     */
    void registProcessor(IBusinessService service);

    /**
     * 获取用户，首选应用上下文中的当前用户，否则根据id查找
     * 
     * @param userId
     * @return
     */
    UserBaseVO getUser(String userId);
}
