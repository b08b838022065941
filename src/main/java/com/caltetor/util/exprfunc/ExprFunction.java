/*
 * Contract for a callable expression function. The caller passes argument text by 1-based position
 * through passArg, then calls evaluate, which returns the result as text whose kind is one of the
 * type constants.
 */
package com.caltetor.util.exprfunc;

public interface ExprFunction
{
	public static final String RESULT_TYPE_STRING = "STRING"; // 返回的类型是字符串类型
	public static final String RESULT_TYPE_NUMBER = "NUMBER"; // 返回的类型是数字类型
	public static final String RESULT_TYPE_BOOL = "BOOLEAN"; // 返回的类型是布尔类型
	public static final String RESULT_TYPE_ANY = "ANY"; // 任意类型

	/** 取得返回值类型，见以上定义 */
	public String getResultType();

	/** 执行函数。参数值由passArg方法提供，结果以String类型返回；如果该函数声明的类型是数字，要把数字转成String类型返回 */
	public String evaluate();

	/** 取得参数个数 */
	public int getArgCount();

	/** 传送一个参数值给函数。注：参数顺序号是从1开始 */
	public int passArg(int ai_ArgIndex, String as_Value);
}
