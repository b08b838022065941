/*
 * Keeps a code table in which each trimmed code value maps to a display string in a Hashtable,
 * while a Vector holds the same keys in insertion order for ordered listing. Every add goes
 * through insertItem(String, String, int); the other insertItem overloads, put and putAll turn
 * their arguments into strings and delegate to it. Removal and clear update both structures
 * together. Lookups trim the input and, for numeric text, also match stored numeric keys by value.
 */
package com.caltetor.util;

import com.caltetor.prj.eip_service.codetable.entity.ICodeTable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 该类实现ICodeTable接口，是一个代码表容器类。
 * 其用途在于把Hashtable中的Key的顺序加以保存（Hashtable并没有保存Key顺序的功能），
 * 提供插入、删除功能，用ilist_Keys来记录Key的顺序。
 *
 * @see Map
 */

public class CodeTable implements ICodeTable, Serializable {
    /**
     * Maps the trimmed code value to its display string and must hold exactly the keys in
     * ilist_Keys.
     */
    private Hashtable ihstbl_CodeTable = new Hashtable();
    /**
     * Key order, front first; if a key is changed here but not in the hashtable, getDataValues and
     * getItemCount disagree.
     */
    private List ilist_Keys = new Vector();

    /*
     * 返回容器中对象的数量
     *
     * @return int
     */
    public int getItemCount() {
        return this.ihstbl_CodeTable.size();
    }

    /*
     * 根据代码值取得相应的显示值。
     *
     * @param as_CodeValue:代码虚值
     * @return String
     */
    public String getDisplayValue(String as_CodeValue) {
        return this.getDisplay( as_CodeValue);
    }

    public String getDisplay(Enum aenum_CodeValue) {
        return this.getDisplay( aenum_CodeValue.toString());
    }

    /*
     * 根据代码虚值取得相应的显示值，找不到时返回代码虚值本身。
     *
     * @param as_CodeValue:代码虚值
     * @return String
     */
    public String getDisplay(String as_CodeValue) {
        // Tries three steps in turn: an exact key, then a numeric match, then the trimmed input
        // itself, so an unknown code still yields text to show.
        String ls_CodeValue = CommonUtil.trim(as_CodeValue);

        // 先按代码虚值直接查找
        if (this.ihstbl_CodeTable.containsKey(ls_CodeValue)) {
            return (String)this.ihstbl_CodeTable.get(ls_CodeValue);
        }

        // 如果输入的是数字，则可以不考虑小数点和位数的情况下查找容器中是否存在相应的数值
        if (CommonUtil.isNumber(ls_CodeValue)) {
            double ldbl_Value = CommonUtil.parseDouble(ls_CodeValue);

            Enumeration lenum_Keys =  this.ihstbl_CodeTable.keys();

            while (lenum_Keys.hasMoreElements()) {
                String ls_Key = (String)lenum_Keys.nextElement();

                if (!CommonUtil.isNumber(ls_Key)) {
                  continue;
                }

                double ldbl_Key = CommonUtil.parseDouble(ls_Key);

                if (ldbl_Value == ldbl_Key) {
                    return (String)this.ihstbl_CodeTable.get(ls_Key);
                }
            } // end while
        }

        return ls_CodeValue;
    }

    /*
     * 根据代码虚值取得相应的显示值。
     *
     * @param al_CodeValue:代码虚值
     * @return String
     */
    public String getDisplay(long al_CodeValue) {
        return this.getDisplay( Long.toString(al_CodeValue));
    }

  /*
   * 根据代码虚值取得相应的显示值。
   *
   * @param codeValue:代码虚值
   * @return String
   */
  public String getDisplay(int codeValue) {
    return this.getDisplay(Integer.toString(codeValue));
  }

    /*
     * 按插入顺序返回容器中所有的代码虚值。
     *
     * @return 字符串数组。
     */
    public String[] getDataValues() {
        // Builds a new array on each call, so changing the array leaves the table as it was.
        String[] larrs_Return = new String[this.ilist_Keys.size()];

        for (int i = 0; i < this.ilist_Keys.size(); i++) {
            larrs_Return[i] = CommonUtil.trim((String)this.ilist_Keys.get(i));
        }

        return larrs_Return;
    }

    /*
     * 在容器中插入项目，已存在的虚值不会被替换。
     *
     * @param al_Value: 虚值。
     * @param as_Display: 显示值。
     * @param ai_Index: 将要插入的位置，是从1开始的。
     * @return 若ai_Index超出了当前容器的大小，则会插入到容器的最后。
     *         成功插入返回正数，失败插入返回负数。
     */
    public int insertItem(long al_Value, String as_Display, int ai_Index) {
        return this.insertItem( Long.toString(al_Value), as_Display, ai_Index);
    }

