/*
 * Stores values under String[] paths as a tree: each level's contentMap maps one key segment to an
 * XValue node, and the node holds an optional value and a lazily created child AKMap for the
 * remaining segments. put, get, containsKey and remove take the first segment, look up the node,
 * and recurse into the child map with getChildKeys' tail until one segment is left. size and
 * getKeys walk the whole tree, while remove prunes nodes that no longer hold any value.
 * containsValue, values and entrySet only log an error and return false or null.
 */
package com.caltetor.util;

import com.caltetor.prj.log4j.XLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
*扩展自Map，新增了用String[]作为Key以便形成树形结构进行存取的方法。
*
*         某个具体条件或者结果数据，其存取是用String[]作为Key的，而其值可以是任何类型V，这是Map提供的机制。
*         而Key的设计则可以形成树的形态：第0个值是第一层，第1个值是第二层，第2个值是第三层。。。。。各层之间形成一条关系链，转变为String[]的Key的形式。
*
*/

public  class AKMap <V> implements Map<String[],V> {
   
   /**
    * Top level of the tree. Because it is a ConcurrentHashMap, a null first segment makes put or
    * get throw NullPointerException.
    */
   private Map<String,AKMap<V>.XValue> contentMap=new  ConcurrentHashMap<String,AKMap<V>.XValue>();

   /**
   *
   *
   * @return 返回存放数据的Map
   */
   private Map<String,AKMap<V>.XValue> getContentMap(){

      return this.contentMap ;

   }

   /**
   *@return 返回contentMap的总的大小
   */
   public int size(){

      // Counts assigned values at every depth, not first-level nodes: after put({"a"},1) and
      // put({"a","b"},2) there is one entry here but size is 2.
      int size = 0;
      Set<String> subKey0s = this.getContentMap().keySet();

      for(String subKey0:subKey0s){
         AKMap<V>.XValue xVal = this.getContentMap().get(subKey0);
         size = size + xVal.size();
      }

      return size;
   }
   /**
   *@return 返回contentMap是否为空。
   *
   */
   public boolean isEmpty(){
   
      // Checks only whether any first-level node exists, not whether any value is assigned beneath
      // it.
      return this.getContentMap().isEmpty();
   }
   
   /**
   * @param key 应该是一个String[]类型。
   *
   * <br>此方法相当的耗资源，当key为String[]类型的时候
   *
   */
   public boolean containsKey(Object key)
   {
      if (key == null)
      {
         XLogger.getLogger().error("key is null.");
         return false;
      }
      else
      {
         if (!(key instanceof String[]))
         {
               XLogger.getLogger().error("not a String[] key:" + key.toString() +", class:"+key.getClass().getName());
         }
         else
         {
               String[] keys = (String[]) key;
               // The static type String[] makes Java pick the String[] overload, so this does not
               // call itself again.
               return this.containsKey(keys);
         }
      }

      return false;
   }

   /**
   *
   * 检查Map (包含子Map,子Map的子Map...等等)中，是否相应的key下有值。
   *
   * @param subKeys  key,但是是一个String[]类型。
   *
   * <br>此方法相当的耗资源，返回结果为true的话，就成功的检查到了对应的value。
   */
   public boolean containsKey(String[] subKeys)
   {
      if (subKeys == null) // 不可能。除非客户端故意搞的
      {
         XLogger.getLogger().error("subKeys is null.");
         return false;
      }
      else if (subKeys.length == 0) // 也不可能
      {
         XLogger.getLogger().error("subKeys is empty.");
         return false;
      }
      else
      {
         // 困难的部分
         String subKey0 = subKeys[0];
         boolean exists = this.getContentMap().containsKey(subKey0);

         if (subKeys.length == 1) // 对于普通Map，这就是最后一层了。
         {
            // A node can exist only to carry a sub-map, so presence of the node is not enough;
            // valueInitialized tells an assigned value, including an assigned null, from no value.
            AKMap<V>.XValue xValue = this.getContentMap().get(subKey0);
            if (xValue == null)
            {
               return false;
            }
            else
            {
               return xValue.valueInitialized();
            }
         }
         else if(!exists)
         {
            return false;
         }
         else
         {
            

            String[] subSubKeys = getChildKeys(subKeys);

            AKMap<V>.XValue xVal =  this.getContentMap().get(subKey0);
            // getSubMap creates an empty child map on a node that had none, so this lookup can add
            // an empty sub-map to the tree.
            return xVal.getSubMap().containsKey(subSubKeys);
         }// end if

      }
   }

