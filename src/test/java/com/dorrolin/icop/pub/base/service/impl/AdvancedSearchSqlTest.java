/*
 * Pins the SQL that BaseServiceImpl.getSqlByAdvancedvalue builds from an advancedValue JSON that
 * maps each field to a condition with type, opt and hiddenValue. The cases cover the refer,
 * string, date, date-area and money types, quote doubling, rejection of bad field names and
 * operators, empty input, and several fields joined with and.
 */
package com.dorrolin.icop.pub.base.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.exception.BusinessException;

import java.util.Collections;

import org.junit.Test;

public class AdvancedSearchSqlTest {

	private final BaseServiceImpl<?, ?> service = new BaseServiceImpl<>();

	/**
	 * Wraps a single condition as {field:{type,opt,hiddenValue}} under the advancedValue key and
	 * passes t. as the prefix placed before the field name.
	 */
	private String sql(String field, String type, String opt, String hiddenValue) {
		JSONObject condition = new JSONObject().fluentPut("type", type).fluentPut("opt", opt).fluentPut("hiddenValue", hiddenValue);
		String advancedValue = new JSONObject().fluentPut(field, condition).toJSONString();
		return service.getSqlByAdvancedvalue(Collections.<String, Object>singletonMap("advancedValue", advancedValue), "t.");
	}

	@Test
	public void referAndStringConditions() {
		// refer values become an in list on the prefixed field. A string with no opt defaults to
		// like, and with = it becomes equality. not like on a single value gets no parentheses.
		assertEquals("t.org in ('a','b')", sql("org", "refer", null, "a,b"));
		assertEquals("(t.name like '%x%' or t.name like '%y%')", sql("name", "string", null, "x,y"));
		assertEquals("(t.name = 'x' or t.name = 'y')", sql("name", "string", "=", "x,y"));
		assertEquals("t.name not like '%x%'", sql("name", "string", "not like", "x"));
	}

	@Test
	public void dateConditions() {
		// With no opt, the expected output uses like for the value 2016 and equality for
		// 2016-02-01 within the same condition.
		assertEquals("(t.d like '%2016%' or t.d = '2016-02-01')", sql("d", "date", null, "2016,2016-02-01"));
		assertEquals("t.d >= '2016-02-01'", sql("d", "date", ">=", "2016-02-01"));
		// date-area reads an array of a start and an optional end and joins the two bounds with
		// and, without parentheses. A one-element array gives only the lower bound.
		assertEquals("t.d >= '2016' and t.d <= '2016-12-31'", sql("d", "date-area", null, "['2016','2016-12-31']"));
		assertEquals("t.d >= '2016'", sql("d", "date-area", null, "['2016']"));
	}

	@Test
	public void moneyConditions() {
		assertEquals("(t.m = '1' or t.m = '2')", sql("m", "money", null, "1,2"));
		// With an opt, money is written as a bare number without quotes, which is why 12元 must
		// throw NumberFormatException below. With no opt, each value is a quoted equality.
		assertEquals("t.m >= 100", sql("m", "money", ">=", "100"));
	}

	@Test
	public void onlyColumnNamesOperatorsAndNumbersAreJoinedIn() {
		// A field name containing a space and the operator between, which is not in the allowed
		// list, must each throw with a message that names the field.
		for (String[] condition : new String[][] {{"org name", "refer", null}, {"name", "string", "between"}}) {
			try {
				sql(condition[0], condition[1], condition[2], "1");
				fail("不合法的字段名或条件应抛出异常");
			} catch (BusinessException e) {
				assertEquals("高级筛选条件不合法，字段名：" + condition[0], e.getMessage());
			}
		}
		try {
			sql("m", "money", ">=", "12元");
			fail("金额不是数值应抛出异常");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void quotesAreDoubledAndEmptyConditionsSkipped() {
		// The quote in o'k is doubled to o''k inside both the like pattern and the in list.
		assertEquals("(t.name like '%o''k%')", sql("name", "string", null, "o'k"));
		assertEquals("t.org in ('a''b')", sql("org", "refer", null, "a'b"));
		// A null hiddenValue drops the condition and yields the empty string, as does a map
		// without advancedValue passed to the one-argument overload.
		assertEquals("", sql("name", "string", null, null));
		assertEquals("", service.getSqlByAdvancedvalue(Collections.<String, Object>emptyMap()));
	}

	@Test
	public void fieldsAreJoinedWithAnd() {
		String advancedValue = "{\"a\":{\"type\":\"refer\",\"hiddenValue\":\"1\"},\"b\":{\"type\":\"money\",\"opt\":\"<\",\"hiddenValue\":\"5\"}}";
		String sql = service.getSqlByAdvancedvalue(Collections.<String, Object>singletonMap("advancedValue", advancedValue));
		// The two fields may come out in either order, so both orders are accepted.
		assertEquals(true, sql.equals("a in ('1') and b < 5") || sql.equals("b < 5 and a in ('1')"));
	}
}
