/*
 * Builds SQL condition fragments for advanced search from a field name, an operator and one or
 * more values. Each value is embedded as a quoted literal with its single quotes doubled. Both
 * builders append the field name and operator unchanged, so callers run checkFieldAndOpt on them
 * first.
 */
package com.dorrolin.icop.pub.utils;

import com.dorrolin.icop.exception.BusinessException;

import java.util.Arrays;
import java.util.List;

/**
 * 高级查询拼接sql，值中的单引号转义，字段名和条件须合法，避免拼接sql时被注入
 *
 */
public class AdvanceSearchUtil {

    /** 可拼入sql的比较条件 */
    private static final List<String> OPTS = Arrays.asList("=", "<>", "!=", ">", ">=", "<", "<=", "like", "not like");

    /**
     * 字段名须为列名（字母、数字、下划线和点），条件为空或为比较条件，否则抛出业务异常
     */
    public static void checkFieldAndOpt(String fieldName, String opt) {
        // The field must start with a letter or underscore and continue with word characters and
        // dots only, e.g. t.org_name. A null or blank operator passes; otherwise its trimmed,
        // lower-cased form must be in the list, so LIKE passes and between fails. A null field
        // name throws NullPointerException.
        if (!fieldName.matches("[A-Za-z_][\\w.]*") || (opt != null && !opt.trim().isEmpty() && !OPTS.contains(opt.trim().toLowerCase()))) {
            throw new BusinessException("高级筛选条件不合法，字段名：" + fieldName);
        }
    }

    /**
     * 多个值拼接：in 时为逗号分隔的值，like 时为 字段 like '%值%' 以 or 相连，其他为 字段 = '值' 以 or 相连
     */
    public static String sqlUnionByList(String fieldName, String opt, String[] values, String fieldBefore) {
        StringBuilder sql = new StringBuilder();
        for (String value : values) {
            String v = escape(value);
            // The comparison is exact and case-sensitive, so IN or a padded " in " falls through
            // to the or-joined branch.
            if ("in".equals(opt)) {
                // For values a and b the result is 'a','b' with no field and no parentheses, so
                // the caller supplies the surrounding text.
                sql.append(sql.length() > 0 ? "," : "").append("'").append(v).append("'");
            } else {
                sql.append(sql.length() > 0 ? " or " : "").append(fieldBefore).append(fieldName);
                // Any opt other than like, null included, gives equality; values x,y with prefix
                // t. produce t.name = 'x' or t.name = 'y' with no parentheses.
                sql.append("like".equals(opt) ? " like '%" + v + "%'" : " = '" + v + "'");
            }
        }
        return sql.toString();
    }

    /**
     * 按条件拼接逗号分隔的每个值：字段 条件 '值'（like、not like 时为 '%值%'），以 or 相连，多个值时加括号
     */
    public static String sqlUnionByopt(String fieldName, String opt, String hiddenValue, String fieldBefore) {
        // A value containing a comma becomes two values. The opt must be non-null, or trim throws.
        String[] values = hiddenValue.split(",");
        boolean like = "like".equalsIgnoreCase(opt.trim()) || "not like".equalsIgnoreCase(opt.trim());
        StringBuilder sql = new StringBuilder();
        for (String value : values) {
            // Only the quotes are escaped, so a percent sign or underscore inside the value still
            // acts as a LIKE wildcard.
            String v = like ? "%" + escape(value) + "%" : escape(value);
            sql.append(sql.length() > 0 ? " or " : "").append(fieldBefore).append(fieldName)
                    .append(" ").append(opt.trim()).append(" '").append(v).append("'");
        }
        // Only several values get parentheses, so x,y with = gives (t.name = 'x' or t.name = 'y')
        // while a lone x gives t.name = 'x'. The parentheses keep the or group together when it is
        // joined to other conditions with and.
        return values.length > 1 ? "(" + sql + ")" : sql.toString();
    }

    private static String escape(String value) {
        return value.replace("'", "''");
    }
}