   /**
   *
   * 没有实现此方法。
   */
   public boolean containsValue(Object value)
   {
      XLogger.getLogger().error("本实现类不提供此方法.");
      return false;
   }
   
   
   public V get(Object key){
    
      if(key==null ){
         // Unlike containsKey and remove, a null key throws here instead of logging and returning.
         throw new RuntimeException("key is null.");
      }
      

      if(!(key instanceof String[])){

        
            XLogger.getLogger().error("not a String[] key:" + key.toString()+", class:"+key.getClass().getName());
            return null;
        
      }
      else{
         String[] keys = (String[])key;
         return this.get(keys);
      }
   }
   
   
   
   /**
   *
   * @param subKeys key,但是是一个String[]类型。
   * @return 去掉第0个值之后的子Key
   */
   public String[] getChildKeys(String[] subKeys){

      if(subKeys == null){

         return null;
      }
      else if (subKeys.length == 0){

         return null;
      }

      // Copies everything after index 0: {"a","b","c"} gives {"b","c"}, and a one-element key
      // gives an empty array, which the recursive methods never pass on because they stop at
      // length 1.
      String subSubKeys[] = new String[subKeys.length-1];
      for(int i = 1;i < subKeys.length;i++){

         subSubKeys[i - 1] = subKeys[i];
      }

      return subSubKeys;
   }

   
   private  V get(String[] subKeys){

      if (subKeys == null) // 不可能。除非客户端故意搞的
      {
         
         throw new RuntimeException("subKeys is null.");
         }
      else if (subKeys.length == 0) // 也不可能
      {
         
         throw new RuntimeException("subKeys is empty.");
      }
      else{

         String subKey0 = subKeys[0];

         AKMap<V>.XValue xVal = this.getContentMap().get(subKey0);
         
         if(xVal==null){
            
            return null;
         
         }
         else{
           
            if(subKeys.length>1){
           
               String[] subSubKeys = this.getChildKeys(subKeys);
                  
               AKMap<V> subMap = xVal.getSubMap();
                         
               // Returns null both for a missing path and for a path whose assigned value is null;
               // use containsKey to tell them apart.
               return subMap.get(subSubKeys);
            }
            else{
            
               return xVal.getValue();
            
            }
         }
      }
      
   }
   
   
   public V remove(Object key){

      V returnVal = null;

      if(key==null ){

         XLogger.getLogger().error("key is null.");
         return returnVal;
      }


      if(!(key instanceof String[])){
        
            XLogger.getLogger().error("not a String[] key:" + key.toString()+", class:"+key.getClass().getName());
            return returnVal;
        
      }
      else{
         String[] keys = (String[])key;
         return this.remove(keys);
      }

   }



  public  V remove(String[] subKeys){

      V returnVal = null;

      if (subKeys == null) // 不可能。除非客户端故意搞的
      {

         throw new RuntimeException("subKeys is null.");
         }
      else if (subKeys.length == 0) // 也不可能
      {

         throw new RuntimeException("subKeys is empty.");
      }
      else{

         String subKey0 = subKeys[0];

         AKMap<V>.XValue xValue = this.getContentMap().get(subKey0);

         if(subKeys.length>1){

            if(xValue != null){
               String[] subSubKeys = this.getChildKeys(subKeys);

               AKMap<V> subMap = xValue.getSubMap();

               // A missing intermediate node means nothing to remove, so returnVal stays null and
               // no node is created.
               returnVal = subMap.remove(subSubKeys);
            }
         }
         else{
            if(xValue != null){
               returnVal = xValue.getValue();
               // Clearing the flag as well as the value is what makes containsKey, size and
               // getKeys stop counting this entry.
               xValue.setValue(null);
               xValue.setValueInitialized(false);
            }
         }

         // 节点下已无任何值时，移除该节点
         if( xValue != null ){

            // Each recursion level runs this check for its own node, so an emptied path is pruned
            // bottom-up: with only {"a","b"} assigned, removing it drops "b" from the child map
            // and then drops "a" here.
            if(xValue.size() == 0){
               this.getContentMap().remove(subKey0);
            }
         }

         return returnVal;
      }


   }



   public void clear(){

      this.getContentMap().clear();
   }


   public Set<String[]> keySet(){

      Set<String[]> keySet = new HashSet<String[]> ();
      // Each path comes back as a List and is copied into a new array; the returned set is built
      // fresh on every call.
      Set<List<String>> keys = this.getKeys();

      for(List<String> key:keys){

         String[] keyArray = new String[key.size()];

         for(int i = 0;i<keyArray.length;i++){

            keyArray[i] = key.get(i);
         }

         keySet.add(keyArray);
      }
      return keySet;
   }


