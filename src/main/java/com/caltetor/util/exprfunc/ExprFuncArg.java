/*
 * Describes one declared argument of an expression function: its name, data type, position,
 * description and the text value passed in.
 */
package com.caltetor.util.exprfunc;

public interface ExprFuncArg
{
	/** 取得参数名 */
	public String getName();

	/** 取得参数数据类型 */
	public String getDataType();

	/** 取得顺序号 */
	public int getIndex();

	/** 取得参数描述 */
	public String getDesc();

	/** 设置参数值 */
	public void setValue(String as_Val);

	/** 取得参数值 */
	public String getValue();
}
