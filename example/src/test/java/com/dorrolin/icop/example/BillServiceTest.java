/*
 * Exercises ExampleBillService directly: single and batch saves, finds, condition and paged
 * queries, hiding rows whose dr is set, deletes, writing approval state with its argument checks,
 * and removing sub rows marked for deletion. A deleted or flagged row is expected to make find
 * throw a BusinessException with the data-deleted-or-lost message. The nested LineEntity and
 * LineVO give the last test a minimal mapped sub table.
 */
package com.dorrolin.icop.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrolin.icop.pub.base.entity.SuperBillSubEntity;
import com.dorrolin.icop.pub.base.vo.BpmStateVO;
import com.dorrolin.icop.pub.base.vo.SuperBillSubVO;
import com.telbera.common.exception.BusinessException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;

public class BillServiceTest extends ExampleTestBase {

	/**
	 * Test-only entity on example_bill_line with just the inherited id and dr columns, which the
	 * test fills by plain SQL.
	 */
	@Entity
	@Table(name = "example_bill_line")
	public static class LineEntity extends SuperBillSubEntity {
		private static final long serialVersionUID = 1L;
	}

	public static class LineVO extends SuperBillSubVO {
		private static final long serialVersionUID = 1L;
	}

	@Autowired
	private ExampleBillDao dao;

	@Autowired
	private JdbcTemplate jdbc;

	private static Map<String, Object> search(String key, Object value) {
		// Builds a one-entry condition map in the service's OPERATOR_property key form, for
		// example EQ_code with value CRUD-2.
		return Collections.<String, Object>singletonMap(key, value);
	}

	private void assertMissing(String id) throws Exception {
		try {
			find(id);
			fail("已删除的单据不应查到");
		} catch (BusinessException e) {
			assertEquals("查询失败，数据已被删除，或丢失！", e.getMessage());
		}
	}

	@Test
	public void saveFindQueryAndDelete() throws Exception {
		ExampleBillVO first = saveBill("CRUD-1", "10");
		ExampleBillVO second = new ExampleBillVO();
		second.setCode("CRUD-2");
		second.setAmount(new BigDecimal("20"));
		service.saveBatch(Collections.singletonList(second), ExampleBillEntity.class, ExampleBillVO.class);
		// The result of saveBatch is not used; the saved row is read back by its code to get its
		// id and timestamps.
		second = service.findByCondition(search("EQ_code", "CRUD-2"), ExampleBillVO.class, ExampleBillEntity.class).get(0);
		assertNotNull(first.getId());
		assertNotNull(second.getCreatetime());
		assertNotNull(first.getModifytime());
		assertEquals("CRUD-2", find(second.getId()).getCode());

		// PageRequest pages are zero-based, so page 1 with size 1 holds the second of the two
		// CRUD- bills that exist here, giving 2 elements over 2 pages.
		Page<ExampleBillVO> page = service.queryPage(search("LIKE_code", "CRUD-"), new PageRequest(1, 1), ExampleBillVO.class, ExampleBillEntity.class);
		assertEquals(2, page.getTotalElements());
		assertEquals(2, page.getTotalPages());
		assertEquals(1, page.getContent().size());

		// CRUD-3 exists before the range query, so the amount bounds, not the code filter, must
		// exclude both CRUD-3 at 30 and CRUD-1 at 10.
		ExampleBillEntity dropped = dao.findOne(saveBill("CRUD-3", "30").getId());
		// 同一属性上的两个条件都生效：金额 15 到 25 之间只有 CRUD-2
		Map<String, Object> range = new HashMap<String, Object>();
		range.put("LIKE_code", "CRUD-");
		range.put("GTE_amount", "15");
		range.put("LTE_amount", "25");
		List<ExampleBillVO> inRange = service.findByCondition(range, ExampleBillVO.class, ExampleBillEntity.class);
		assertEquals(1, inRange.size());
		assertEquals("CRUD-2", inRange.get(0).getCode());
		// Setting dr to 1 through the DAO flags the row while it stays in the table; findAll and
		// find are then expected to skip it.
		dropped.setDr(1);
		dao.save(dropped);
		assertTrue(service.findAll(ExampleBillVO.class).stream().noneMatch(vo -> vo.getCode().equals("CRUD-3")));
		assertMissing(dropped.getId());

		service.delete(first);
		assertMissing(first.getId());
		ExampleBillVO third = saveBill("CRUD-4", "40");
		service.deleteBatch(new String[] { second.getId(), third.getId() });
		assertMissing(third.getId());
	}

	@Test
	public void approvalStateIsWrittenWithItsChecks() throws Exception {
		ExampleBillVO bill = saveBill("STATE-1", "10");
		BpmStateVO state = new BpmStateVO();
		state.setBillId(bill.getId());
		state.setBillState(3);
		state.setReviewer("李四");
		state.setReviewerid("u002");
		state.setReviewtime(new Date());
		service.updateApprovalState(state, ExampleBillEntity.class);
		ExampleBillVO approved = find(bill.getId());
		assertEquals(Integer.valueOf(3), approved.getBillState());
		assertEquals("李四", approved.getReviewer());
		assertEquals(state.getReviewtime().getTime(), approved.getReviewtime().getTime());

		state.setBillState(null);
		assertRefused(state, "单据状态不能为空");
		// A blank id is refused even though the state is also null, which shows the id is checked
		// before the state.
		state.setBillId(" ");
		assertRefused(state, "单据ID不能为空");
		assertRefused(null, "BpmStateVO不能为空");
		// A non-blank id that matches no row, with a valid state, gets the not-found message.
		state.setBillId("missing");
		state.setBillState(1);
		assertRefused(state, "未找到当前单据，或当前单据已被删除");
	}

	private void assertRefused(BpmStateVO state, String message) {
		try {
			service.updateApprovalState(state, ExampleBillEntity.class);
			fail(message);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void subRowsMarkedDeletedAreDeleted() throws Exception {
		// The third id contains a single quote, so the delete has to handle an id that would break
		// naively built SQL text.
		for (String id : Arrays.asList("l1", "l2", "l'3")) {
			jdbc.update("insert into example_bill_line (id, dr) values (?, 0)", id);
		}
		LineVO kept = line("l1", 2);
		// Lines with vostate 3 are expected to be removed from the table and dropped from the
		// result, while the vostate 2 line is returned and its row kept.
		List<? extends SuperBillSubVO> rest = service.deleteSubVOs(Arrays.asList(kept, line("l2", 3), line("l'3", 3)), LineEntity.class);
		assertEquals(Collections.singletonList(kept), rest);
		assertEquals(Collections.singletonList("l1"), jdbc.queryForList("select id from example_bill_line", String.class));
	}

	private static LineVO line(String id, int vostate) {
		LineVO vo = new LineVO();
		vo.setId(id);
		vo.setVostate(vostate);
		return vo;
	}
}
