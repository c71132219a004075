// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package org.springside.modules.persistence;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 替身：SpringSide 的查询条件（没有仓库提供该包），只有调用方用到的成员。
 * 条件的键为 "操作符_属性名"，如 EQ_code、LIKE_name；值为空的条件被忽略。
 */
public class SearchFilter {

	public enum Operator {
		EQ, LIKE, GT, LT, GTE, LTE
	}

	public final String fieldName;
	public final Object value;
	public final Operator operator;

	public SearchFilter(String fieldName, Operator operator, Object value) {
		this.fieldName = fieldName;
		this.value = value;
		this.operator = operator;
	}

	/**
	 * 解析查询条件，键为 "操作符_属性名"，同一属性上的多个条件都保留
	 */
	public static Map<String, SearchFilter> parse(Map<String, Object> searchParams) {
		Map<String, SearchFilter> filters = new HashMap<String, SearchFilter>();
		for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
			Object value = entry.getValue();
			if (value == null || StringUtils.isBlank(value.toString())) {
				continue;
			}
			// The split stops at two parts, so EQ_a_b gives field a_b here, while SpringSide
			// splits on every underscore and throws for such a key.
			String[] names = StringUtils.split(entry.getKey(), "_", 2);
			if (names.length != 2) {
				throw new IllegalArgumentException(entry.getKey() + " is not a valid search filter name");
			}
			SearchFilter filter = new SearchFilter(names[1], Operator.valueOf(names[0]), value);
			filters.put(entry.getKey(), filter);
		}
		return filters;
	}
}
