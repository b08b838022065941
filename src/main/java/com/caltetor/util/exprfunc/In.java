/*
 * Membership test: it returns TRUE when the first argument equals any comma-separated item of the
 * second, and FALSE otherwise. Each item is compared first as text, then numerically when both
 * sides are numbers.
 */
package com.caltetor.util.exprfunc;

import com.caltetor.util.CommonUtil;

import java.util.StringTokenizer;

public class In extends ExprFunctionImpl{

	@Override
	public String getResultType() {
		return RESULT_TYPE_BOOL;
	}

	@Override
	public String evaluate() {
		
		String ls_SubItem = getArg("aany_SubItem").getValue();
		String ls_Items = getArg("as_Items").getValue();
		
		// Items are split on commas without trimming, and StringTokenizer yields no empty items
		// between adjacent commas; an empty list returns FALSE.
		StringTokenizer lstrtk_S = new StringTokenizer(ls_Items, ",");
		while(lstrtk_S.hasMoreElements())
		{
			String ls_Item = (String)lstrtk_S.nextElement();
			
			if (ls_SubItem.equals(ls_Item)){
				return "TRUE";
			}
			
			// The numeric fallback lets numbers written differently match; for example, subitem
			// 1.0 against item 1 parses both to 1.0 and returns TRUE.
			if (CommonUtil.isNumber(ls_SubItem) && CommonUtil.isNumber(ls_Item)){
				double ldbl_SubItem = CommonUtil.parseDouble(ls_SubItem, 0);
				double ldbl_Item = CommonUtil.parseDouble(ls_Item, 0);
				
				if (ldbl_SubItem == ldbl_Item){
					return "TRUE";
				}
				
			}
		}
		
		return "FALSE";

	}
	
	/**
	 * 方法来自 ExprFunctionImpl 类，注册参数
	 */
	public void regArguments()
	{
		regArgument("aany_SubItem", ExprFunction.RESULT_TYPE_ANY, "子串"); // 参数名 / 参数类型 / 参数描述
		// Because this argument is STRING, one pair of enclosing quotes is removed when it is set,
		// so a quoted 1,2,3 is split as 1,2,3.
		regArgument("as_Items", ExprFunction.RESULT_TYPE_STRING, "可能包含子串的字符串");
	}
	
	

}
