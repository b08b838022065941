/*
 * Keeps one record as a set of named, typed string fields, along with a numeric object id and a
 * status that says whether the record is new and whether it has changed. Fields sit in a hashtable
 * keyed by trimmed, lowercased name, and a parallel list gives their 1-based insertion order, so
 * addProperty must declare a field before setProperty or getProperty can reach it. Typed setters
 * turn their values into strings and all end in setProperty(String,String), which checks numeric
 * and date types, stores the value and advances the object status; typed getters parse the stored
 * string back. A whole record goes to and from XML as a record element holding object_id and
 * column elements, and a string array is stored inside one field as its own small XML document.
 */
package com.caltetor.util;

import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * getFieldCount, getColCount and getPropertyCount all report the hashtable size, which matches the
 * name list because addProperty adds to both together.
 */
public abstract class XObject implements com.caltetor.util.XMLizable
{
	/**
	 * Defaults to 0; set by setId/setID and by initFromXMLString.
	 */
	private long 								il_ObjectID;
	/**
	 * Maps each trimmed, lowercased field name to its Field; getField and propertyExists look
	 * names up after the same normalising.
	 */
	private java.util.Hashtable 				ihstbl_Fields = new java.util.Hashtable(); 
	/**
	 * getFieldName counts from 1 into this list, so the first field added is index 1.
	 */
	private java.util.List 						ilist_FieldNames = new java.util.ArrayList(); // field names in insertion order
	
	/**
	 * Holds a current value, an original value, a data type and a per-field modified flag, all of
	 * which start empty, null or false.
	 */
	private class Field
	{
		private String is_Name = "";
		private String is_DataType = "";
		private String is_OriginalValue = null;
		private String is_Value = null;
		private boolean ibool_Modified = false;
		
		/**
		 * With this constructor the data type stays empty, so isNumericDataType is false and
		 * setValue treats every change as a text change.
		 */
		public Field(String as_Name)
		{
			is_Name = CommonUtil.trim(as_Name);
		}
		
		public Field(String as_Name, String as_DataType)
		{
			is_Name = CommonUtil.trim(as_Name);
			is_DataType = CommonUtil.trim(as_DataType);
		}
		
		public String getName()
		{
			return is_Name;
		}
		
		/**
		 * An empty or blank name is ignored with a message, so the existing name stays.
		 */
		public void setName(String as_Name)
		{
			if (CommonUtil.trim(as_Name).length() == 0)
			{
				printMsg("setName(): as_Name is empty");
				return;
			}
			
			is_Name = CommonUtil.trim(as_Name);
		}
		
		/**
		 * A null value stays null; when trimming is asked for, String.trim strips all leading and
		 * trailing whitespace, not only spaces.
		 */
		public String getValue(boolean abool_Trimmed)
		{
			String ls_Return = getValue();
			
			if (abool_Trimmed && ls_Return != null)
			{
				return ls_Return.trim();
			}
			
			return ls_Return;
		}
		
		/**
		 * Both early returns leave the modified flag and the original value untouched, so setting
		 * the same value again, or null over null, is not a change.
		 */
		public void setValue(String as_Value)
		{
			if (as_Value == null && is_Value == null)
			{
				return;
			}
			
			if (is_Value != null && is_Value.equals(as_Value))
			{
				return;
			}
						
			// The original moves to the replaced value only once it is already non-null, so a
			// field keeps a null original until flushOriginalValues seeds one.
			if (this.getOriginalValue() != null)
			{
				setOriginalValue(is_Value);
			}
			
			// setProperty compares the stored value before and after this call, so skipping the
			// assignment here also keeps the object status as it is. For example "5" followed by
			// "5.0" parses to 5.0 both times, so "5" is kept.
			if (XObject.isNumericDataType(getDataType()))
			{
				// numeric values only count as changed when their parsed value differs
				if ((is_Value == null && as_Value != null) || 
					CommonUtil.parseDouble(as_Value, 0.0) != CommonUtil.parseDouble(is_Value, 0.0))
				{			
					is_Value = as_Value;
					setModified(true);
				}
			}
			else
			{
				is_Value = as_Value;
				setModified(true);
			}
		}
						
		public String getValue()
		{
			return is_Value;
		}
		
		public void setOriginalValue(String as_Value)
		{
			is_OriginalValue = as_Value;
		}
		
		public String getOriginalValue()
		{
			return is_OriginalValue;
		}
		
		public void setModified(boolean abool_Modified)
		{
			ibool_Modified = abool_Modified;
		}
		
		public boolean getModified()
		{
			return ibool_Modified;
		}
		
		public void setDataType(String as_Val)
		{
			is_DataType = as_Val;
		}
		
		public String getDataType()
		{
			return is_DataType;
		}
	}

	/**
	 * isNew accepts NEW and NEW_MODIFIED; isModified accepts MODIFIED and NEW_MODIFIED.
	 */
	public static final int						OBJECT_STATUS_NOT_MODIFIED = 1;
	public static final int 					OBJECT_STATUS_MODIFIED = 2;
	public static final int 					OBJECT_STATUS_NEW = 3;
	public static final int 					OBJECT_STATUS_NEW_MODIFIED = 4;

