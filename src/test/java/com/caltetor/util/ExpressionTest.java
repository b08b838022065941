/*
 * Tests Expression, which parses an expression text, takes variable values through
 * evaluateVariable and returns the result as text: arithmetic as doubles, strings in quotes, and
 * booleans as TRUE or FALSE. TagExpression shows a subclass registering its own function class in
 * regExternalFunctions. Tag shows a function that declares typed arguments and reads them back by
 * name.
 */
package com.caltetor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.caltetor.util.exprfunc.ExprFunction;
import com.caltetor.util.exprfunc.ExprFunctionImpl;

public class ExpressionTest {
	/**
	 * Binds a to a quoted string, b to a long and t to a boolean word, so every case can use all
	 * three.
	 */
	private static String evaluate(String as_Expression) {
		Expression lexpr_E = new Expression(as_Expression);
		lexpr_E.evaluateVariable("a", "\"x\"");
		lexpr_E.evaluateVariable("b", 3L);
		lexpr_E.evaluateVariable("t", "TRUE");
		return lexpr_E.evaluate();
	}

	@Test
	public void arithmeticFollowsPrecedence() {
		assertEquals("7.0", evaluate("1 + 2 * 3"));
		assertEquals("9.0", evaluate("(1 + 2) * 3"));
		assertEquals("3.0", evaluate("10 - 4 - 3"));
		assertEquals("2.5", evaluate("10 / 4"));
		// A string plus a number concatenates, and escaped quotes survive with their backslashes.
		assertEquals("\"ab3\"", evaluate("\"ab\" + 3"));
		assertEquals("\"a\\\"b\\\"cd\"", evaluate("\"a\\\"b\\\"c\" + \"d\""));
		// A lone variable returns its bound value unchanged: 3, not 3.0.
		assertEquals("3", evaluate("b"));
		// a "-" at the start or after an operator is the sign of a number
		assertEquals("-2.0", evaluate("-5 + b"));
		assertEquals("-6.0", evaluate("b * -2"));
		assertEquals("8.0", evaluate("(b) - -5"));
	}

	@Test
	public void comparisonsAndLogicUseVariables() {
		assertEquals("TRUE", evaluate("a = \"x\" AND b > 2"));
		assertEquals("FALSE", evaluate("a = \"y\" AND b > 2"));
		assertEquals("TRUE", evaluate("b >= 3 OR a <> \"x\""));
		assertEquals("FALSE", evaluate("b < 3 or a <> \"x\""));
		assertEquals("TRUE", evaluate("a = \"x\" and b <= 3"));
		assertEquals("FALSE", evaluate("b >= 4"));
		assertEquals("FALSE", evaluate("!(b > 1)"));
		// values of different types always differ
		assertEquals("TRUE", evaluate("b <> \"3\""));
		// + and - bind tighter than the comparisons
		assertEquals("TRUE", evaluate("b = 1 + 2"));
		// Upper- and lower-case boolean words compare as the same.
		assertEquals("TRUE", evaluate("t = TRUE"));
		assertEquals("FALSE", evaluate("t <> true"));
		// ! of a value that is no boolean gives no boolean
		assertEquals("FALSE", evaluate("!x AND b > 2"));
	}

	@Test
	public void registeredFunctions() {
		// add returns the whole number 5, where the + operator gives doubles such as -2.0.
		assertEquals("5", evaluate("add(b, 2)"));
		assertEquals("big", evaluate("if(b > 1, \"big\", \"small\")"));
		assertEquals("small", evaluate("if(b > 5, \"big\", \"small\")"));
		assertEquals("TRUE", evaluate("in(b, \"1,2,3\")"));
		// in compares by number, so 2.0 matches the 2 in the list.
		assertEquals("TRUE", evaluate("in(2.0, \"1,2,3\")"));
		assertEquals("FALSE", evaluate("in(a, \"1,2,3\")"));
		assertEquals("6", evaluate("add(add(1,2),3)"));
		// The nested function result feeds the + operator: if gives 1, and adding 1 makes 2.0.
		assertEquals("2.0", evaluate("if(in(b,\"3,4\"), 1, 0) + 1"));
	}

	public static class Tag extends ExprFunctionImpl {
		public String getResultType() {
			return ExprFunction.RESULT_TYPE_STRING;
		}

		public String evaluate() {
			return getArg("as_Label").getValue() + "-" + getArg("al_Count").getValue();
		}

		/**
		 * Registers the arguments in the order they are passed, each with a type. evaluate reads
		 * them back by these names.
		 */
		protected void regArguments() {
			regArgument("as_Label", ExprFunction.RESULT_TYPE_STRING, "label");
			regArgument("al_Count", ExprFunction.RESULT_TYPE_NUMBER, "count");
		}
	}

	public static class TagExpression extends Expression {
		public TagExpression(String as_Expression) {
			super(as_Expression);
		}

		protected void regExternalFunctions() {
			// Maps the name used in expressions to the function's class name.
			regFunction("tag", Tag.class.getName());
		}
	}

	@Test
	public void callerFunctionGetsItsArgumentsByName() {
		Expression lexpr_E = new TagExpression("tag(\"ab\", b)");
		lexpr_E.evaluateVariable("b", 3L);

		assertEquals("ab-3", lexpr_E.evaluate());

		lexpr_E = new TagExpression("if(b > 1, tag(\"ab\", b), \"no\")");
		lexpr_E.evaluateVariable("b", 3L);
		assertEquals("ab-3", lexpr_E.evaluate());
	}

	@Test
	public void setExpressionReplacesTheEarlierOne() {
		Expression lexpr_E = new Expression("b + 1");

		// setExpression returns 1 when the new text is accepted.
		assertEquals(1, lexpr_E.setExpression("b"));
		lexpr_E.evaluateVariable("b", 3L);
		assertEquals("3", lexpr_E.evaluate());
	}

	@Test
	public void unpairedQuotesOrParenthesesAreRejected() {
		Expression lexpr_E = new Expression("b + 1");

		assertEquals(-1, lexpr_E.setExpression("\"ab"));
		assertEquals(-1, lexpr_E.setExpression("(b + 1"));
		assertEquals(-1, lexpr_E.setExpression("b + 1)"));
		// Each rejected text returned -1 and left the earlier expression in place.
		assertEquals("b + 1", lexpr_E.getExpression());
		lexpr_E.evaluateVariable("b", 1L);
		assertEquals("2.0", lexpr_E.evaluate());
	}

	@Test
	public void variablesAreListedOnceAsWritten() {
		Expression lexpr_E = new Expression(
				"if(Status = \"OK\", add(Amount, 1), 0) AND TRUE or x1 > 10.5 OR Status = \"a b\"");

		// Names come back once each, in first-seen order and with case kept. Function names, AND,
		// or, TRUE and words in quotes are left out.
		assertArrayEquals(new String[] { "Status", "Amount", "x1" }, lexpr_E.getVariables());
		assertTrue(lexpr_E.containsVariable("Amount"));
		assertFalse(lexpr_E.containsVariable("amount"));
		assertFalse(lexpr_E.containsVariable("OK"));
	}

	@Test
	public void replaceVariableReplacesWholeNamesOnly() {
		// Only whole names are replaced, so ab stays. a=1 is left unchanged, and so is any text
		// when the new name is empty.
		assertEquals("x + ab + (x)", Expression.replaceVariable("a + ab + (a)", "a", "x"));
		assertEquals("a=1", Expression.replaceVariable("a=1", "a", "x"));
		assertEquals("a + 1", Expression.replaceVariable("a + 1", "a", ""));
	}
}
