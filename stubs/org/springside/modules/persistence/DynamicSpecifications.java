// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package org.springside.modules.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.jpa.domain.Specification;

/**
 * 替身：SpringSide 的动态查询（没有仓库提供该包），只有调用方用到的成员。
 * 把查询条件转为 JPA Specification，各条件以 and 相连。
 */
public class DynamicSpecifications {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> Specification<T> bySearchFilter(final Collection<SearchFilter> filters, final Class<T> entityClazz) {
		return new Specification<T>() {
			@Override
			public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
				List<Predicate> predicates = new ArrayList<Predicate>();
				for (SearchFilter filter : filters) {
					// The field name goes to root.get whole, so a dotted name such as user.name is
					// not walked as a nested path in this stub, unlike SpringSide, which splits on
					// dots.
					Path expression = root.get(filter.fieldName);
					// 条件值转为属性的类型，如请求参数的字符串转为数字
					Object value = DefaultConversionService.getSharedInstance().convert(filter.value, expression.getJavaType());
					switch (filter.operator) {
					case EQ:
						predicates.add(builder.equal(expression, value));
						break;
					case LIKE:
						predicates.add(builder.like(expression, "%" + value + "%"));
						break;
					case GT:
						predicates.add(builder.greaterThan(expression, (Comparable) value));
						break;
					case LT:
						predicates.add(builder.lessThan(expression, (Comparable) value));
						break;
					case GTE:
						predicates.add(builder.greaterThanOrEqualTo(expression, (Comparable) value));
						break;
					case LTE:
						predicates.add(builder.lessThanOrEqualTo(expression, (Comparable) value));
						break;
					}
				}
				return builder.and(predicates.toArray(new Predicate[predicates.size()]));
			}
		};
	}
}