    /*
     * 在容器最后插入项目，已存在的虚值不会被替换。
     *
     * @param ai_Value: 虚值。
     * @param as_Display: 显示值。
     * @return 成功插入返回正数，失败插入返回负数。
     */
    public int insertItem(int ai_Value, String as_Display) {
        return this.insertItem( Integer.toString(ai_Value), as_Display, 0);
    }

    /*
     * 在容器最后插入项目，已存在的虚值不会被替换。
     *
     * @param as_Value: 虚值。
     * @param as_Display: 显示值。
     * @return 成功插入返回正数，失败插入返回负数。
     */
    public int insertItem(String as_Value, String as_Display) {
        return this.insertItem( CommonUtil.trim(as_Value), as_Display, 0);
    }

    /*
     * 在容器最后插入项目，已存在的虚值不会被替换。
     *
     * @param aenum_Value: 虚值。
     * @param as_Display: 显示值。
     * @return 成功插入返回正数，失败插入返回负数。
     */
    public int insertItem(Enum aenum_Value, String as_Display) {
        return this.insertItem( aenum_Value.toString(), as_Display, 0);
    }

    /*
     * 在容器中插入项目，已存在的虚值不会被替换。
     *
     * @param as_Value: 虚值。
     * @param as_Display: 显示值。
     * @param ai_Index: 将要插入的位置，是从1开始的，小于0时插入到最前，为0时插入到最后。
     * @return 若ai_Index超出了当前容器的大小，则会插入到容器的最后。
     *         成功插入返回正数，失败插入返回负数。
     */
    public int insertItem(String as_Value, String as_Display, int ai_Index) {
        String ls_Value = CommonUtil.trim(as_Value);
        String ls_Display = as_Display;
        if (ls_Display == null)
          ls_Display = "";

        // Sets the 1-based position: a negative index becomes 1 (front), and 0 or anything past
        // size+1 becomes size+1 (end). With 3 keys, -5 inserts at list index 0, 2 inserts at list
        // index 1, and 0 or 10 insert at list index 3.
        int li_Index = ai_Index;

        if (li_Index < 0) {
          li_Index = 1;
        }
        if (li_Index > this.ilist_Keys.size() + 1  ||  li_Index == 0) {
            li_Index = this.ilist_Keys.size() + 1;
        }


        // 该对象原来已经存过
        if (this.ihstbl_CodeTable.containsKey(ls_Value)) {
            // The duplicate check runs before either structure is touched, so a rejected insert
            // keeps both unchanged and the old display value remains.
            return -1;
        }

        // li_Index now lies in 1..size+1, so li_Index - 1 is always a valid Vector.add position.
        this.ilist_Keys.add(li_Index - 1, ls_Value);
        this.ihstbl_CodeTable.put(ls_Value, ls_Display);

        return 1;
    }

    /*
     * 根据代码值把容器内的一项内容删除
     *
     * @param as_Value:代码虚值
     * @return int， 0表示无此项，否则表示成功删除该项
     */
    public int removeItem(String as_Value) {
       // Trims the input so it matches the trimmed stored keys; removeItem(" 5 ") removes key "5",
       // and 0 means no such key.
       String ls_Value = CommonUtil.trim(as_Value);

        if (!this.ilist_Keys.contains(ls_Value)) {
            return 0;
        }

        this.ilist_Keys.remove(ls_Value);

        this.ihstbl_CodeTable.remove(ls_Value);

        return 1;
    }

  /*
   * 根据代码值把容器内的一项内容删除
   *
   * @param al_Value:代码虚值
   * @return int， 0表示无此项，否则表示成功删除该项
   */
  public int removeItem(long al_Value) {
    return this.removeItem(Long.toString(al_Value));
  }

  public boolean containsValue(long al_Val) {
    return this.containsValue( Long.toString(al_Val));
  }

  /**
   * 打印输出信息
   *
   * @param as_Msg: 要打印的具体内容
   */
  protected void printMsg(String as_Msg) {
    System.out.println( this.getClass().getName() + ":" + as_Msg);
  }

  /**
   * 打印输出信息。
   *
   * @param as_MethodName: 方法名称。
   * @param as_Msg:信息。
   */
  protected void printMsg(String as_MethodName, String as_Msg) {
    System.out.println(this.getClass().getName() + "." + as_MethodName + " : " + as_Msg);
  }

  public void clear() {
    this.ilist_Keys.clear();
    this.ihstbl_CodeTable.clear();
  }