	/**
	 * getXML, initFromXMLString and the array setters and getters share these names, so a change
	 * here changes the stored format for all of them.
	 */
	public static final String					ELEMENT_RECORD ="record"; 
	public static final String					ELEMENT_COLUMN ="column"; 
	public static final String					ATTR_COLUMN_NAME ="name"; 
	public static final String					ATTR_COLUMN_DATA_TYPE ="data_type"; 
	public static final String					ELEMENT_OBJECT_ID ="object_id"; 
	public static final String					ELEMENT_ARRAY ="array"; 
	public static final String					ELEMENT_ARRAY_ELEMENT ="array_element"; 	
	
	/**
	 * setProperty advances this on a real change, setObjectStatus sets it directly, and
	 * initFromXMLString resets it to NOT_MODIFIED.
	 */
	private int									ii_ObjectStatus = OBJECT_STATUS_NOT_MODIFIED;

	public long getId()
	{
		return il_ObjectID;
	}

	public void setId(long al_ObjectId)
	{
		il_ObjectID = al_ObjectId;
	}

	/**
	 * getID and setID simply forward to getId and setId.
	 */
	public long getID()
	{
		return getId();
	}

	public void setID(long al_ObjectId)
	{
		setId(al_ObjectId);
	}

	public String getPropertyTrim(String as_FieldName)
	{
		return CommonUtil.trim(getProperty(as_FieldName));
	}

	// trims only spaces on the requested sides
	public String getProperty(String as_FieldName, boolean abool_LTrimmed,
			boolean abool_RTrimmed)
	{
		// The value is fetched untrimmed so that each side can be trimmed on its own.
		String ls_Str = null, ls_Return = "";
		StringBuffer lsb_Str = null;
		int li_From = 0, li_To = 0;

		ls_Str = getProperty(as_FieldName, false);
		if (ls_Str == null)
		{
			return null;
		}

		// Both sides use String.trim, which also strips tabs and other control characters, while
		// the one-sided paths below strip only the ' ' character.
		if (abool_LTrimmed && abool_RTrimmed)
		{
			return ls_Str.trim();
		}

		lsb_Str = new StringBuffer(ls_Str);
		li_From = 0;
		li_To = lsb_Str.length() - 1;

		// For "  ab  " with only the left flag set, li_From stops at 2 and li_To stays 5, which
		// gives "ab  ".
		if (abool_LTrimmed)
		{
			while (li_From < lsb_Str.length() && lsb_Str.charAt(li_From) == ' ')
			{
				li_From++;
			}
		}

		if (abool_RTrimmed)
		{
			// The li_From <= li_To bound stops an all-space string from running below the start.
			// For "   " with the right flag, li_To ends at -1 and the result is "".
			while (li_From <= li_To && lsb_Str.charAt(li_To) == ' ')
			{
				li_To--;
			}
		}

		// With neither flag set the whole string is copied unchanged.
		for (int i = li_From; i <= li_To; i++)
		{
			ls_Return += lsb_Str.charAt(i);
		}

		return ls_Return;
	}

	/**
	 * An unknown or empty name gives null, and getField prints a message for it.
	 */
	public String getProperty(String as_FieldName, boolean abool_Trimmed)
	{
		Field lf_Field = getField(as_FieldName);
		if (lf_Field == null)
		{
			return null;
		}
		return lf_Field.getValue(abool_Trimmed);
	}

	/**
	 * The default read trims, so stored leading and trailing whitespace is hidden unless
	 * getProperty(name, false) is used.
	 */
	public String getProperty(String as_FieldName)
	{
		return getProperty(as_FieldName, true);
	}

	public String getPropertyGB(String as_FieldName)
	{

		String ls_Return = getProperty(as_FieldName);
		ls_Return = CommonUtil.unicodeToGB(ls_Return);
		return ls_Return;

	}

	/**
	 * Only TRUE, 1, YES or Y, in any case and after trimming, count as true; any other text is
	 * false. setProperty(String, boolean) writes TRUE or FALSE, which read back correctly here.
	 */
	public boolean getPropertyBoolean(String as_FieldName)
	{
		String ls_Value = CommonUtil.trim(getProperty(as_FieldName));

		if (ls_Value.equalsIgnoreCase("TRUE") || ls_Value.equalsIgnoreCase("1")
				|| ls_Value.equalsIgnoreCase("YES")
				|| ls_Value.equalsIgnoreCase("Y"))
		{
			return true;
		}

		return false;
	}

	/**
	 * The name is trimmed and lowercased to match the keys written by addProperty, so " Name "
	 * finds "name".
	 */
	protected Field getField(String as_FieldName)
	{
		String ls_FieldName = CommonUtil.trim(as_FieldName).toLowerCase();

		if (ls_FieldName.length() == 0)
		{
			printMsg("getField(): as_FieldName is empty");
			return null;
		}

		if (!ihstbl_Fields.containsKey(ls_FieldName))
		{
			printMsg("getField(): field not found :" + as_FieldName);
			return null;
		}

		return (Field) ihstbl_Fields.get(ls_FieldName);
	}

