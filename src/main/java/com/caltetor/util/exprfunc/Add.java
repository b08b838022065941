package com.caltetor.util.exprfunc;

import com.caltetor.util.CommonUtil;

/**
 * 特性：这里说如何声明参数，取参数值。
 */
public class Add extends ExprFunctionImpl
{
	public Add()
	{
		// The base constructor calls regArguments(), so both arguments are registered before this
		// constructor body runs.
		super();
	}
	
	/**
	 * 方法来自 ExprFunction 接口，返回函数调用结果的类型。一般为常数。
	 */
	public String getResultType()
	{
		return ExprFunction.RESULT_TYPE_NUMBER;
	}
	
	/**
	 * 方法来自 ExprFunction 接口，实现函数功能
	 */
	public String evaluate()
	{
		// 1. 取参数值
		double ldbl_Val1 = CommonUtil.parseDouble(getArg("as_Val1").getValue(), 0); // 注意：这里的as_Val1必须与本类的regArguments()当中regArgument第一个参数相同
		double ldbl_Val2 = CommonUtil.parseDouble(getArg("as_Val2").getValue(), 0);
		// 2. 计算
		String ls_Return = CommonUtil.formatNumber(ldbl_Val1 + ldbl_Val2, "###,###.#######");
		return ls_Return;
	}
	
	/**
	 * 方法来自 ExprFunctionImpl 类，注册参数
	 */
	protected void regArguments()
	{
		// 用 regArgument() 方法来注册函数的参数
		regArgument("as_Val1", ExprFunction.RESULT_TYPE_NUMBER, "值1"); // 参数名 / 参数类型 / 参数描述
		// Registration order sets the passArg index: as_Val1 is 1 and as_Val2 is 2.
		regArgument("as_Val2", ExprFunction.RESULT_TYPE_NUMBER, "值2");
	}
} // Class end
