/*
 * Holds one tree node's display data (label, id, item type, icons, check state, an attached data
 * object, a disabled flag) together with the parent and sibling links that Tree reads and writes
 * to build its structure. Children are not stored on the item; Tree finds them by scanning for
 * items that name this one as parent. setAction() fills placeholder tags in an action string with
 * the id and labels, escaped for JavaScript and HTML, at the moment it is called.
 */
package com.caltetor.util;

public class TreeItem {
	/**
	 * Placeholders replaced by setAction(): TAG_ID by the quoted id, TAG_LABEL by the escaped
	 * label, TAG_LABEL_WITH_PARENT by the parent's label, a dot and this label.
	 */
	public static final String						TAG_ID = "<ID>";
	public static final String						TAG_LABEL = "<LABEL>";
	public static final String						TAG_LABEL_WITH_PARENT = "<LABEL_WITH_PARENT>";
	
	private String									is_Label = "";
	private Object									data;
	/**
	 * Items whose id is never set all share "0", which lookups by id cannot tell apart.
	 */
	private String									is_ItemId = "0";
	/**
	 * 0 means no handle yet; Tree assigns one on insert.
	 */
	private long									il_Handle = 0;
	private String									is_Action = "";
	private String									is_CheckBoxAction = "";
	// icons of this item, laid out like Tree.getBasicIcons():
	// [0] open folder, [1] closed folder. May be null.
	private String									iarrs_Icons[] = null;
	
	private TreeItem								iti_Parent = null;
	// sibling 관계는 linked list로 구성하여 sibling들의 순서를 지정하고, 
	// children들은 명시적인 관계를 가지고 있지 않는다.
	// children들에 대한 정보는 getFirstChild()를 이용하여 얻어온다.
	// tree 구조를 내부적으로 유지하기 위하여  prev sibling & next sibling link를 유지한다. 
	private TreeItem								iti_PrevSibling = null;
	private TreeItem								iti_NextSibling = null;
	private int										ii_Checked = 0;		// 0: not checked, 1: checked
	private String									is_ItemType = "";	// default = "";
	
	private boolean									ibool_Disabled = false;

	public TreeItem() {
	    super();
	}

	public TreeItem(long al_Id) {
	    this(Long.toString(al_Id));
	}

	public TreeItem(String as_Id) {
		is_ItemId = as_Id;
	}

	public long getHandle() {
	    return il_Handle;
	}

	public int setHandle(long al_Handle) {
	    il_Handle = al_Handle;
	    return 1;
	}

	public String getLabel() {
	    return CommonUtil.trim(is_Label);
	}

	public int setLabel(String as_Label) {
	    is_Label = CommonUtil.trim(as_Label);
	    return 1;
	}

	public String getItemType() {
	    return is_ItemType;
	}
	
	public void setItemType(String as_ItemType) {
	    // null becomes "" and the value is trimmed, so it compares directly with the empty type
	    // used by Tree's default lookups.
	    is_ItemType = CommonUtil.nullToEmptyS(as_ItemType).trim(); 
	}
	
	public Object getData() {
		return data;
	}

	public int setData(Object aobj_Data) {
		data = aobj_Data;
		return 1;
	}

	public void setDisabled() {
		// No method here clears the flag once set.
		ibool_Disabled = true;
	}
	
	public boolean isDisabled() {
		return ibool_Disabled;
	}
	
	public String getId() {
		return is_ItemId;
	}

	public int setId(long al_Id) {
	    return setId(Long.toString(al_Id));
	}
	
	public int setId(String as_Id) {
	    is_ItemId = CommonUtil.trim(as_Id);
	    return 1;
	}
	
	public String getAction() {
		return is_Action;
	}

	public String getCheckBoxAction() {
		return is_CheckBoxAction;
	}

    // replace as_ToBeReplaced with as_NewSubStr in as_S 
    private String replaceString(String as_S, String as_ToBeReplaced, String as_NewSubStr) {
        String 				ls_NewS;
        int 				li_Pos;
        
        if (as_S == null) return null;
        
        if (as_NewSubStr == null || as_ToBeReplaced == null) return as_S;
        
        if (as_ToBeReplaced.equals(as_NewSubStr)) return as_S;
        
        // Replaces the first occurrence, then searches the new string from its start again until
        // no occurrence is left.
        ls_NewS = as_S;
        while (ls_NewS.indexOf(as_ToBeReplaced) >= 0) {
            li_Pos = ls_NewS.indexOf(as_ToBeReplaced);
            ls_NewS = ls_NewS.substring(0, li_Pos) + as_NewSubStr + ls_NewS.substring(li_Pos + as_ToBeReplaced.length());
        }
        
        return ls_NewS;
    }
    