	/**
	 * Index 0, negative indexes and indexes above the field count give null with a message.
	 */
	public String getFieldName(int ai_FieldIndex)
	{
		// indexes are 1-based
		if (ai_FieldIndex <= ilist_FieldNames.size() && ai_FieldIndex > 0)
		{
			return (String) ilist_FieldNames.get(ai_FieldIndex - 1);
		}

		printMsg("getField(): invalid ai_FieldIndex :" + ai_FieldIndex);
		return null;
	}

	protected Field getField(int ai_FieldIndex)
	{
		return getField(getFieldName(ai_FieldIndex));
	}

	/**
	 * Makes every current value the baseline. After that, each change in Field.setValue moves the
	 * replaced value into the original, so getOriginalProperty reports the value from just before
	 * the latest change.
	 */
	public void flushOriginalValues()
	{
		for (int i = 1; i <= getFieldCount(); i++)
		{
			Field lf_Field = getField(i);
			lf_Field.setOriginalValue(lf_Field.getValue());
		}
	}

	public boolean isModified()
	{
		return ii_ObjectStatus == OBJECT_STATUS_NEW_MODIFIED
				|| ii_ObjectStatus == OBJECT_STATUS_MODIFIED;
	}

	public boolean isNew()
	{
		return ii_ObjectStatus == OBJECT_STATUS_NEW_MODIFIED
				|| ii_ObjectStatus == OBJECT_STATUS_NEW;
	}

	/**
	 * An unknown field reports false rather than failing.
	 */
	public boolean getPropertyModified(String as_FieldName)
	{
		Field lf_Field = getField(as_FieldName);
		if (lf_Field == null)
		{
			return false;
		}

		return lf_Field.getModified();
	}

	public boolean getPropertyModified(int ai_ColIndex)
	{
		String ls_FieldName = getFieldName(ai_ColIndex);

		return getPropertyModified(ls_FieldName);
	}

	/**
	 * Returns 1 on success and -1 for an unknown name; only the field flag changes, never the
	 * object status.
	 */
	public int setPropertyModified(String as_FieldName, boolean abool_Modified)
	{
		Field lf_Field = getField(as_FieldName);
		if (lf_Field == null)
		{
			printMsg("setPropertyModified(): invalid name:" + as_FieldName);
			return -1;
		}

		lf_Field.setModified(abool_Modified);

		return 1;
	}

	/**
	 * The index is first turned into a name, so a bad index returns -1 before any field is looked
	 * up.
	 */
	public int setPropertyModified(int ai_FieldIndex, boolean abool_Modified)
	{
		String ls_FieldName = getFieldName(ai_FieldIndex);
		if (ls_FieldName == null)
		{
			System.out.println(this.getClass().getName()
					+ ".setPropertyModified(): invalid ai_FieldIndex:"
					+ ai_FieldIndex);
			return -1;
		}

		Field lf_Field = getField(ls_FieldName);

		lf_Field.setModified(abool_Modified);

		return 1;
	}

	/**
	 * A null array is stored as an empty array; each long becomes its decimal string and is saved
	 * through the XML array form.
	 */
	public int setProperty(String as_FieldName, long[] aarrl_Value)
	{
		if (aarrl_Value == null)
		{
			aarrl_Value = new long[0];
		}

		String[] larrs_Value = new String[aarrl_Value.length];
		for (int i = 0; i < aarrl_Value.length; i++)
		{
			larrs_Value[i] = java.lang.Long.toString(aarrl_Value[i]);
		}

		return setProperty(as_FieldName, larrs_Value);
	}

	/**
	 * An entry that yields 0 while isNumber rejects it is reported on standard output and left as
	 * 0 in the result.
	 */
	public long[] getPropertyArrayLong(String as_FieldName)
	{
		String[] larrs_Value = getPropertyArrayString(as_FieldName);
		if (larrs_Value == null)
		{
			return null;
		}

		long[] larrl_Return = new long[larrs_Value.length];
		for (int i = 0; i < larrs_Value.length; i++)
		{
			larrl_Return[i] = CommonUtil.parseLong(larrs_Value[i], 0);
			if (larrl_Return[i] == 0 && !CommonUtil.isNumber(larrs_Value[i]))
			{
				System.out
						.println(this.getClass().getName()
								+ ".getPropertyArrayLong(): larrs_Value["
								+ i + "] is not a number:" + larrs_Value[i]);
			}
		}

		return larrl_Return;
	}

	// stores the array as an XML document in the field
	public int setProperty(String as_FieldName, String[] aarrs_Value)
	{
		// A null array becomes an empty array element, and {"a","b"} becomes an array element with
		// two array_element children. The field must not have a numeric or date type, because
		// setProperty would reject the XML text.
		if (aarrs_Value == null)
		{
			aarrs_Value = new String[0];
		}

		Document ldoc_Array = null;
		Element lelement_Root = new Element(XObject.ELEMENT_ARRAY);
		ldoc_Array = new Document(lelement_Root);
		for (int i = 0; i < aarrs_Value.length; i++)
		{
			Element lelement_Element = new Element(
					XObject.ELEMENT_ARRAY_ELEMENT);
			lelement_Element.setText(aarrs_Value[i]);
			lelement_Root.addContent(lelement_Element);
		}

		String ls_Value = CommonUtil.getXMLString(ldoc_Array);
		return this.setProperty(as_FieldName, ls_Value);
	}

