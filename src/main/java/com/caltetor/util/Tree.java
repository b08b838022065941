/*
 * Keeps a tree of TreeItem nodes in one flat list and builds the tree shape from links on the
 * items: each item points to its parent and to its previous and next sibling. Children are found
 * by scanning the list for items that name the given item as parent and have no previous sibling.
 * The insert methods give a new item a handle from a running counter, link it into its sibling
 * chain and add it to the list; delete, lookup and the id-string helpers then walk those links or
 * the list. Lookups by id return the first match in list order, which is not the order of
 * siblings.
 */
package com.caltetor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Tree {
    /**
     * Every item of the tree at any depth, in an order that does not follow sibling order;
     * getItemCount() is its size and getFirstChild() scans it.
     */
    private List					ilist_TreeItems = new ArrayList();
    /**
     * Set by each insert whose parent is null, so with several top-level items it holds the one
     * inserted last.
     */
    private TreeItem				iti_Root = null;
    
    /**
     * Last handle given out; an item whose handle is 0 or negative gets il_MaxHandle+1, so handles
     * start at 1 and grow by one per such insert. insertItem() finds ati_After by this handle.
     */
    private long					il_MaxHandle = 0;
    
    // default icons given to items without their own icons:
    // [0] open folder, [1] closed folder, [2] and [3] may be empty strings.
    private String					iarrs_BasicIcons[] = { 
                                        "../img/openfolder.gif",
                                        "../img/closedfolder.gif",
                                        "",
                                        ""
    };

    public Tree() {
        super();
    }

    public String getOpenFolderIcon() {
        return iarrs_BasicIcons[0];
    }

    public String getClosedFolderIcon() {
        return iarrs_BasicIcons[1];
    }

    /**
     * With null icons the new item holds the iarrs_BasicIcons array itself, so changing that
     * array's entries later shows on every such item.
     */
    public TreeItem insertItem(TreeItem ati_Parent, TreeItem ati_After,
            long al_Id, String as_Label, String[] aarrs_Icons) {
        TreeItem							lti_Item = new TreeItem();

        lti_Item.setLabel(as_Label);
        if (aarrs_Icons == null) aarrs_Icons = iarrs_BasicIcons;
        lti_Item.setIcons(aarrs_Icons);
        lti_Item.setId(al_Id);

        return insertItem(ati_Parent, ati_After, lti_Item);
    }

    public TreeItem insertItem(TreeItem ati_Parent, TreeItem ati_After,
            TreeItem ati_Item) {
        int									li_ItemAfterIndex = -1;
        TreeItem							lti_ItemNext = null;
        TreeItem							lti_Item = null;
        long								ll_HandleOfAfter = 0;
        boolean								lbool_Found = false;

        if (ati_Item == null) {
            System.out.println("Tree.insertItem(): ati_Item is null");
            return null;
        }
        
        // The handle is given before ati_After is checked, so a call that then returns null has
        // still used up a handle on ati_Item.
        if (ati_Item.getHandle() <= 0) {
            il_MaxHandle++;
            ati_Item.setHandle(il_MaxHandle);
        }

        if (ati_After == null) {
            System.out.println("Tree.insertItem(): ati_After is null");
            return null;
        }
        // ati_After is matched by handle, not identity, and must already be in the list; with no
        // match nothing is linked and null comes back.
        ll_HandleOfAfter = ati_After.getHandle();
        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            lti_Item = (TreeItem)ilist_TreeItems.get(i);
            if (ll_HandleOfAfter == lti_Item.getHandle()) {
                lbool_Found = true;
                li_ItemAfterIndex = i;
                break;
            }
        }

        if (!lbool_Found) {
            System.out
                    .println("Tree.insertItem ati_After not found in ivectr_TreeItems");
            return null;
        }

        if (ati_Parent == null) {
            if (ati_Item != null) iti_Root = ati_Item;
        }
        
        // The new item is spliced between ati_After and its old next sibling. Example: siblings
        // A,B and X inserted after A gives A.next=X, X.prev=A, X.next=B, B.prev=X.
        ati_Item.setParent(ati_Parent);
        ati_Item.setPrevSibling(ati_After);
        lti_ItemNext = ati_After.getNextSibling();
        ati_After.setNextSibling(ati_Item);
        // add() at ati_After's index puts the new item just before ati_After in the list; this
        // does not affect the tree, since sibling order comes only from the links.
        ilist_TreeItems.add(li_ItemAfterIndex, ati_Item);

        ati_Item.setNextSibling(lti_ItemNext);
        if (lti_ItemNext != null) lti_ItemNext.setPrevSibling(ati_Item);

        return ati_Item;
    }

    public TreeItem insertItemFirst(TreeItem ati_Parent, String as_Label) {
        // Passes id 0, stored as "0", and the basic icons, so items added this way all share the
        // id "0".
        return insertItemFirst(ati_Parent, 0, as_Label, null);
    }

    public TreeItem insertItemFirst(TreeItem ati_Parent, long al_ID, 
            String as_Label, String[] aarrs_Icons) {
        TreeItem							lti_Item = new TreeItem();

        lti_Item.setLabel(as_Label);
        if (aarrs_Icons == null) aarrs_Icons = iarrs_BasicIcons;
        lti_Item.setIcons(aarrs_Icons);
        lti_Item.setId(al_ID);

        return insertItemFirst(ati_Parent, lti_Item);
    }
    
    public TreeItem insertItemFirst(TreeItem ati_Parent, TreeItem ati_Item) {
        TreeItem							lti_FirstItemOld = null;
        TreeItem							lti_ItemTemp = null;

        if (ati_Item == null) {
            System.out.println("Tree.insertItemFirst(): ati_Item is null");
            return null;
        }

        if (ati_Item.getHandle() <= 0) {
            il_MaxHandle++;
            ati_Item.setHandle(il_MaxHandle);
        }

        // get first child of ati_Parent
        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            // The scan runs before ati_Item is added to the list, so it cannot find the new item
            // itself; the old first child is the item under ati_Parent with no previous sibling.
            lti_ItemTemp = (TreeItem)ilist_TreeItems.get(i);
            if (lti_ItemTemp.getParent() == ati_Parent) {
                if (lti_ItemTemp.getPrevSibling() == null) {
                    lti_FirstItemOld = lti_ItemTemp;
                    break;
                }
            }
        }
        
        if (ati_Parent == null) {
            if (ati_Item != null) iti_Root = ati_Item;
        }

        // Example: children A,B under P and X inserted first gives A.prev=X, X.next=A,
        // X.prev=null, so getFirstChild(P) now returns X.
        if (lti_FirstItemOld != null) {
            lti_FirstItemOld.setPrevSibling(ati_Item);
        }
        
        ati_Item.setParent(ati_Parent);
        ati_Item.setNextSibling(lti_FirstItemOld);
        ati_Item.setPrevSibling(null);

        // Appended at the list end; its place among its siblings is set only by the links above.
        ilist_TreeItems.add(ati_Item);
        return ati_Item;
    }
    
    public TreeItem insertItemLast(TreeItem ati_Parent, String as_Label) {
        return insertItemLast(ati_Parent, 0, as_Label, null);
    }
    
    public TreeItem insertItemLast(TreeItem ati_Parent, long al_ID, String as_Label, String[] aarrs_Icons) {
        TreeItem							lti_Item = new TreeItem();

        lti_Item.setLabel(as_Label);
        if (aarrs_Icons == null) aarrs_Icons = iarrs_BasicIcons;
        lti_Item.setIcons(aarrs_Icons);
        lti_Item.setId(al_ID);
        return insertItemLast(ati_Parent, lti_Item);
    }

    public TreeItem insertItemLast(TreeItem ati_Parent, TreeItem ati_Item) {
        TreeItem							lti_LastItemOld = null;
        TreeItem							lti_ItemTemp = null;

        if (ati_Item == null) {
            System.out.println("Tree.insertItemLast(): ati_Item is null");
            return null;
        }

        if (ati_Item.getHandle() <= 0) {
            il_MaxHandle++;
            ati_Item.setHandle(il_MaxHandle);
        }

        // get last child of ati_Parent
        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            // The old last child is the item under ati_Parent with no next sibling; with no
            // children lti_LastItemOld stays null and the new item becomes the only child.
            lti_ItemTemp = (TreeItem)ilist_TreeItems.get(i);
            if (lti_ItemTemp.getParent() == ati_Parent) {
                if (lti_ItemTemp.getNextSibling() == null) {
                    lti_LastItemOld = lti_ItemTemp;
                    break;
                }
            }
        }
        
        if (ati_Parent == null) {
            if (ati_Item != null) iti_Root = ati_Item;
        }

        // Example: children A,B under P and X inserted last gives B.next=X, X.prev=B, X.next=null.
        if (lti_LastItemOld != null) {
            lti_LastItemOld.setNextSibling(ati_Item);
        }
        
        ati_Item.setParent(ati_Parent);
        ati_Item.setPrevSibling(lti_LastItemOld);
        ati_Item.setNextSibling(null);

        ilist_TreeItems.add(ati_Item);
        return ati_Item;
    }
    
    public TreeItem getParentItem(TreeItem ati_Item) {
        if (ati_Item == null) {
            System.out.println("Tree.getParentItem(): ati_Item is null");
            return null;
        }
        return ati_Item.getParent();
    }

    public TreeItem getRootItem() {
        return iti_Root;
    }
    
    public int deleteItem(long al_ItemID) {
        // Looks the id up with the empty item type, so an item whose type is set is not found and
        // -1 is returned.
        TreeItem							lti_Item = getItemById(al_ItemID);
        return deleteItem(lti_Item);
    }
    
    public int deleteItem(TreeItem ati_Item) {
        if (ati_Item == null) {
            printMsg("deleteItem(): ati_Item is null");
            return -1;
        }

        // delete all children recursively
        for (TreeItem lti_Child = getFirstChild(ati_Item); lti_Child != null; lti_Child = lti_Child.getNextSibling()) {
            // A deleted child keeps its own next link, so the loop header can still step from it
            // to the following sibling.
            deleteItem(lti_Child);
        }
        
        // Unlinks the item from its siblings; its own parent and sibling fields are left as they
        // were.
        TreeItem lti_PrevSibling = ati_Item.getPrevSibling();
        TreeItem lti_NextSibling = ati_Item.getNextSibling();

        if (lti_PrevSibling != null) lti_PrevSibling.setNextSibling(lti_NextSibling);
        if (lti_NextSibling != null) lti_NextSibling.setPrevSibling(lti_PrevSibling);
        
        // remove ati_Item from ilist_TreeItems
        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            // Removal is by identity, not by id or handle.
            TreeItem lti_Temp = (TreeItem)ilist_TreeItems.get(i);
            if (lti_Temp == ati_Item) {
                ilist_TreeItems.remove(i);
                break;
            }
        }
        
        // Returns 1 here, and -1 only for a null item.
        return 1;
    }
    
    public int getItemCount() {
        return ilist_TreeItems.size();
    }
    
    /**
     * O(n) scan: the first child is the item under ati_Item with no previous sibling; null when
     * ati_Item is null or has no children.
     */
    public TreeItem getFirstChild(TreeItem ati_Item) {
        TreeItem							lti_ItemTemp = null;
        
        if (ati_Item == null) {
            System.out.println("Tree.getFirstChild(): ati_Item is null");
            return null;
        }

        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            lti_ItemTemp = (TreeItem)ilist_TreeItems.get(i);
            if (lti_ItemTemp.getParent() == ati_Item) {
                if (lti_ItemTemp.getPrevSibling() == null) {
                    return lti_ItemTemp;
                }
            }
        }
        return null;
    }
    
    public TreeItem getNextSibling(TreeItem ati_Item) {
        if (ati_Item == null) {
            System.out.println("Tree.getNextSibling(): ati_Item is null");
            return null;
        }
        return ati_Item.getNextSibling();
    }

    public TreeItem getPrevSibling(TreeItem ati_Item) {
        if (ati_Item == null) {
            System.out.println("Tree.getPrevSibling(): ati_Item is null");
            return null;
        }
        return ati_Item.getPrevSibling();
    }

    /**
     * Replaces the array reference only; items already created keep the array they were given, and
     * only later inserts with null icons pick up the new one. Always returns 1.
     */
    public int setBasicIcons(String[] aarrs_Icons) {
        iarrs_BasicIcons = aarrs_Icons;
        return 1;
    }
    
    public String[] getBasicIcons() {
        return iarrs_BasicIcons; 
    }

    //////////////////////////////////////////
    // getSubordinateItems()
    // 1. 어떤 item 하부의 item id들을 string으로 컴마로 연결하여 돌려줌
    // or
    // 2. 어떤 item 하부의 item의 array를 돌려줌
    public String getSubordinateItemIds(long al_ItemId) {
        return getSubordinateItemIds(Long.toString(al_ItemId));
    }
    
    public TreeItem[] getSubordinateItems(String as_ItemId) {
        // Each descendant id is looked up again with the empty item type, so entries may be null
        // for typed items, and a repeated id resolves to the first item in the list with that id.
        String                  ls_SubIds = getSubordinateItemIds(as_ItemId);
        
        return getItemsByIds(ls_SubIds);
    }
    
    public TreeItem[] getSuperordinateItems(String as_ItemId) {
        String ls_SuperIds = getSuperordinateItemIds(as_ItemId);
        return getItemsByIds(ls_SuperIds);
    }
    
    private TreeItem[] getItemsByIds(String as_ItemIds) {
        // countTokens() sizes the array before the loop; StringTokenizer skips empty tokens, so an
        // empty id string gives an empty array.
        StringTokenizer     lstrtk_Ids = new StringTokenizer(as_ItemIds, ",");
        TreeItem[]          larrti_Return = new TreeItem[lstrtk_Ids.countTokens()];
        String              ls_Id;
        int                 li_Index = 0;
        TreeItem            lti_Item;
          
        while (lstrtk_Ids.hasMoreElements()) {
            ls_Id = (String)lstrtk_Ids.nextElement();
            lti_Item = getItemById(ls_Id);
            larrti_Return[li_Index] = lti_Item; 
            li_Index++;
        }
        
        return larrti_Return;
    }
    
    public String getSubordinateItemIds(String as_ItemId) {
        TreeItem						lti_Item = null;
        String							ls_ItemId = CommonUtil.trim(as_ItemId);
        TreeItem						lti_ItemTemp = null;
        
        /////////////////////////////////////////
        // 1. get lti_Item with as_ItemId
        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            lti_ItemTemp = (TreeItem)ilist_TreeItems.get(i);
            // Unlike getItemById(), this match ignores the item type and takes the first item in
            // list order with the trimmed id.
            if (lti_ItemTemp.getId().equals(ls_ItemId)) {
                lti_Item = lti_ItemTemp;
                break;
            }
        }
        // An unknown id gives the empty string, the same as an item with no children.
        if (lti_Item == null) {
            return "";
        }
        
        return getSubordinateItemIds(lti_Item);
    }
    
    /**
     * Recurses on the child items themselves, not on their ids, so a child whose id repeats an
     * ancestor's, such as the default "0", is not looked up again as that ancestor.
     */
    private String getSubordinateItemIds(TreeItem ati_Item) {
        /////////////////////////////////////////
        // 2. collect ids of ati_Item's sub-branches
        String				ls_Ids = "";
        // Builds ids depth first in sibling order: each child is followed by all its descendants
        // before the next sibling. Example: A with children B (which has child D) and C gives
        // "B,D,C".
        for (TreeItem lti_ItemChild = getFirstChild(ati_Item);
        			lti_ItemChild != null;
        			lti_ItemChild = getNextSibling(lti_ItemChild)) {
            if (!ls_Ids.equals("")) ls_Ids += ",";
            String			ls_ChildItemId = lti_ItemChild.getId();
            
            ls_Ids += ls_ChildItemId;
            
            String			ls_SubordinateIds = getSubordinateItemIds(lti_ItemChild);
            // recursive....
            if (!ls_SubordinateIds.equals("")) {
                ls_Ids += ("," + ls_SubordinateIds);
            }
        }
        
        return ls_Ids;
    }
    
    // get the comma separated ids of all ancestors of the item with as_ItemId.
    // if no ancestor exists, return "".
    
    public String getSuperordinateItemIds(long al_ItemId) {
        return getSuperordinateItemIds(Long.toString(al_ItemId));
    }
    
    public String getSuperordinateItemIds(String as_ItemId) {
        // The lookup uses the empty item type.
        TreeItem						lti_Item = getItemById(as_ItemId);
        TreeItem						lti_Parent;
        String							ls_ParentIds = "";
        
        if (lti_Item == null) {
            printMsg("getSuperordinateItemIds(): invalid as_ItemId:" + as_ItemId);
            return "";
        }
        
        // Walks up from the direct parent, so the nearest ancestor comes first. Example: D under B
        // under A gives "B,A"; a top-level item gives "".
        lti_Parent = lti_Item.getParent();
        
        while (lti_Parent != null) {
            if (ls_ParentIds.length() > 0) ls_ParentIds += ",";
            ls_ParentIds += lti_Parent.getId();
            lti_Parent = lti_Parent.getParent();
        }
        
        return ls_ParentIds;
    }
    
    public TreeItem getItemById(long al_ItemID) {
        return getItemById(Long.toString(al_ItemID));
    }

    public TreeItem getItemById(String as_ItemID) {
        // Only items whose item type is the empty string match.
        return getItemById(as_ItemID, "");
    }
    
    public TreeItem getItemById(long al_ItemId, String as_ItemType) {
        return getItemById(Long.toString(al_ItemId), as_ItemType);
    }
    
    public TreeItem	getItemById(String as_ItemId, String as_ItemType) {
        TreeItem							lti_Return = null;
        TreeItem							lti_Temp = null;
        
        as_ItemType = CommonUtil.trim(as_ItemType);
        for (int i = 0; i < ilist_TreeItems.size(); i++) {
            lti_Temp = (TreeItem)ilist_TreeItems.get(i);
            // Both trimmed id and type must match; the first match in list order wins, which need
            // not be the first among its siblings.
            if (lti_Temp.getId().equals(CommonUtil.trim(as_ItemId)) && as_ItemType.equals(lti_Temp.getItemType())) {
                lti_Return = lti_Temp;
                break;
            }
        }
        return lti_Return;
    }
    
    public String getItemLabelWithParents(long al_ItemID, int ai_UpperLevel) {
        // Uses "-" as the connector.
        return getItemLabelWithParents(al_ItemID, ai_UpperLevel, 
                "-");
    }
    
    public String getItemLabelWithParents(long al_ItemID, int ai_UpperLevel, 
            String as_ConnecterString) {
        return getItemLabelWithParents(Long.toString(al_ItemID),
                ai_UpperLevel,
                as_ConnecterString);
    }

    public String getItemLabelWithParents(String as_ItemID, int ai_UpperLevel, 
            String as_ConnecterString) {
        TreeItem					lti_TreeItem = getItemById(as_ItemID);
        
        if (lti_TreeItem == null) {
            System.out
                    .println("Tree.getItemLabelWithParents(): there is no such item with ID :"
                            + as_ItemID);
            return "";
        } else
            return getItemLabelWithParents(lti_TreeItem, ai_UpperLevel, 
                    as_ConnecterString);
    }
    
    public String getItemLabelWithParents(TreeItem ati_Item, int ai_UpperLevel, 
            String as_ConnecterString) {
        String ls_Return = "";
        TreeItem lti_Parent = null;
        
        if (ati_Item == null) {
            return "";
        }

        TreeItem lti_Item = ati_Item;
        ls_Return = lti_Item.getLabel();
        
        // Prepends up to ai_UpperLevel ancestor labels, stopping early at the top; a level of 0 or
        // less returns only the item's own label. Example: C under B under A, level 2, "-": "C",
        // then "B-C", then "A-B-C".
        for (int i = 1; i <= ai_UpperLevel; i++) {
            lti_Parent = getParentItem(lti_Item);
            if (lti_Parent == null) {
                break;
            } else {
                // The connector is skipped while the built string is still blank, so an item with
                // an empty label gets its parent's label alone, not a leading connector.
                if (!ls_Return.trim().equals(""))
                    ls_Return = as_ConnecterString + ls_Return;
                ls_Return = lti_Parent.getLabel() + ls_Return;
                lti_Item = lti_Parent;
            }
        }
        return ls_Return;
    }
    
    //////////////////////////////////////
    // 트리 아이템을 삭제한다.
    //////////////////////////////////////
    public void removeUncheckedItems() {
        // Only the subtree under getRootItem() is processed; other top-level items, being siblings
        // of the root, are not visited.
        TreeItem lti_Root = getRootItem();
        removeUncheckedSubTree(lti_Root);
    }
    
    //////////////////////////////////////
    // ati_RootItem을 root로 하는
    // sub tree에 checked item이 없으면
    // 삭제하고, 있으면 children에 대해
    // 같은 작업을 반복한다.
    //////////////////////////////////////
    private void removeUncheckedSubTree(TreeItem ati_RootItem) {
        // A subtree with no checked item is deleted whole; otherwise each child is handled in
        // turn, so unchecked ancestors of checked items stay while unchecked branches below them
        // go, including those under a checked item.
        if (!subtreeIncludingCheckedItem(ati_RootItem) )  {
            deleteItem(ati_RootItem);
            return;
        }
        TreeItem lti_Child = getFirstChild(ati_RootItem);
        while (lti_Child != null) {
            removeUncheckedSubTree(lti_Child);
            // lti_Child may just have been deleted; its next link is still intact, so the walk
            // goes on to the next sibling.
            lti_Child = lti_Child.getNextSibling();
        }
    }

    //////////////////////////////////////
    // ati_SubTreeRoot를 root로 하는 sub tree에
    // checked item이 있는지 체크
    //////////////////////////////////////
    private boolean subtreeIncludingCheckedItem(TreeItem ati_SubTreeRoot) {
        // Only the value 1 counts as checked; setChecked(int) can store other values, and those
        // are treated as unchecked here.
        if (ati_SubTreeRoot.getChecked() == 1) {
            return true;
        }
        else {
            /////////////////////////////////////////
            // check ati_SubTreeRoot's sub-branches
            TreeItem lti_Child = getFirstChild(ati_SubTreeRoot);

            while (lti_Child != null) {
                // Stops at the first checked item found depth first.
                if (subtreeIncludingCheckedItem(lti_Child)) return true;
                lti_Child = lti_Child.getNextSibling();
            }
            return false;
        }
    }
    
    protected void printMsg(String as_Msg) {
        // getClass() gives the runtime class, so a subclass prints its own name.
        System.out.println(this.getClass().getName() + ":" + as_Msg);
    }

    protected void printMsg(String as_MethodName, String as_Msg) {
        System.out.println(this.getClass().getName() + "." + as_MethodName + " : " + as_Msg);
    }
}
