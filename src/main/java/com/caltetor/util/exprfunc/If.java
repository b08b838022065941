/*
 * Conditional function: it evaluates the first argument as an expression with Expression. It
 * returns the second argument's value when that result is exactly TRUE, and the third argument's
 * value otherwise. Positions are 1 for the condition, 2 for the true value and 3 for the false
 * value.
 */
package com.caltetor.util.exprfunc;

import com.caltetor.util.CommonUtil;
import com.caltetor.util.Expression;

public class If extends ExprFunctionImpl
{
	
	/**
	 * 方法来自 ExprFunction 接口，返回函数调用结果的类型。一般为常数。
	 */
	public String getResultType()
	{
		return ExprFunction.RESULT_TYPE_ANY;
	}
	
	/**
	 * 方法来自 ExprFunction 接口，实现函数功能
	 */
	public String evaluate()
	{
		String ls_Condition = CommonUtil.trim(getArg("as_Condition").getValue()); // 注意：这里的as_Condition必须与本类的regArguments()当中regArgument第一个参数相同
		
		// 调用表达式，进行条件判断
		Expression lexpr_E = new Expression(ls_Condition);
		
		// The comparison is exact and case-sensitive; any other result, including lowercase true,
		// selects the false value.
		if(lexpr_E.evaluate().equals("TRUE")) // 是
		{
			return getArg("as_TrueReturn").getValue();
		}
		else // 否
		{
			return getArg("as_FalseReturn").getValue();
		}
	}
	
	/**
	 * 方法来自 ExprFunctionImpl 类，注册参数
	 */
	public void regArguments()
	{
		// All three arguments are ANY, so quoted text is unquoted while numbers and TRUE/FALSE
		// pass through unchanged.
		regArgument("as_Condition", ExprFunction.RESULT_TYPE_ANY, "判断条件"); // 参数名 / 参数类型 / 参数描述
		regArgument("as_TrueReturn", ExprFunction.RESULT_TYPE_ANY, "判断为真时的返回值");
		regArgument("as_FalseReturn", ExprFunction.RESULT_TYPE_ANY, "判断为假时的返回值");
	}
} // Class end