	/**
	 * A missing or blank value gives null. A stored empty array is non-blank XML, so it reads back
	 * as a zero-length array rather than null.
	 */
	public String[] getPropertyArrayString(String as_FieldName)
	{
		String[] larrs_Return = null;
		String ls_Value = CommonUtil.trim(this.getProperty(as_FieldName));

		if (ls_Value.length() == 0)
		{
			return null;
		}

		try
		{
			Document ldoc_Record = null;

			SAXBuilder lsaxbuilder_SAXB = new SAXBuilder();
			// These three features turn off external general and parameter entities and the
			// loading of external DTDs while the stored text is parsed.
			lsaxbuilder_SAXB.setFeature("http://xml.org/sax/features/external-general-entities", false);
			lsaxbuilder_SAXB.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			lsaxbuilder_SAXB.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			ldoc_Record = lsaxbuilder_SAXB.build(new java.io.StringReader(ls_Value));
			Element lelement_Root = ldoc_Record.getRootElement();

			// Every child of the root is read whatever its element name, and each text is trimmed,
			// so whitespace around entries is not kept.
			java.util.List llist_Elements = lelement_Root.getChildren();
			larrs_Return = new String[llist_Elements.size()];
			for (int i = 0; i < llist_Elements.size(); i++)
			{
				Element lelement_E = (Element) llist_Elements.get(i);
				larrs_Return[i] = CommonUtil.trim(lelement_E.getText());
			}

			return larrs_Return;
		}
		catch (Exception aexception_E)
		{
			// A parse failure is printed and the method then returns null.
			printMsg("getPropertyArrayString(): " + aexception_E.getMessage());
		}

		return null;
	}

	/**
	 * Every typed setter ends here. It returns -1 and leaves the field untouched for an unknown
	 * name or a value that fails its type check, and 1 otherwise, even when the value did not
	 * change.
	 */
	public int setProperty(String as_FieldName, String as_Value)
	{
		Field lf_Field = getField(as_FieldName);

		if (lf_Field == null)
		{
			printMsg("setProperty(): invalid name:" + as_FieldName);
			return -1;
		}
		
		String ls_ColType = lf_Field.getDataType();
		ls_ColType = ls_ColType.toUpperCase();

		String ls_ColTypeSet = ",BIGINT,INT,LONG,DECIMAL"
				+ ",DOUBLE,FLOAT,INTEGER,NUMERIC,REAL"
				+ ",SMALLINT,TINYINT,NUMBER,MONEY,";
		// The commas around the type make only whole names match: "INT" finds ",INT," but not the
		// INT inside ",BIGINT,". This list covers the same names as isNumericDataType, so the two
		// must change together.
		if (ls_ColTypeSet.indexOf("," + ls_ColType + ",") != -1)
		{
			// A blank numeric value is stored as "0", and commas are then removed, so "1,234.5"
			// becomes "1234.5" before isNumber checks it.
			as_Value = CommonUtil.trim(as_Value);
			if(as_Value.length() == 0 )
				as_Value = "0";

			// drop thousands separators
			char[] larrchar_String = as_Value.toCharArray();
			as_Value = "";
			for (int i = 0; i < larrchar_String.length; i++)
			{
				if (larrchar_String[i] != ',')
					as_Value = as_Value + larrchar_String[i];
			}

			if (!CommonUtil.isNumber(as_Value))
			{
				printMsg("setProperty(): Not a number for field(" + as_FieldName
						+ "):" + as_Value);
				return -1;
			}
		}

		ls_ColTypeSet = ",DATETIME,TIMESTAMP,";
		// A non-empty value must pass either the date-time or the date check; an empty value is
		// instead passed through CommonUtil.formatDate with the date-time pattern.
		if (ls_ColTypeSet.indexOf("," + ls_ColType + ",") != -1)
		{
			as_Value = CommonUtil.trim(as_Value);
			if (as_Value.length() > 0)
			{
				if (!CommonUtil.isDateTime(as_Value)
						&& !CommonUtil.isDate(as_Value))
				{
					printMsg("setProperty(): not a date or datetime for field("
							+ as_FieldName + "):" + as_Value);
					return -1;
				}
			}
			else
			{
				as_Value = CommonUtil.formatDate(as_Value,
						"yyyy-MM-dd HH:mm:ss");
			}

		}

		// The value before the change is kept so that the status update below reacts only to what
		// Field.setValue actually stored.
		String ls_OldValue = lf_Field.getValue();
		lf_Field.setValue(as_Value);

		// Only a real change advances the status: NEW becomes NEW_MODIFIED and NOT_MODIFIED
		// becomes MODIFIED. MODIFIED and NEW_MODIFIED stay as they are. The field's own flag may
		// still be set from an earlier change, so the stored value is compared instead.
		if (!java.util.Objects.equals(ls_OldValue, lf_Field.getValue()))
		{
			if (ii_ObjectStatus == OBJECT_STATUS_NEW_MODIFIED
					|| ii_ObjectStatus == OBJECT_STATUS_NEW)
			{
				ii_ObjectStatus = OBJECT_STATUS_NEW_MODIFIED;
			}
			else
			{
				ii_ObjectStatus = OBJECT_STATUS_MODIFIED;
			}
		}

		return 1;
	}

