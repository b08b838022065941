/*
 * Holds one function argument's declaration and its current text value, and normalizes each value
 * as it is set, based on the declared type. STRING arguments lose enclosing double quotes. ANY
 * arguments lose them only when the value is neither numeric nor TRUE/FALSE. Other types keep the
 * text as given. The owning function reads the value back through getValue during evaluation.
 */
package com.caltetor.util.exprfunc;

import com.caltetor.util.CommonUtil;

public class ExprFuncArgImpl implements ExprFuncArg
{
	/** 参数名 */
	private String is_ArgName = "";

	/** 参数类型 */
	private String is_DataType = "";

	/** 顺序号 */
	private int ii_ArgIndex = 0;

	/** 参数描述 */
	private String is_ArgDesc = "";

	/** 参数值 */
	private String is_Value = "";

	/**
	 * 构造函数
	 */
	public ExprFuncArgImpl()
	{
	}

	/**
	 * 构造函数（顺序号默认为0）
	 */
	public ExprFuncArgImpl(String as_Name, String as_DataType, String as_ArgDesc)
	{
		// The index starts at 0 here; ExprFunctionImpl.regArgument overwrites it with the
		// registration count right after construction.
		this.init(as_Name, as_DataType, 0, as_ArgDesc);
	}
	/**
	 * 构造函数（手动指定顺序号）
	 */
	public ExprFuncArgImpl(String as_Name, String as_DataType, int ai_Index, String as_Desc)
	{
		init(as_Name, as_DataType, ai_Index, as_Desc);
	}

	private void init(String as_Name, String as_DataType, int ai_Index, String as_ArgDesc)
	{
		// Only the name is trimmed; the type and description are stored exactly as passed.
		this.setName(CommonUtil.trim(as_Name));
		this.setDataType(as_DataType);
		this.setIndex(ai_Index);
		this.setDesc(as_ArgDesc);
	}

	/** 取得参数名 */
	public String getName()
	{
		return is_ArgName;
	}

	/** 设置参数名 */
	public void setName(String as_Name)
	{
		is_ArgName = as_Name;
	}

	/** 取得参数描述 */
	public String getDesc()
	{
		return is_ArgDesc;
	}

	/** 设置参数描述 */
	public void setDesc(String as_Desc)
	{
		is_ArgDesc = as_Desc;
	}

	/** 设置参数数据类型 */
	public void setDataType(String as_Type)
	{
		is_DataType = as_Type;
	}

	/** 取得参数数据类型 */
	public String getDataType()
	{
		return is_DataType;
	}

	/** 设置顺序号 */
	public void setIndex(int ai_Index)
	{
		ii_ArgIndex = ai_Index;
	}

	/** 取得顺序号 */
	public int getIndex()
	{
		return ii_ArgIndex;
	}

	/** 设置参数值 */
	public void setValue(String as_Val)
	{
		// The data type must be set before any value, because normalization depends on it. With
		// the no-arg constructor the type stays empty and values are kept unchanged.
		is_Value = getRealVal(as_Val, this.getDataType()); // 注意：根据参数类型判断是否去掉双引号
	}

	/**
	 * 把不必要的双引号去掉
	 */
	private String getRealVal(String as_Value, String as_DataType)
	{
		// For STRING, the first and last characters are removed when the value has at least two
		// characters and starts or ends with a double quote, so a quoted abc becomes abc.
		if(as_DataType.equals(ExprFunction.RESULT_TYPE_STRING)) // 参数类型是STRING，则把双引号去掉
		{
			if((as_Value.startsWith("\"") || as_Value.endsWith("\"")) && as_Value.length() >= 2) // 字符串以双引号开始或以双引号结尾，则去掉首尾字符
			{
				return as_Value.substring(1, as_Value.length() - 1);
			}
			else
			{
				return as_Value;
			}
		}
		else // 参数不是STRING的情况
		{
			if(as_DataType.equals(ExprFunction.RESULT_TYPE_ANY))
			{
				// Numeric text and TRUE/FALSE in any case are returned untouched, so ANY values
				// like 12 or true keep their form; only other text is unquoted.
				if(CommonUtil.isNumber(as_Value)) // ANY形式的参数，如果是数字则直接返回
				{
					return as_Value;
				}
				else
				{
					if (CommonUtil.trim(as_Value).equalsIgnoreCase("TRUE") || CommonUtil.trim(as_Value).equalsIgnoreCase("FALSE")){
						return as_Value;
					}
					
					// 去掉双引号
					if((as_Value.startsWith("\"") || as_Value.endsWith("\"")) && as_Value.length() >= 2)
					{
						return as_Value.substring(1, as_Value.length() - 1);
					}
					else
					{
						return as_Value;
					}
				}
			}
			else
			{
				// NUMBER, BOOLEAN and any unrecognized type keep the value verbatim.
				return as_Value;
			}
		}
	}

	/** 取得参数值 */
	public String getValue()
	{
		return is_Value;
	}
}
