/*
 * Base class for expression functions; it keeps their declared arguments in a table keyed by name.
 * The constructor calls the subclass's regArguments, which registers each argument and numbers it
 * by registration order starting at 1. Callers then fill values by position with passArg, and the
 * subclass's evaluate reads them back by name through getArg.
 */
package com.caltetor.util.exprfunc;

import com.caltetor.util.CommonUtil;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 用户自定义的函数类要继承本类，并实现 getResultType()、evaluate() 和 regArguments()
 */
public abstract class ExprFunctionImpl implements ExprFunction
{
	/** 返回值类型 */
	private String is_ResultType = "";

	/** 函数参数哈希表 */
	private Hashtable ihtbl_Arguments = new Hashtable();

	public ExprFunctionImpl()
	{
		// This runs before the subclass's own field initializers. So regArguments can use this
		// class's table, which is already built, but not fields declared in the subclass.
		regArguments(); // 构造时调用regArguments()注册所有的参数
	}

	/**
	 * 取得返回值类型，见本接口定义
	 */
	public abstract String getResultType();

	/** 执行函数 */
	public abstract String evaluate();

	/** 注册参数，子类须在此方法中注册该函数的所有参数及参数的类型 */
	protected abstract void regArguments();

	/**
	 * 用户注册函数参数使用，参数类型可使用定义在本接口当中的常数
	 */
	protected void regArgument(String as_ArgName, String as_DataType, String as_ArgDesc)
	{
		ExprFuncArgImpl lexprarg_A = new ExprFuncArgImpl(as_ArgName, as_DataType, as_ArgDesc);
		ihtbl_Arguments.put(as_ArgName, lexprarg_A);
		// The index is the table size after insertion, so arguments get 1, 2, 3 in registration
		// order. Reusing a name replaces the entry without growing the table, so the replacement
		// takes the current count.
		lexprarg_A.setIndex(ihtbl_Arguments.size());
	}

	/** 取得参数个数 */
	public int getArgCount()
	{
		return ihtbl_Arguments.size();
	}

	/**
	 * 设置一个参数的值
	 */
	private int passArg(ExprFuncArg aarg_A, String as_Value)
	{
		// 1. 检测
		if(aarg_A == null)
		{
			System.out.println(this.getClass().getName() + ".passArg(): aarg_A is null");
			// -1 means no argument matched the position; 1 means the value was stored.
			return -1;
		}
		// 2. 设置参数值
		aarg_A.setValue(as_Value);
		return 1;
	}

	/** 设置某参数的值 */
	public int passArg(int ai_ArgIndex, String as_Value)
	{
		// 1. 检测
		if(ai_ArgIndex <= 0)
		{
			System.out.println(this.getClass().getName() + ".passArg(): ai_ArgIndex <= 0");
			return -1;
		}
		// 2. 设置参数值
		return passArg(this.getArg(ai_ArgIndex), as_Value);
	}

	/** 按参数名取得参数信息 */
	public ExprFuncArg getArg(String as_ArgName)
	{
		// 1. 检测
		String ls_ArgName = CommonUtil.trim(as_ArgName);
		// A blank name returns null. The lookup itself uses the name as given, untrimmed, so it
		// must match the registered key exactly.
		if(ls_ArgName.length() == 0)
		{
			return null;
		}
		// 2. 取得值
		ExprFuncArg lexprfa_A = (ExprFuncArg)ihtbl_Arguments.get(as_ArgName);
		return lexprfa_A;
	}

	/** 按顺序号取得某参数的信息 */
	public ExprFuncArg getArg(int ai_Index)
	{
		// The table is keyed by name, so finding an argument by index needs a linear scan over the
		// values. Enumeration order does not matter because each index is matched by value, and an
		// unknown index yields null.
		Enumeration lenum_E = ihtbl_Arguments.elements();
		while(lenum_E.hasMoreElements())
		{
			ExprFuncArg lexprfa_A = (ExprFuncArg)lenum_E.nextElement();
			if(lexprfa_A != null)
			{
				if(lexprfa_A.getIndex() == ai_Index) // 找到该顺序号的参数，返回
				{
					return lexprfa_A;
				}
			}
		}
		return null;
	}
}