	/**
	 * The int, long, float and double setters rely on the numeric check in
	 * setProperty(String,String). Double.toString(1.0E10) gives "1.0E10", and that is the text
	 * that reaches the check.
	 */
	public int setProperty(String as_FieldName, int ai_Value)
	{
		String ls_Value = java.lang.Integer.toString(ai_Value);
		return setProperty(as_FieldName, ls_Value);
	}

	public int setProperty(String as_FieldName, long al_Value)
	{
		String ls_Value = java.lang.Long.toString(al_Value);
		return setProperty(as_FieldName, ls_Value);
	}

	public int setProperty(String as_FieldName, float af_Value)
	{
		String ls_Value = java.lang.Float.toString(af_Value);
		return setProperty(as_FieldName, ls_Value);
	}

	public int setProperty(String as_FieldName, double adbl_Value)
	{
		String ls_Value = java.lang.Double.toString(adbl_Value);

		return setProperty(as_FieldName, ls_Value);
	}

	/**
	 * A null date is passed on as null; otherwise it is formatted with the yyyy-MM-dd HH:mm:ss
	 * pattern.
	 */
	public int setProperty(String as_FieldName, Date ad_Value)
	{
		String ls_Value = null;

		if (ad_Value == null)
		{
			ls_Value = null;
		}
		else
		{
			ls_Value = CommonUtil.formatDate(ad_Value, "yyyy-MM-dd HH:mm:ss");
		}

		return setProperty(as_FieldName, ls_Value);
	}

	public int setProperty(String as_FieldName, boolean abool_Value)
	{
		String ls_Value;

		if (abool_Value)
		{
			ls_Value = "TRUE";
		}
		else
		{
			ls_Value = "FALSE";
		}

		return setProperty(as_FieldName, ls_Value);
	}

	public int setProperty(String as_FieldName, java.sql.Date ad_Value)
	{
		String ls_Value = null;

		if (ad_Value == null)
		{
			ls_Value = null;
		}
		else
		{
			ls_Value = CommonUtil.formatDate(ad_Value, "yyyy-MM-dd HH:mm:ss");
		}

		return setProperty(as_FieldName, ls_Value);
	}

	/**
	 * java.sql.Time.toString gives hh:mm:ss, and Timestamp.toString adds a fractional seconds
	 * part, so these values are not in the same form as the Date setters.
	 */
	public int setProperty(String as_FieldName, java.sql.Time at_Value)
	{
		String ls_Value = null;

		if (at_Value == null)
		{
			ls_Value = null;
		}
		else
		{
			ls_Value = at_Value.toString();
		}

		return setProperty(as_FieldName, ls_Value);
	}

	public int setProperty(String as_FieldName, java.sql.Timestamp ats_Value)
	{
		String ls_Value = null;

		if (ats_Value == null)
		{
			ls_Value = null;
		}
		else
		{
			ls_Value = ats_Value.toString();
		}

		return setProperty(as_FieldName, ls_Value);
	}

	public int getObjectStatus()
	{
		return ii_ObjectStatus;
	}

	/**
	 * Only the four status constants are accepted; any other value returns -1 and leaves the
	 * status unchanged.
	 */
	public int setObjectStatus(int ai_ObjectStatus)
	{
		if (ai_ObjectStatus != OBJECT_STATUS_NOT_MODIFIED
				&& ai_ObjectStatus != OBJECT_STATUS_MODIFIED
				&& ai_ObjectStatus != OBJECT_STATUS_NEW_MODIFIED
				&& ai_ObjectStatus != OBJECT_STATUS_NEW)
		{
			printMsg("setObjectStatus(): ai_ObjectStatus is invalid:"
					+ ai_ObjectStatus);
			return -1;
		}

		ii_ObjectStatus = ai_ObjectStatus;
		return 1;
	}

	/**
	 * Names come from the hashtable's keys, already lowercased, and in the order the hashtable
	 * gives them, which can differ from the 1-based index order.
	 */
	public String[] getFieldNames()
	{
		Enumeration lenum_FieldNames = ihstbl_Fields.keys();

		String[] larrs_Names = new String[ihstbl_Fields.size()];
		int i = 0;
		while (lenum_FieldNames.hasMoreElements())
		{
			larrs_Names[i] = (String) lenum_FieldNames.nextElement();
			i++;
		}

		return larrs_Names;
	}

