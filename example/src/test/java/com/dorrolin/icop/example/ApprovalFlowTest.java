/*
 * Drives the example bill through its approval flow via the HTTP endpoints and ISysBizService,
 * checking the stored state after each step. With a process registered on the BPM server for the
 * bill type, the test expects submit to give state 1 and a bpmid, and two approvals to reach 3.
 * Two unapprovals then step back to 1, and a rejection gives 4. Without a registered process,
 * submit approves at once and records the signed-in user as reviewer. The direct ISysBizService
 * calls check bill type matching, reviewer lookup by user id, and that a failing after-approval
 * check leaves the state unwritten.
 */
package com.dorrolin.icop.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.bpm.BpmStubServer;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.exception.BusinessException;
import com.dorrolin.icop.pub.business.ISysBizService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ApprovalFlowTest extends ExampleTestBase {

	@Autowired
	private BpmStubServer bpm;

	@Autowired
	private ISysBizService sysBizService;

	private JSONObject submit(ExampleBillVO bill, boolean isSave) throws Exception {
		JSONObject json = new JSONObject().fluentPut("billtypeId", ExampleBillEntity.BILL_TYPE).fluentPut("bill", bill);
		// isSave is added only when true, so the other case sends no isSave key at all.
		return post("/example/bill/submit", isSave ? json.fluentPut("isSave", true) : json);
	}

	private JSONObject approve(String billId, boolean agree) throws Exception {
		return post("/example/bill/approve", new JSONObject().fluentPut("billId", billId).fluentPut("agree", agree));
	}

	private JSONObject act(String action, String billId) throws Exception {
		return post("/example/bill/" + action, new JSONObject().fluentPut("billId", billId));
	}

	private int state(String billId) throws Exception {
		// Unboxes the stored state, so a bill that has no state fails here instead of returning a
		// value.
		return find(billId).getBillState();
	}

	@Test
	public void boundBillGoesThroughEveryStep() throws Exception {
		String id = saveBill("FLOW-1", "10").getId();
		assertEquals("提交成功！", submit(find(id), false).getString("backMsg"));
		assertEquals(1, state(id));
		assertNotNull(find(id).getBpmid());
		approve(id, true);
		assertEquals(2, state(id));
		assertEquals("审批成功！", approve(id, true).getString("backMsg"));
		assertEquals(3, state(id));
		// A further approval of an already approved bill is expected to fail without changing the
		// state.
		assertEquals(false, approve(id, true).getBoolean("success"));
		act("unapprove", id);
		assertEquals(2, state(id));
		assertEquals("弃审成功！", act("unapprove", id).getString("backMsg"));
		assertEquals(1, state(id));
		// Once the bill is back at state 1, another unapprove is expected to fail.
		assertEquals(false, act("unapprove", id).getBoolean("success"));
		approve(id, false);
		assertEquals(4, state(id));
	}

	@Test
	public void callBackOnlyBeforeAnyApproval() throws Exception {
		String id = saveBill("FLOW-2", "10").getId();
		submit(find(id), true);
		assertEquals("收回成功！", act("callback", id).getString("backMsg"));
		assertEquals(0, state(id));
		assertNull(find(id).getBpmid());

		submit(find(id), false);
		approve(id, true);
		assertEquals(false, act("callback", id).getBoolean("success"));
		assertEquals(2, state(id));
	}

	@Test
	public void unboundBillIsApprovedOnSubmit() throws Exception {
		// Removing the bill type from the server's process map leaves the bill unbound; the
		// finally block puts the entry back so later tests see a bound flow.
		bpm.getProcesses().remove(ExampleBillEntity.BILL_TYPE);
		try {
			ExampleBillVO saved = find(saveBill("FLOW-3", "10").getId());
			saved.setName("提交时保存");
			JSONObject back = submit(saved, true);
			assertEquals("未绑定审批流程，提交即审批通过", back.getString("backMsg"));
			ExampleBillVO approved = find(saved.getId());
			assertEquals("提交时保存", approved.getName());
			assertEquals(Integer.valueOf(3), approved.getBillState());
			// The reviewer is expected to be the user signed in by the application's startup
			// runner.
			assertEquals("张三", approved.getReviewer());

			String id = saveBill("FLOW-4", "10").getId();
			assertEquals(true, submit(find(id), false).getBoolean("success"));
			ExampleBillVO updated = find(id);
			assertEquals(Integer.valueOf(3), updated.getBillState());
			assertEquals("u001", updated.getReviewerid());
			assertNotNull(updated.getReviewtime());

			String negative = saveBill("FLOW-5", "-1").getId();
			assertEquals("提交失败, 金额为负数的单据不能审批通过", submit(find(negative), false).getString("backMsg"));
			// A refused negative bill keeps the null state it was saved with.
			assertNull(find(negative).getBillState());
		} finally {
			bpm.getProcesses().put(ExampleBillEntity.BILL_TYPE, 2);
		}
	}

	@Test
	public void stateUpdatesFallBackToTheUserCenter() throws Exception {
		try {
			sysBizService.updateBillState("UNKNOWN", "x", "3", null, "u001");
			fail("未注册的单据类型应抛出异常");
		} catch (RuntimeException e) {
			assertEquals("Maybe BillType : UNKNOWN is not defined, please check args and imps of IbusinessService", e.getMessage());
		}

		// After sign-out, updateBillState must still resolve the reviewer from the given user id;
		// ExampleTestBase signs the user back in after the test.
		UserContext.signOut();
		String id = saveBill("FLOW-6", "10").getId();
		sysBizService.updateBillState(ExampleBillEntity.BILL_TYPE, id, "3", null, "u002");
		assertEquals("李四", find(id).getReviewer());
		// 单据类型去空格、不分大小写
		assertEquals(true, sysBizService.updateBillState(" example ", id, "3", null, "u002").isSuccess());
		assertEquals(true, sysBizService.afterApprovalProcessor("Example", id, "3").isSuccess());
		assertEquals("李四", sysBizService.getUser("u002").getUserName());
		try {
			sysBizService.updateBillState(ExampleBillEntity.BILL_TYPE, id, "3", null, "nobody");
			fail("用户中心查不到的用户应抛出异常");
		} catch (RuntimeException e) {
			assertEquals("Application context is unavailable, The user query by id from BPM is empty, reviewer cann't be setted", e.getMessage());
		}

		String negative = saveBill("FLOW-7", "-5").getId();
		try {
			sysBizService.updateBillState(ExampleBillEntity.BILL_TYPE, negative, "3", null, "u002");
			fail("审批后处理失败应抛出BusinessException");
		} catch (BusinessException e) {
			assertEquals("金额为负数的单据不能审批通过", e.getMessage());
		}
		assertNull(find(negative).getBillState());
	}
}
