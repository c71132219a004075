/*
 * Registers itself with ISysBizService once its fields are injected, and answers for the example
 * bill type with its entity and VO classes. After an approval state change, afterApprovalProcessor
 * reloads the bill and reports failure when the bill is missing, or when state 3 meets a negative
 * amount. ApprovalFlowTest expects such a failure to leave the bill's stored state unchanged.
 */
package com.dorrolin.icop.example;

import com.dorrolin.icop.pub.base.entity.SuperBillMainEntity;
import com.dorrolin.icop.pub.base.vo.SuperBillMainVO;
import com.dorrolin.icop.pub.business.IBusinessService;
import com.dorrolin.icop.pub.business.ISysBizService;
import com.dorrolin.icop.pub.utils.JsonBackData;

import java.math.BigDecimal;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 示例单据状态更新后的处理器，启动时注册到 ISysBizService
 */
@Service
public class ExampleBillProcessor implements IBusinessService {

	@Autowired
	private ISysBizService sysBizService;

	@Autowired
	private ExampleBillDao billDao;

	@PostConstruct
	public void regist() {
		// Runs once the sysBizService field is injected, so no other code has to register this
		// processor.
		sysBizService.registProcessor(this);
	}

	@Override
	public String getBillType() {
		return ExampleBillEntity.BILL_TYPE;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends SuperBillMainEntity> Class<T> getMainEntityClass() {
		return (Class<T>) ExampleBillEntity.class;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends SuperBillMainVO> Class<T> getMainVOClass() {
		return (Class<T>) ExampleBillVO.class;
	}

	/**
	 * 金额为负数的单据不能审批通过
	 */
	@Override
	public JsonBackData afterApprovalProcessor(String billId, Integer state) {
		ExampleBillEntity bill = billDao.findOne(billId);
		if (bill == null) {
			return JsonBackData.getInstance(false, "单据不存在：" + billId, null);
		}
		// A null amount passes. For example, amount -1 with state 3 fails, while -1 with state 2,
		// or 0 with state 3, succeeds.
		if (state == 3 && bill.getAmount() != null && bill.getAmount().compareTo(BigDecimal.ZERO) < 0) {
			return JsonBackData.getInstance(false, "金额为负数的单据不能审批通过", null);
		}
		return JsonBackData.getInstance(true, "审批后处理完成", null);
	}
}