	public String getPropertyHTML(String as_FieldName)
	{
		return CommonUtil.getEncodedStringForHTML(getProperty(as_FieldName));
	}

	public String getColType(String as_ColName)
	{
		return getDataType(as_ColName);
	}

	public String getDataType(String as_FieldName)
	{
		Field lf_Field = getField(as_FieldName);

		if (lf_Field == null)
		{
			printMsg("getColType(): invalid name:" + as_FieldName);
			return null;
		}

		return lf_Field.getDataType();
	}

	public String getColType(int ai_ColIndex)
	{
		return getDataType(ai_ColIndex);
	}

	public String getDataType(int ai_FieldIndex)
	{
		Field lf_Field = getField(ai_FieldIndex);

		if (lf_Field == null)
		{
			printMsg("getDataType(): invalid ai_FieldIndex:" + ai_FieldIndex);
			return null;
		}

		return lf_Field.getDataType();
	}

	/**
	 * Matching ignores case, and null is never numeric. Field.setValue uses this to decide whether
	 * a change is numeric or textual.
	 */
	public static boolean isNumericDataType(String as_ColType)
	{
		if (as_ColType == null)
		{
			return false;
		}

		return as_ColType.equalsIgnoreCase("BIGINT")
				|| as_ColType.equalsIgnoreCase("INT")
				|| as_ColType.equalsIgnoreCase("LONG")
				|| as_ColType.equalsIgnoreCase("INT")
				|| as_ColType.equalsIgnoreCase("DOUBLE")
				|| as_ColType.equalsIgnoreCase("MONEY")
				|| as_ColType.equalsIgnoreCase("FLOAT")
				|| as_ColType.equalsIgnoreCase("INTEGER")
				|| as_ColType.equalsIgnoreCase("NUMERIC")
				|| as_ColType.equalsIgnoreCase("NUMBER")
				|| as_ColType.equalsIgnoreCase("DECIMAL")
				|| as_ColType.equalsIgnoreCase("REAL")
				|| as_ColType.equalsIgnoreCase("SMALLINT")
				|| as_ColType.equalsIgnoreCase("TINYINT");
	}

	/**
	 * Matching ignores case and null gives false.
	 */
	public static boolean isBlobDataType(String as_ColType)
	{
		if (as_ColType == null)
		{
			return false;
		}

		return as_ColType.equalsIgnoreCase("BLOB")
				|| as_ColType.equalsIgnoreCase("IMAGE")
				|| as_ColType.equalsIgnoreCase("LONG_RAW")
				|| as_ColType.equalsIgnoreCase("LONG RAW");
	}

	public static boolean isCharDataType(String as_ColType)
	{
		if (as_ColType == null)
		{
			return false;
		}

		return as_ColType.equalsIgnoreCase("STRING")
				|| as_ColType.equalsIgnoreCase("CHAR")
				|| as_ColType.equalsIgnoreCase("CHARACTER")
				|| as_ColType.equalsIgnoreCase("VARCHAR")
				|| as_ColType.equalsIgnoreCase("VARCHAR2")
				|| as_ColType.equalsIgnoreCase("LONGVARCHAR")
				|| as_ColType.equalsIgnoreCase("NCHAR")
				|| as_ColType.equalsIgnoreCase("TEXT")
				|| as_ColType.equalsIgnoreCase("CLOB")
				|| as_ColType.equalsIgnoreCase("NVARCHAR");
	}

	public Date getPropertyDateTime(String as_FieldName)
	{
		return getPropertyDate(as_FieldName);
	}

	/**
	 * An unknown field gives null. The value is read trimmed and parsed as a date-time first,
	 * falling back to parseDate when that gives null.
	 */
	public Date getPropertyDate(String as_FieldName)
	{
		String ls_ColType = getDataType(as_FieldName);

		if (ls_ColType == null)
		{
			printMsg("getPropertyDate(): there is no such field:" + as_FieldName);
			return null;
		}

		String ls_Value = getProperty(as_FieldName);

		if (ls_Value == null)
		{
			return null;
		}

		// try date-time first, then plain date
		Date ld_Return = CommonUtil.parseDateTime(ls_Value);
		if (ld_Return == null)
		{
			ld_Return = CommonUtil.parseDate(ls_Value);
		}

		return ld_Return;
	}

	/**
	 * Gives null when there is no field, no value or no parsable date.
	 */
	public String getPropertyDateS(String as_FieldName)
	{
		String ls_Return = null;
		Date ld_Value = getPropertyDate(as_FieldName);

		if (ld_Value != null)
		{
			ls_Return = CommonUtil.formatDate(ld_Value, "yyyy-MM-dd");
		}

		return ls_Return;
	}

	public String getPropertyDateTimeS(String as_FieldName)
	{
		String ls_Return = null;
		Date ld_Value = getPropertyDate(as_FieldName);

		if (ld_Value != null)
		{
			ls_Return = CommonUtil.formatDate(ld_Value, "yyyy-MM-dd HH:mm:ss");
		}

		return ls_Return;
	}

	/**
	 * These three checks always return true here.
	 */
	public boolean canSave()
	{
		return true;
	}

