/*
 * Holds a message with a type, an action, an action result, a source web app and an ordered list
 * of named string items, and converts it to and from an XML document whose root is "message".
 * initFromXML parses a string through CommonUtil.getXML, replaces the item list and fills the
 * header fields from the root's child elements. getXML builds the document back in a fixed order:
 * type, action, action_result, source_web_app, then one item element per entry. toXMLString
 * serializes that document as GBK. The typed setters store every value as text, and the typed
 * getters parse it back through CommonUtil.
 */
package com.caltetor.util;

import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class SysMessage {
	private String is_Action = ""; // 本消息Action
	private String is_ActionResult = ""; // 本消息Action执行结果
	private String is_SourceWebApp = ""; // 消息来源Web应用

	/**
	 * Set to MSG_TYPE_REQUEST or MSG_TYPE_RESPONSE by callers; it stays 0 until set, and
	 * initFromXML stores whatever CommonUtil.parseInt yields for the type text, with 0 as its
	 * default.
	 */
	private int ii_MsgType = 0; // 1-request,2-repsonse

	public static final int MSG_TYPE_REQUEST = 1;
	public static final int MSG_TYPE_RESPONSE = 2;

	/**
	 * Entries are Item objects in insertion order. setItem keeps at most one entry per name, but
	 * initFromXML appends every item element as read, so a name repeated in the XML gives repeated
	 * entries, and getItem then returns the first of them.
	 */
	private Vector ivector_Items = new Vector(); // Item

	public static final String ELEMENT_ROOT = "message";
	public static final String ELEMENT_TITLE = "title";
	public static final String ELEMENT_DESC = "description";
	public static final String ELEMENT_TYPE = "type";
	public static final String ELEMENT_ACTION = "action";
	public static final String ELEMENT_ACTION_RESULT = "action_result";
	public static final String ELEMENT_SOURCE_WEB_APP = "source_web_app";
	public static final String ELEMENT_ITEM = "item";
	public static final String ATTR_ITEM_NAME = "name";
	public static final String ELEMENT_ITEM_VALUE = "value";
	public static final String ATTR_ITEM_DATA_TYPE = "data_type";
	public static final int MSG_ERROR_CODE_XML_INVALID = -101; // 在XML格式消息中错误编码
	public static final String MSG_ITEM_ERROR_CODE = "error_code"; // 在消息中作为参数的错误编码
	public static final String MSG_ITEM_ERROR_DESC = "error_desc"; // 在消息中作为参数的错误描述

	/**
	 * Runs a round trip: it parses a request with two items and reads one back. It then looks up
	 * emp_id, which does not exist yet, so getItem prints a notice and returns null before the
	 * variable is overwritten. Finally it adds emp_id and prints the serialized XML.
	 */
	public static void main(String[] args) {
		SysMessage lcomm_C = new SysMessage();
		String ls_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<message>" + "<title></title>"
				+ "<description>abcdef</description>" + "<type>1</type>" + "<action>SQLQUERY</action>"
				+ "<source_web_app></source_web_app>" + "<item name=\"as_SQL\" data_type=\"String\">"
				+ "select * from sfsys_employee where emp_id = 10000002" + "</item>"
				+ "<item name=\"ai_PageIndex\" data_type=\"int\">2</item>" + "</message>";

		lcomm_C.initFromXML(ls_XML);

		System.out.println(lcomm_C.getItem("as_SQL"));

		String ls_EmpID = lcomm_C.getItem("emp_id");
		ls_EmpID = "10000001";
		lcomm_C.setItem("emp_id", ls_EmpID);

		System.out.println(lcomm_C.getItem("emp_id"));

		String ls_Return = lcomm_C.toXMLString();
		System.out.println("toXMLString() returns :\n" + ls_Return);
	}

	public SysMessage() {
	}

	public SysMessage(int ai_MsgType) {
		setMessageType(ai_MsgType);
	}

	public String getAction() {
		return is_Action;
	}

	/**
	 * Returns 1 unconditionally, as every setter in this class does.
	 */
	public int setAction(String as_Action) {
		is_Action = as_Action;
		return 1;
	}

	public String getActionResult() {
		return is_ActionResult;
	}

	public int setActionResult(String as_ActionResult) {
		is_ActionResult = as_ActionResult;
		return 1;
	}

	/**
	 * Stores the decimal text, so setActionResult(-101) stores "-101".
	 */
	public int setActionResult(int ai_ActionResult) {
		String ls_ActionResult = Integer.toString(ai_ActionResult);
		return setActionResult(ls_ActionResult);
	}

	public int setActionResult(long al_ActionResult) {
		String ls_ActionResult = Long.toString(al_ActionResult);
		return setActionResult(ls_ActionResult);
	}

	public String getSourceWebApp() {
		return is_SourceWebApp;
	}

	public int setSourceWebApp(String as_From) {
		is_SourceWebApp = as_From;
		return 1;
	}

	public int getMessageType() {
		return ii_MsgType;
	}

	public int setMessageType(int ai_MsgType) {
		ii_MsgType = ai_MsgType;
		return 1;
	}

	/**
	 * 用于设置请求参数或返回参数
	 * 
	 * @param as_Name
	 *            参数名
	 * @param as_Value
	 *            参数值
	 * @return 返回1
	 */
	public int setItem(String as_Name, String as_Value) {
		return setItem(as_Name, as_Value, "");
	}

	public int setItem(String as_Name, int ai_Value) {
		return setItem(as_Name, Integer.toString(ai_Value), "");
	}

	public int setItem(String as_Name, long al_Value) {
		return setItem(as_Name, Long.toString(al_Value), "");
	}

	public int setItem(String as_Name, boolean abool_Value) {
		return setItem(as_Name, Boolean.toString(abool_Value), "");
	}

	public int setItem(String as_Name, double adbl_Value) {
		return setItem(as_Name, CommonUtil.formatNumber(adbl_Value, "###################.############"), "");
	}

	/**
	 * Trims the name, value and data type, then updates the first entry with the same name in
	 * place, or appends a new entry. An existing entry keeps its original data type and only its
	 * value changes. An empty name is reported on standard output but is still stored.
	 */
	public int setItem(String as_Name, String as_Value, String as_DataType) {
		Item litem_I = null;

		as_Name = CommonUtil.trim(as_Name);
		if (as_Name.length() == 0) {
			System.out.println("setItem(): as_Name is empty");
		}

		as_Value = CommonUtil.trim(as_Value);
		as_DataType = CommonUtil.trim(as_DataType);

		for (int i = 0; i < ivector_Items.size(); i++) {
			Item lpara_Temp = (Item) ivector_Items.elementAt(i);

			String ls_ItemName = lpara_Temp.getItemName();
			if (ls_ItemName.equals(as_Name)) {
				litem_I = lpara_Temp;
				litem_I.setItemValue(as_Value);
				// Reassigns the same object, since setItemValue has already changed it in place.
				ivector_Items.setElementAt(litem_I, i);
				break;
			}
		}

		if (litem_I == null) {
			litem_I = new Item(as_Name, as_Value, as_DataType);
			ivector_Items.addElement(litem_I);
		}

		return 1;
	}

	/**
	 * Names come back in list order, so duplicates read by initFromXML appear as many times as
	 * they were read.
	 */
	public String[] getItemNames() {
		String[] larrs_Return = new String[ivector_Items.size()];
		for (int i = 0; i < ivector_Items.size(); i++) {
			Item litem_Temp = (Item) ivector_Items.elementAt(i);
			larrs_Return[i] = litem_Temp.getItemName();
		}
		return larrs_Return;
	}

	/**
	 * The argument is trimmed before comparison, and an empty name gives false at once. Stored
	 * names are trimmed at construction, so " a " matches an item named "a".
	 */
	public boolean itemExists(String as_ItemName) {
		String[] larrs_ItemNames = getItemNames();
		as_ItemName = CommonUtil.nullToEmptyS(as_ItemName).trim();
		if (as_ItemName.length() == 0) {
			return false;
		}
		for (int i = 0; i < larrs_ItemNames.length; i++) {
			String ls_ItemName = larrs_ItemNames[i];
			if (ls_ItemName.equals(as_ItemName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取指定参数的值
	 * 
	 * @param as_Name
	 *            请求参数或返回参数名
	 */
	public String getItem(String as_Name) {
		// Returns the value of the first entry whose name equals the trimmed argument. When none
		// matches, it prints a notice and returns null, and getItemInt, getItemLong and
		// getItemBoolean pass that null on to CommonUtil.
		Item litem_I = null;

		as_Name = CommonUtil.trim(as_Name);
		if (as_Name.length() == 0) {
			System.out.println(getClass().getName() + ".getItem(): as_Name is empty");
		}

		for (int i = 0; i < ivector_Items.size(); i++) {
			Item lpara_Temp = (Item) ivector_Items.elementAt(i);

			String ls_ItemName = lpara_Temp.getItemName();
			if (ls_ItemName.equals(as_Name)) {
				litem_I = lpara_Temp;
				break;
			}
		}

		if (litem_I == null) {
			System.out.println("SysMessage.getItem(): there is no such parameter:" + as_Name);
			return null;
		}

		return litem_I.getItemValue();
	}

	/**
	 * A missing or non-numeric item is only reported; the result is then whatever
	 * CommonUtil.parseInt returns with 0 as its default.
	 */
	public int getItemInt(String as_ItemName) {
		String ls_ItemValue = getItem(as_ItemName);
		if (!CommonUtil.isNumber(ls_ItemValue)) {
			System.out.println(getClass().getName() + ".getItemInt(): not a valid number :" + ls_ItemValue);
		}
		return CommonUtil.parseInt(ls_ItemValue, 0);
	}

	public long getItemLong(String as_ItemName) {
		String ls_ItemValue = getItem(as_ItemName);
		if (!CommonUtil.isNumber(ls_ItemValue)) {
			System.out.println(getClass().getName() + ".getItemLong(): not a valid number :" + ls_ItemValue);
		}
		return CommonUtil.parseLong(ls_ItemValue, 0L);
	}

	/**
	 * True only when the trimmed value is exactly "true", since equals is case-sensitive; "TRUE"
	 * or "1" give false.
	 */
	public boolean getItemBoolean(String as_ItemName) {
		String ls_ItemValue = getItem(as_ItemName);
		return CommonUtil.trim(ls_ItemValue).equals(Boolean.toString(true));
	}

	/**
	 * 利用XML文档内消息对整个消息集合进行初始化
	 * 
	 * @param as_XML
	 *            XML串
	 * @return 成功返回1,错误抛出异常
	 */
	public int initFromXML(String as_XML) {
		Document ldoc_SysMessage = null;

		// 转成Document对象
		ldoc_SysMessage = CommonUtil.getXML(as_XML);

		// The root must have type, action and source_web_app children, because getChild returns
		// null for an absent one and getText on it throws a NullPointerException; action_result is
		// optional.
		Element lelement_Root = ldoc_SysMessage.getRootElement(); // 根

		Element lelement_Type = lelement_Root.getChild(ELEMENT_TYPE);
		int li_MessageType = CommonUtil.parseInt(lelement_Type.getText(), 0);
		setMessageType(li_MessageType);

		if (li_MessageType == MSG_TYPE_RESPONSE) {
			Element lelement_ActionResult = lelement_Root.getChild(ELEMENT_ACTION_RESULT); // 操作结果
			if (lelement_ActionResult != null) {
				String ls_ActionResult = CommonUtil.trim(lelement_ActionResult.getText());
				setActionResult(ls_ActionResult);
			}
		}

		// Action
		Element lelement_Action = lelement_Root.getChild(ELEMENT_ACTION);
		setAction(CommonUtil.trim(lelement_Action.getText()));

		// Source Web APP
		Element lelement_SourceWebApp = lelement_Root.getChild(ELEMENT_SOURCE_WEB_APP);
		setSourceWebApp(CommonUtil.trim(lelement_SourceWebApp.getText()));

		// Action Result
		Element lelement_ActionResult = lelement_Root.getChild(ELEMENT_ACTION_RESULT);
		if (lelement_ActionResult != null) {
			setActionResult(CommonUtil.trim(lelement_ActionResult.getText()));
		}

		// 参数
		ivector_Items.removeAllElements();
		// getChildren returns every child element of the root, so non-item elements are skipped
		// here. Because i counts all children, the position in the notice includes header
		// elements: in the sample in main, the first item is child index 5 and would be reported
		// as the "6th".
		List llist_Items = lelement_Root.getChildren();
		for (int i = 0; i < llist_Items.size(); i++) {
			Element lelemnt_Item = (Element) llist_Items.get(i); // 某一项Item
			if (!lelemnt_Item.getName().equals(ELEMENT_ITEM))
				continue;

			// 名称
			Attribute lattr_ItemName = lelemnt_Item.getAttribute(ATTR_ITEM_NAME);
			// An item without a name attribute is not stored; it is only reported.
			if (lattr_ItemName == null) {
				System.out.println("SysMessage.initFromXML(): the name of the " + (i + 1) + "th item is empty");
			} else {
				String ls_Name = CommonUtil.trim(lattr_ItemName.getValue());
				// Stays empty when the data_type attribute is missing.
				String ls_DataType = "";

				// 数据类型
				Attribute lattr_ItemDataType = lelemnt_Item.getAttribute(ATTR_ITEM_DATA_TYPE);
				if (lattr_ItemDataType != null) {
					ls_DataType = CommonUtil.trim(lattr_ItemDataType.getValue());
				}

				// 参数值
				String ls_Value = CommonUtil.trim(lelemnt_Item.getText());

				Item litem_I = new Item(ls_Name, ls_Value, ls_DataType);
				ivector_Items.addElement(litem_I);
			}
		}

		return 1;
	}

	public String toXMLString() {
		Document ldoc_XML = getXML();
		// Always encodes as GBK, whatever encoding the parsed input declared.
		return CommonUtil.getXMLString(ldoc_XML, "GBK");
	}

	/**
	 * 返回XML
	 *
	 * @return Document对象，或抛出异常
	 */
	public Document getXML() {
		Document ldoc_Return = null;

		// Writes no title or description element, even though initFromXML tolerates them in its
		// input. action_result is written for requests too, as empty text unless set.
		Element lelement_Root = new Element(ELEMENT_ROOT);
		ldoc_Return = new Document(lelement_Root);

		// 消息类型
		Element lelement_Type = new Element(ELEMENT_TYPE);
		lelement_Type.addContent(Integer.toString(ii_MsgType));
		lelement_Root.addContent(lelement_Type);

		// Action
		Element lelement_Action = new Element(ELEMENT_ACTION);
		lelement_Action.addContent(is_Action);
		lelement_Root.addContent(lelement_Action);

		// Action Result
		Element lelement_ActionResult = new Element(ELEMENT_ACTION_RESULT);
		lelement_ActionResult.addContent(is_ActionResult);
		lelement_Root.addContent(lelement_ActionResult);

		// Source Web App
		Element lelement_SourceWebApp = new Element(ELEMENT_SOURCE_WEB_APP);
		lelement_SourceWebApp.addContent(is_SourceWebApp);
		lelement_Root.addContent(lelement_SourceWebApp);

		// 消息参数
		for (int i = 0; i < ivector_Items.size(); i++) {
			Item litem_I = (Item) ivector_Items.elementAt(i);
			Element lelement_Item = new Element(ELEMENT_ITEM);
			lelement_Item.setAttribute(ATTR_ITEM_NAME, litem_I.getItemName());
			// Items created by setItem carry the data type they were given, which the single-type
			// setItem overloads pass as an empty string.
			lelement_Item.setAttribute(ATTR_ITEM_DATA_TYPE, litem_I.getItemDataType());
			lelement_Item.setText(litem_I.getItemValue());

			lelement_Root.addContent(lelement_Item);
		}

		return ldoc_Return;
	}

	/**
	 * An inner class, so each Item is tied to its enclosing SysMessage instance; the name is fixed
	 * after construction and only the value can change.
	 */
	private class Item {
		private String is_Name = ""; // 参数名
		private String is_Value = ""; // 参数值
		/**
		 * The "String" default survives only the two-argument constructor; the three-argument
		 * constructor overwrites it with the trimmed argument.
		 */
		private String is_DataType = "String"; // 参数类型

		public Item(String as_Name, String as_Value, String as_DataType) {
			as_Name = CommonUtil.trim(as_Name);
			if (as_Name.length() == 0) {
				System.out.println("Item(): as_Name is empty");
			}
			is_Name = as_Name;
			is_Value = CommonUtil.trim(as_Value);
			is_DataType = CommonUtil.trim(as_DataType);
		}

		public Item(String as_Name, String as_Value) {
			as_Name = CommonUtil.trim(as_Name);
			if (as_Name.length() == 0) {
				System.out.println("Item(): as_Name is empty");
			}
			is_Name = as_Name;
			is_Value = CommonUtil.trim(as_Value);
		}

		public String getItemName() {
			return is_Name;
		}

		public String getItemDataType() {
			return is_DataType;
		}

		public String getItemValue() {
			return is_Value;
		}

		/**
		 * Stores the value as given, without the trimming the constructors apply; setItem trims
		 * before calling it.
		 */
		public int setItemValue(String as_Value) {
			is_Value = as_Value;
			return 1;
		}
	}
}
