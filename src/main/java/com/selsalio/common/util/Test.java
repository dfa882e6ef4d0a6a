/*
 * Prints the output of Encode.MD5Encode and Druid's ConfigTools.encrypt from main. Helpers parse
 * SQL with JSqlParser and return a statement's WHERE expression without its outer parentheses.
 */
package com.selsalio.common.util;

import com.alibaba.druid.filter.config.ConfigTools;

import java.io.StringReader;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;

public class Test {
	public static void main(String[] args) throws Exception {
		System.out.println(Encode.MD5Encode("abc123hahaha"));
		
		System.out.println(ConfigTools.encrypt(""));
	}
	
	// 获得一条SQL的where子句、得到更无括号的表达式。
	public static Expression getExpressionForSQL(String sql) throws JSQLParserException {
		CCJSqlParserManager pm = new CCJSqlParserManager();
		// The casts accept only a single plain SELECT; any other statement, or a UNION, fails with
		// ClassCastException.
		PlainSelect plainSelect = (PlainSelect) ((Select) pm.parse(new StringReader(sql))).getSelectBody();
		Expression e = plainSelect.getWhere();
		return Test.getExpressionWithoutParenthesis(e);
	}

	protected static Expression getExpressionWithoutParenthesis(Expression ex) {
		// Recursion removes nested wrappers, so ((a = 1)) yields a = 1, and a missing WHERE comes
		// back as null.
		if (ex instanceof Parenthesis) {
			Expression child = ((Parenthesis) ex).getExpression();
			return getExpressionWithoutParenthesis(child);
		}
		return ex;
	}
}