	public int setAction(String as_Action) {
		String        	ls_Action = CommonUtil.trim(as_Action);
		
		// The tags are filled from the id, label and parent present at this call; a later setId(),
		// setLabel() or insertion under a parent does not update the stored action, so set those
		// first. Example: "open(<ID>)" with id "12" becomes "open('12')".
		ls_Action = replaceString(ls_Action, 
		        TAG_ID, 
		        "'" + getId() + "'");
		ls_Action = replaceString(ls_Action, 
		        TAG_LABEL, 
		        CommonUtil.getEncodedStringForHTML(adjustActionStringForJavaScript(getLabel())));
        // Only the direct parent is prefixed, with a dot, e.g. "B.C" for label C under B.
        String            ls_LabelWithParent = getLabel();
		if (getParent() != null)
		   ls_LabelWithParent = getParent().getLabel() + "." + ls_LabelWithParent;
        ls_Action = replaceString(ls_Action, 
                TAG_LABEL_WITH_PARENT, 
                CommonUtil.getEncodedStringForHTML(adjustActionStringForJavaScript(ls_LabelWithParent)));
		is_Action = ls_Action;
		return 1;
	}
	
	/**
     * convert as_Action string to the useful string for JavaScript statement.
     * Especially, convert ( \ ' ) to it's equivalent strings as below. 
     * \ -> \\\\
     * ' -> \\'
     * @param as_Action string to convert
     * @return the converted string
     */
    private String adjustActionStringForJavaScript(String as_Action) {
        String ls_Action = as_Action;
        // step 1: change ("\") to ("\\\\")
        String ls_Return = "";
        char[] larrchar_Action = ls_Action.toCharArray();
        for (int i = 0; i < larrchar_Action.length; i++) {
            if (larrchar_Action[i] == '\\') {
                ls_Return += "\\\\\\\\";
            }
            else {
                ls_Return += larrchar_Action[i];
            }
        }
        
        // Backslashes are doubled before quotes are escaped so the backslashes added in step 2 are
        // not doubled again. Example: a'b\c becomes a'b\\\\c after step 1 and a\\'b\\\\c after
        // step 2.
        ls_Action = ls_Return;
        // step 2: change (') to (\\')
        ls_Return = "";
        larrchar_Action = ls_Action.toCharArray();
        for (int i = 0; i < larrchar_Action.length; i++) {
            if (larrchar_Action[i] == '\'') {
                ls_Return += "\\\\'";
            }
            else {
                ls_Return += larrchar_Action[i];
            }
        }
        
        return ls_Return;
    }
    
	public int setCheckBoxAction(String as_Action) {
		is_CheckBoxAction = as_Action;
		return 1;
	}
	
	public String[] getIcons() {
	    return iarrs_Icons;
	}

	public int setIcons(String[] aarrs_Icons) {
		// Stores the array reference itself; getOpenFolderIcon() and getClosedFolderIcon() read
		// indexes 0 and 1, so a non-null array needs at least two entries.
		iarrs_Icons = aarrs_Icons;
		return 1;
	}
	
	public String getOpenFolderIcon() {
	    if (iarrs_Icons == null) return "";
	    return iarrs_Icons[0];
	}
	
	public String getClosedFolderIcon() {
        if (iarrs_Icons == null) return "";
	    return iarrs_Icons[1];
	}

	public TreeItem getParent() {
		return iti_Parent;
	}

	public int setParent(TreeItem ati_Parent) {
		// Tree relies on these links: getFirstChild() looks for an item naming the parent here and
		// having no previous sibling.
		iti_Parent = ati_Parent;
		return 1;
	}

	public TreeItem getPrevSibling() {
		return iti_PrevSibling;
	}

	public int setPrevSibling(TreeItem ati_PrevSibling) {
		iti_PrevSibling = ati_PrevSibling;
		return 1;
	}

	public TreeItem getNextSibling() {
		return iti_NextSibling;
	}

	public int setNextSibling(TreeItem ati_NextSibling) {
		iti_NextSibling = ati_NextSibling;
		return 1;
	}

	public int getChecked() {
		return ii_Checked;
	}
	
	public int setChecked(int ai_Checked) {
		// Any int is stored, but Tree counts only 1 as checked; setChecked(boolean) stores 1 or 0.
		ii_Checked = ai_Checked;
		return 1;
	}

	public void setChecked(boolean abool_Checked) {
	    if (abool_Checked) ii_Checked = 1;
	    else ii_Checked = 0;
	}
}