	public boolean canGetProperty()
	{
		return true;
	}

	public boolean canDelete()
	{
		return true;
	}

	/**
	 * An empty value is turned into zero by emptyToZeroS before parsing.
	 */
	public double getPropertyDouble(String as_FieldName)
	{
		String ls_Value = CommonUtil.emptyToZeroS(getProperty(as_FieldName));

		return CommonUtil.parseDouble(ls_Value);
	}

	/**
	 * The cast truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2; doubles beyond the int
	 * range clamp to Integer.MAX_VALUE or MIN_VALUE.
	 */
	public int getPropertyInt(String as_FieldName)
	{
		return (int) getPropertyDouble(as_FieldName);
	}

	public long getPropertyLong(String as_FieldName)
	{
		return (long) getPropertyDouble(as_FieldName);
	}

	/**
	 * The original value is null until flushOriginalValues runs; see Field.setValue for how it
	 * moves after that.
	 */
	public String getOriginalProperty(String as_FieldName)
	{
		Field lf_Field = getField(as_FieldName);
		if (lf_Field == null)
		{
			printMsg("getOriginalProperty(): invalid as_FieldName:"
					+ as_FieldName);
			return null;
		}

		return lf_Field.getOriginalValue();
	}

	public double getOriginalPropertyDouble(String as_FieldName)
	{
		String ls_Value = CommonUtil
				.emptyToZeroS(getOriginalProperty(as_FieldName));

		return CommonUtil.parseDouble(ls_Value);
	}

	public int getOriginalPropertyInt(String as_FieldName)
	{
		return (int) getOriginalPropertyDouble(as_FieldName);
	}

	public long getOriginalPropertyLong(String as_FieldName)
	{
		return (long) getOriginalPropertyDouble(as_FieldName);
	}

	/**
	 * Only TRUE counts here, unlike getPropertyBoolean, which also accepts 1, YES and Y.
	 */
	public boolean getOriginalPropertyBoolean(String as_FieldName)
	{
		String ls_Value = CommonUtil.trim(getOriginalProperty(as_FieldName));

		return ls_Value.equalsIgnoreCase("TRUE");
	}

	/**
	 * This uses only parseDate, with no date-time attempt first, unlike getPropertyDate.
	 */
	public Date getOriginalPropertyDate(String as_FieldName)
	{
		String ls_Value = getOriginalProperty(as_FieldName);

		if (ls_Value == null)
		{
			return null;
		}

		return CommonUtil.parseDate(ls_Value);
	}

	/**
	 * Walks the declared fields and looks each one up by its lowercased name; servlet parameter
	 * names are case-sensitive, so parameters must be lowercase to be found. Failures in single
	 * setProperty calls are ignored, and the method still returns 1.
	 */
	public int setProperties(HttpServletRequest ahttpsvlreq_Request)
	{
		if (ahttpsvlreq_Request == null)
		{
			printMsg("setProperties(): ahttpsvlreq_Request is null");
			return -1;
		}

		String[] larrs_FieldNames = getFieldNames();

		for (int i = 0; i < larrs_FieldNames.length; i++)
		{
			// fields absent from the request are left unchanged
			String ls_FieldValue = ahttpsvlreq_Request
					.getParameter(larrs_FieldNames[i]);

			if (ls_FieldValue != null)
			{
				setProperty(larrs_FieldNames[i], ls_FieldValue);
			}
		}

		return 1;
	}

	/**
	 * A blank type becomes CHAR, and types are stored uppercase. A name that already exists
	 * returns 1 without changing its type or value. A new field starts with a null value and no
	 * flag, and the object status is not touched.
	 */
	public int addProperty(String as_PropertyName, String as_DataType)
	{
		String ls_PropertyName = CommonUtil.trim(as_PropertyName).toLowerCase();
		String ls_DataType = CommonUtil.trim(as_DataType).toUpperCase();

		if (ls_DataType.length() == 0)
		{
			ls_DataType = "CHAR";
		}

		if (ls_PropertyName.length() == 0)
		{
			printMsg("addProperty(): empty as_PropertyName");
			return -1;
		}

		if (propertyExists(ls_PropertyName))
		{
			return 1;
		}

		Field lf_Field = new Field(ls_PropertyName, ls_DataType);
		ilist_FieldNames.add(ls_PropertyName);

		ihstbl_Fields.put(ls_PropertyName, lf_Field);

		return 1;
	}

	public boolean propertyExists(String as_PropertyName)
	{
		String ls_PropertyName = CommonUtil.trim(as_PropertyName).toLowerCase();

		return ihstbl_Fields.containsKey(ls_PropertyName);
	}
	