   /**
   *
   * @return 所有已赋值的Key（包含子Map中的），每个Key以List形式表示
   */
  private  Set<List<String>> getKeys(){

      Set<List<String>>  keys = new HashSet<List<String>> ();

      Set<String> contentMapKeys = this.getContentMap().keySet();
      
      for(String contentMapKey:contentMapKeys){

         AKMap<V>.XValue xValue = this.getContentMap().get(contentMapKey);
         
         if(xValue==null){            
            continue;
         }
         
         if(xValue.valueInitialized()){

            List<String> key = new ArrayList<String>();
            key.add(contentMapKey);    //只有一个key
            keys.add(key);            
         }
         
         // subMapIsNull is checked instead of calling getSubMap, so listing keys does not create
         // empty child maps.
         if(!xValue.subMapIsNull()){

            AKMap<V> subMap = xValue.getSubMap();
            
            Set<List<String>> subMapKeys =  subMap.getKeys();
                  
            for(List<String> subMapKey:subMapKeys){

               List<String> key = new ArrayList<String>();
               key.add(contentMapKey);
               // Prefixes this level's segment onto each child path: child key ["b"] under "a"
               // becomes ["a","b"].
               key.addAll(subMapKey);
               keys.add(key);
            }
         }
         

      }
      return keys;
   }




   public Collection<V> values(){

      XLogger.getLogger().error("本实现类不提供此方法.");
      return null;

   }

   public Set<Map.Entry<String[],V>> entrySet(){
      
      XLogger.getLogger().error("本实现类不提供此方法.");
      return null;

   }


   /**
   *
   * @param subKeys 也是key,String[] 类型。
   */
   public V put(String[] subKeys,V value){
      
      if(subKeys == null){

         XLogger.getLogger().error("subKeys is null");
         // Logs the error and hands back the value unchanged.
         return value;
      }
      else if (subKeys.length == 0){

         XLogger.getLogger().error("subKeys is empty.");
         return value;
      }

      String subKey0 = subKeys[0];

      AKMap<V>.XValue xVal = this.getContentMap().get(subKey0);

      if(xVal == null){

         // The node is created before the value or child path is set, so a deep put builds every
         // missing level on the way down.
         xVal = new XValue();
         this.getContentMap().put(subKey0,xVal);

      }


      if(subKeys.length == 1){

         xVal.setValue(value);
      }
      else{

         String[] subSubKeys = getChildKeys(subKeys);
         AKMap<V> subMap = xVal.getSubMap();
         subMap.put(subSubKeys,value);
      }

      // Returns the value just stored, not the value it replaced.
      return value;

   }


   /**
   *
   * 逐个放入m中以String[]为Key的值，其他类型的Key被忽略。
   */
   public void putAll(Map m){
      if (m == null) {
         return;
      }else{

         Set<?> keys = m.keySet();

         if (keys == null) {
            return;
         }else{
            for (Object key : keys) {
               if(!(key instanceof String[])){
               
                  XLogger.getLogger().error("not a String[] key:" + key.toString());
                  continue;            
               }
               else{
                    // The cast to V is unchecked, so a value of another type is stored as-is.
                    this.put( (String[])key, (V)m.get(key));
               }           
            }
         }      
      }
   }




   /**
    * One tree node: value and valueInitialized describe the entry whose path ends here, and subMap
    * holds longer paths through this segment.
    */
   private class XValue{


      private  V value = null;
      /**
       * Set to true by setValue even when the value is null, so an explicit null counts as
       * present.
       */
      private boolean valueInitialized = false;
      private  AKMap<V> subMap = null;

      public void setValue(V val){

         this.value = val;
         this.setValueInitialized(true);
      }

      public V getValue(){

         return this.value;
      }


      public AKMap<V> getSubMap(){

         if(this.subMap == null){

            // Created on first access, so reads through getSubMap can grow the tree with empty
            // maps.
            this.subMap = new AKMap<V>();
         }
         return this.subMap;
      }

      public boolean subMapIsNull(){

         return this.subMap == null;

      }

      
      public boolean valueInitialized(){

         return this.valueInitialized;
      }

      
      public void setValueInitialized(boolean valueInitialized){

         this.valueInitialized = valueInitialized;

      }

      /**
      *
      * @return 本节点及其子Map中已赋值的个数。
      */
      public int size(){

         int size = 0;

         if(!subMapIsNull()){

            size = getSubMap().size();
         }
         if(valueInitialized()){

            // Adds one for this node's own assigned value on top of everything stored beneath it.
            return size + 1;
         }
         else{

            return size;
         }

      }


   }

}//End Class
