/*
 * Tests Tree, whose TreeItems are linked through first-child and sibling references and can be
 * looked up by numeric or string id. The tests insert items first, last or after a given sibling,
 * list ids upward and downward, delete subtrees, prune unchecked items and fill tags in action
 * text. The sample helper builds a five-item tree that most tests use.
 */
package com.caltetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TreeTest {
	/**
	 * Concatenates the child ids in sibling order; for example, children 2, 3, 4 and 5 give
	 * "2345".
	 */
	private static String childIds(Tree atree_T, TreeItem ati_Parent) {
		String ls_Ids = "";
		for (TreeItem lti_C = atree_T.getFirstChild(ati_Parent); lti_C != null; lti_C = lti_C.getNextSibling()) {
			ls_Ids += lti_C.getId();
		}
		return ls_Ids;
	}

	@Test
	public void insertsOrderSiblings() {
		Tree ltree_T = new Tree();
		TreeItem lti_A = ltree_T.insertItemFirst(null, 1, "A", null);
		TreeItem lti_C = ltree_T.insertItemLast(lti_A, 3, "C", null);
		ltree_T.insertItemFirst(lti_A, 2, "B", null);
		ltree_T.insertItemLast(lti_A, 5, "E", null);
		// D goes right after C, so the children read B, C, D, E once B has been inserted first and
		// E last.
		TreeItem lti_D = ltree_T.insertItem(lti_A, lti_C, 4, "D", null);

		assertEquals("2345", childIds(ltree_T, lti_A));
		assertEquals(lti_C, lti_D.getPrevSibling());
		assertEquals(lti_A, ltree_T.getRootItem());
		// An after-item that is not a child of A yields null, and nothing is inserted.
		assertNull(ltree_T.insertItem(lti_A, new TreeItem(9), 9, "X", null));
	}

	private Tree sample() {
		// A(1) > B(2) > D(4); A > C(3) > E(5)
		Tree ltree_T = new Tree();
		TreeItem lti_A = ltree_T.insertItemFirst(null, 1, "A", null);
		TreeItem lti_B = ltree_T.insertItemLast(lti_A, 2, "B", null);
		TreeItem lti_C = ltree_T.insertItemLast(lti_A, 3, "C", null);
		ltree_T.insertItemLast(lti_B, 4, "D", null);
		ltree_T.insertItemLast(lti_C, 5, "E", null);
		return ltree_T;
	}

	@Test
	public void walksUpAndDown() {
		Tree ltree_T = sample();

		// Descendant ids come depth-first: B, then its child D, then C and its child E. Ancestor
		// ids run from the parent upward, and a root or an unknown id gives "".
		assertEquals("2,4,3,5", ltree_T.getSubordinateItemIds(1));
		assertEquals("2,1", ltree_T.getSuperordinateItemIds(4));
		assertEquals("", ltree_T.getSuperordinateItemIds(1));
		assertEquals("", ltree_T.getSuperordinateItemIds(99));
		// The second argument caps how many parent labels are prefixed: 1 gives B-D with "-" as
		// the separator, while 5 exceeds the depth and gives the whole path A/B/D.
		assertEquals("B-D", ltree_T.getItemLabelWithParents(4, 1));
		assertEquals("A/B/D", ltree_T.getItemLabelWithParents(4, 5, "/"));
		assertEquals("", ltree_T.getItemLabelWithParents(99, 1));
	}

	@Test
	public void deleteItemRemovesTheSubtree() {
		Tree ltree_T = sample();

		// Deleting B removes D with it, so 3 of the 5 items remain.
		assertEquals(1, ltree_T.deleteItem(2));
		assertEquals(3, ltree_T.getItemCount());
		assertNull(ltree_T.getItemById(4));
		assertEquals("3", childIds(ltree_T, ltree_T.getItemById(1)));
		assertEquals(-1, ltree_T.deleteItem(99));
	}

	@Test
	public void itemsSharingAnIdStayApart() {
		Tree ltree_T = new Tree();
		// Both children get the default id 0; deleting by item reference must remove B only and
		// leave A as the first child.
		TreeItem lti_P = ltree_T.insertItemFirst(null, "P");
		TreeItem lti_A = ltree_T.insertItemLast(lti_P, new TreeItem());
		TreeItem lti_B = ltree_T.insertItemLast(lti_P, new TreeItem());

		assertEquals("0,0", ltree_T.getSubordinateItemIds("0"));
		ltree_T.deleteItem(lti_B);
		assertEquals(lti_A, ltree_T.getFirstChild(lti_P));
	}

	@Test
	public void removeUncheckedItemsKeepsCheckedAndAncestors() {
		Tree ltree_T = sample();
		ltree_T.getItemById(4).setChecked(true);

		// Items that are neither checked nor an ancestor of a checked item are removed (C and E),
		// which leaves A, B and D.
		ltree_T.removeUncheckedItems();

		assertEquals("2,4", ltree_T.getSubordinateItemIds(1));
		assertEquals(3, ltree_T.getItemCount());
	}

	@Test
	public void setActionFillsTheTags() {
		Tree ltree_T = sample();
		TreeItem lti_D = ltree_T.getItemById(4);
		lti_D.setLabel("it's D");

		lti_D.setAction("open(<ID>, '<LABEL>', '<LABEL_WITH_PARENT>')");

		// <ID> becomes the quoted id, <LABEL> becomes the label with its apostrophe preceded by
		// two backslashes and its space turned into &nbsp;, and <LABEL_WITH_PARENT> prefixes the
		// parent label with a dot.
		assertEquals("open('4', 'it\\\\'s&nbsp;D', 'B.it\\\\'s&nbsp;D')", lti_D.getAction());
	}
}