	/**
	 * Columns are written in 1-based index order with untrimmed values, so a record read back
	 * keeps any surrounding whitespace.
	 */
	public Document getXML()
	{
		Document ldoc_Return = null;
		Element lelement_Root = new Element(ELEMENT_RECORD);
		ldoc_Return = new Document(lelement_Root);
		
		// <object_id>1000023523524</object_id>
		Element lelement_ObjID = new Element(ELEMENT_OBJECT_ID);
		lelement_ObjID.setText(java.lang.Long.toString(getId()));
		lelement_Root.addContent(lelement_ObjID);
		
		/*
			<column name="ACCOUNT_STATUS" data_type="CHAR">00</column>
			<column name="LAST_LOGIN_DATE" data_type="DATETIME">2007-01-01</column>
		*/
		for (int i = 1; i <= this.getFieldCount(); i++)
		{
			Element lelement_Column = new Element(ELEMENT_COLUMN); 
			lelement_Column.setAttribute(ATTR_COLUMN_NAME, this.getFieldName(i));
			lelement_Column.setAttribute(ATTR_COLUMN_DATA_TYPE, this.getDataType(i));
			lelement_Column.setText(this.getProperty(this.getFieldName(i), false, false));
			
			lelement_Root.addContent(lelement_Column);
		}
			
		return ldoc_Return;
	}
	
	/**
	 * GBK is the charset used when none is given.
	 */
	public String toXMLString()
	{
		return toXMLString("GBK");
	}
	
	public String toXMLString(String as_CharSet)
	{
		Document ldoc_XML = getXML();
		
		return CommonUtil.getXMLString(ldoc_XML, as_CharSet);
	}
	
	public int getColCount()
	{
		return ihstbl_Fields.size();
	}
	
	public int getPropertyCount()
	{
		return ihstbl_Fields.size();
	}
	
	public int getFieldCount()
	{
		return ihstbl_Fields.size();
	}
	
	/**
	 * Always false for this class.
	 */
	public boolean isEmpty()
	{
		return false;
	}
	
	public String getColName(int ai_ColIndex)
	{
		return this.getFieldName(ai_ColIndex);
	}
	
	/**
	 * Throws XMLizeException for blank input or any parse error. A missing object_id child throws
	 * a NullPointerException, which the catch turns into XMLizeException.
	 */
	public void initFromXMLString(String as_XML) throws XMLizeException 
	{
		Document ldoc_Record = null;

		as_XML = CommonUtil.trim(as_XML);
		if (as_XML.length() == 0)
		{
			printMsg("initFromXML(): as_XML is empty");
			throw new XMLizeException("as_XML is empty");
		}
		
		try
		{
			ldoc_Record = CommonUtil.getXML(as_XML);
			
			// <object_id>1000023523524</object_id>
			Element lelement_Root = ldoc_Record.getRootElement();
			Element lelement_ObjectID = lelement_Root.getChild(ELEMENT_OBJECT_ID);
			java.util.List llist_Cols = null;
			
			il_ObjectID = CommonUtil.parseLong(lelement_ObjectID.getText(), 0);
			
			llist_Cols = lelement_Root.getChildren();
			for (int i = 0; i < llist_Cols.size(); i++)
			{
				Element lelement_Column = (Element)llist_Cols.get(i);
				
				if (!lelement_Column.getName().equals(ELEMENT_COLUMN))
				{
					continue;
				}
				
				// A column without a name or data_type attribute is skipped with a message.
				Attribute lattr_Name = lelement_Column.getAttribute(ATTR_COLUMN_NAME);
				if (lattr_Name == null)
				{
					printMsg("initFromXML(): there is no attribute :" + ATTR_COLUMN_NAME);
					continue;
				}
				String ls_ColName =  CommonUtil.trim(lattr_Name.getValue()).toLowerCase();
				
				Attribute lattr_DataType = lelement_Column.getAttribute(ATTR_COLUMN_DATA_TYPE);
				if (lattr_DataType == null)
				{
					printMsg("initFromXML(): there is no attribute :" + ATTR_COLUMN_DATA_TYPE);
					continue;
				}
				String ls_DataType =  CommonUtil.trim(lattr_DataType.getValue()).toUpperCase();
				
				// Only new names take the type from the XML; an existing field keeps its declared
				// type.
				if (!propertyExists(ls_ColName))
				{
					addProperty(ls_ColName, ls_DataType);
				}
								
				String ls_Value = lelement_Column.getText();
				
				// A value that fails the type check is silently left at the old value. The flag is
				// then cleared, so the loaded values do not count as edits.
				setProperty(ls_ColName, ls_Value);
				
				setPropertyModified(ls_ColName, false);
			}
			
			// The status becomes NOT_MODIFIED whatever it was before, so an object marked NEW
			// stops being new after loading. Original values are not touched.
			setObjectStatus(OBJECT_STATUS_NOT_MODIFIED);

			return;
		}
		catch (Exception e)
		{
			printMsg("initFromXML(): " + e.getMessage());
			throw new XMLizeException(e.getMessage());
		}
	}

	/**
	 * Messages go to standard output with the runtime class name as prefix.
	 */
	protected void printMsg(String as_Msg)
	{
		System.out.println(this.getClass().getName() + ":" + as_Msg);
	}

	protected void printMsg(String as_MethodName, String as_Msg)
	{
		System.out.println(this.getClass().getName() + "."
				+ as_MethodName + " : " + as_Msg);
	}
}
