/*
 * Checks the favourite endpoints against the pub_myfav table. Saving a bill with dealRecent=1 adds
 * one favourite for the signed-in user, and favouriting the same bill again keeps the count at
 * one. Deleting the favourite removes it, and a favourite without a bill id is refused with a
 * failure message.
 */
package com.dorrolin.icop.example;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class MyFavTest extends ExampleTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	private int favourites(String billId) {
		// Counts favourite rows for one bill, fixed to the signed-in user's id and the example
		// bill type.
		return jdbc.queryForObject("select count(*) from pub_myfav where bill_id = ? and user_id = 'u001' and bill_type_id = 'EXAMPLE'",
				Integer.class, billId);
	}

	@Test
	public void favouriteIsSavedOnceAndDeleted() throws Exception {
		JSONObject saved = post("/example/bill/save?dealRecent=1", new JSONObject().fluentPut("code", "FAV-1").fluentPut("amount", 5));
		String billId = saved.getJSONObject("backData").getString("id");
		assertEquals(1, favourites(billId));

		Object favs = Collections.singletonList(new JSONObject().fluentPut("billId", billId));
		assertEquals("我的收藏保存成功！", post("/example/bill/myfav/save", favs).getString("backMsg"));
		assertEquals(1, favourites(billId));

		assertEquals("我的收藏删除成功！", post("/example/bill/myfav/delete", favs).getString("backMsg"));
		assertEquals(0, favourites(billId));
	}

	@Test
	public void favouriteWithoutBillIsRefused() throws Exception {
		JSONObject back = post("/example/bill/myfav/save", Collections.singletonList(new JSONObject().fluentPut("favType", 1)));
		assertEquals(false, back.getBoolean("success"));
		assertEquals("我的收藏保存失败，收藏的单据ID不能为空！", back.getString("backMsg"));
	}
}
