// Stand-in for xUtils 2 (com.lidroid.xutils) WhereBuilder: builds the WHERE clause (col op value [AND ...]) DbUtils runs.
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public class WhereBuilder {

    private final StringBuilder where = new StringBuilder();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder result = new WhereBuilder();
        result.append(columnName, op, value);
        return result;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        where.append(" AND ");
        append(columnName, op, value);
        return this;
    }

    private void append(String columnName, String op, Object value) {
        where.append('"').append(columnName).append('"');
        if (value == null) {
            // 与 null 比较只能用 IS / IS NOT
            where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        where.append(' ').append(op).append(' ').append(toSqlLiteral(value));
    }

    /**
     * One literal per value for every operator; xUtils's WhereBuilder expands an Iterable or array
     * for IN and BETWEEN, while this stub quotes its toString().
     */
    private static String toSqlLiteral(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    /** WHERE 之后的 SQL 文本 */
    @Override
    public String toString() {
        return where.toString();
    }
}