  /**
   * This method is only performed on ilist_Keys
   * @param aobj_Key Object
   * @return boolean
   */
  public boolean containsKey(Object aobj_Key) {
    // Uses plain equals on the key list, with no trimming or numeric matching, so " 1" or "1.0"
    // does not match a stored "1".
    return this.ilist_Keys.contains(aobj_Key);
  }

  public boolean containsValue(Object value) {
    return this.ihstbl_CodeTable.containsValue(value);
  }

  public boolean containsValue(String value) {
    // True when any of three tests passes: the trimmed text is a key, it is a display value, or it
    // is numeric and a numeric key has the same double value (for example "2.0" and key "2").
    String ls_Value = CommonUtil.trim(value);

    if (this.ilist_Keys.contains(ls_Value)) {
      return true;
    }

    if (this.ihstbl_CodeTable != null) {
      if (this.ihstbl_CodeTable.containsValue(ls_Value)) {
        return true;
      }
    }

    // 如果输入的是数字，则可以不考虑小数点和位数的情况下查找容器中是否存在相应的数值
    if (CommonUtil.isNumber(ls_Value)) {
      double ldbl_Value = CommonUtil.parseDouble(ls_Value);

      Enumeration lenum_Keys = this.ihstbl_CodeTable.keys();

      while (lenum_Keys.hasMoreElements()) {
        String ls_Key = (String) lenum_Keys.nextElement();

        if (!CommonUtil.isNumber(ls_Key)) {
          continue;
        }

        double ldbl_Key = CommonUtil.parseDouble(ls_Key);

        if (ldbl_Value == ldbl_Key) {
          return true;
        }
      } // end while
    }

    return false;
  }

  public Set entrySet() {
    return null;
  }

  /**
   * Unlike getDisplay, this does no trimming or numeric matching, and a missing key gives null
   * rather than the input.
   */
  public Object get(Object key) {
    return this.ihstbl_CodeTable.get(key);
  }

  public boolean isEmpty() {
    return this.ihstbl_CodeTable.isEmpty();
  }

  /**
   * 返回代码表中的key
   * @return java.util.Set
   */
  public Set keySet() {
    // Returns a new HashSet copy, so insertion order is lost and changes to the set do not reach
    // the table; getDataValues gives the ordered keys.
    Set lset_S = new HashSet();

    for (int i = 0; i < this.ilist_Keys.size(); i++) {
      lset_S.add(this.ilist_Keys.get(i));
    }

    return lset_S;
  }

  /**
   * 不支持插入指定位置的put
   * @param key Object
   * @param value Object
   * @return Object
   */
  public Object put(Object key, Object value) {
    // A null key or value is logged and nothing is stored. Otherwise both are converted with
    // toString and appended at the end. The given value is returned whether or not insertItem took
    // it, and an existing key keeps its earlier display value.
    if (key == null) {
      this.printMsg("put()", "key is null");
      return null;
    }
    if (value == null) {
      this.printMsg("put()", "value is null");
      return null;
    }

    this.insertItem(key.toString(), value.toString(), 0);
    return value;
  }

  /**
   * 不支持插入指定位置的putAll
   */
  public void putAll(Map t) {
    if (t == null) {
      return;
    }

    // Entries are appended in the source map's key-set order.
    Set lset_Keys = t.keySet();
    Iterator lit_Keys = lset_Keys.iterator();
    Object lobj_Key;

    while (lit_Keys.hasNext()) {
      lobj_Key = lit_Keys.next();

      // Existing keys are skipped. Each entry goes through put(), so keys are stored as trimmed
      // strings and a null key or value is logged and left out.
      if (this.ihstbl_CodeTable.containsKey(lobj_Key)) {
        continue;
      }

      this.put(lobj_Key, t.get( lobj_Key));
    }
  }

  /**
   * 根据代码值把容器内的一项内容删除
   * @param key Object
   * @return Object
   */
  public Object remove(Object key) {
    Object lobj_Value = null;

    // The key is compared as given, without trimming. The old display value is returned, or null
    // when the key is absent.
    if (this.ihstbl_CodeTable.containsKey(key)) {
      lobj_Value = this.ihstbl_CodeTable.get(key);

      this.ilist_Keys.remove(key);
      this.ihstbl_CodeTable.remove(key);
    }

    return lobj_Value;
  }

  public int size() {
    return this.ihstbl_CodeTable.size();
  }

  public Collection values() {
    // This is the Hashtable's values view, so it follows hash order rather than insertion order.
    return this.ihstbl_CodeTable.values();
  }
}
