/*
 * Inspects JavaBeans by reflection and by Apache Commons BeanUtils. getProperties derives property
 * names from public methods whose names begin with "get", and getPropertyCount and propertyExists
 * are built on that list. getProperty reads a value as a String through BeanUtils, and
 * propertyIsReadonly looks for a matching setter. getPropertyNames and getPropertyNamesForJson
 * join PropertyUtils descriptor names into a comma-separated string, plain or quoted in brackets,
 * minus an exclusion list. Problems are reported through printMsg to standard output rather than
 * thrown.
 */
package com.caltetor.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public  class BeanHelper 
{
   /**
    * Private constructor: only the static methods are meant to be used.
    */
   private BeanHelper(){}

   /*
   *<br>作用：取出一个Bean的属性名(属性个数是以其对应的get方法的个数为准的)称。如objName(标识)，formName(标识)
   *<br>返回：objName,formName
   */
   public static String[] getProperties(Object obj)
   {
      if(obj==null)
      {
         printMsg("getProperies()","aobj_O is null");


         return null;
      }
      else
      {
         Set properties=new HashSet();
         Method[] methods=obj.getClass().getMethods();
         for(int i=0;i<methods.length;i++)
         {
            Method method=methods[i];
            String methodName=method.getName();
            // Any public getter qualifies, inherited or with parameters; getClass from Object
            // always matches, so "class" is always among the names.
            if(methodName.startsWith("get") && methodName.length()>"get".length())
            {
               // Lower-cases the first letter after "get": "getObjName" becomes "objName". The Set
               // drops duplicates from overloaded getters, and array order follows the set's
               // iteration order, not declaration order.
               String prop=methodName.substring("get".length(),"get".length()+1).toLowerCase()+methodName.substring("get".length()+1);
               properties.add(prop);
            }
         }



         String[] array=new String[properties.size()];
         Iterator iterator=properties.iterator();
         int index=0;
         while(iterator.hasNext())
         {
            String prop=(String)iterator.next();
            array[index]=prop;
            index++;
         }

         return array;
      }
   }

   /*
    * Gets a property of a JavaBean as String object.
    * @param obj The bean to be parsed
   */

   public static String getProperty(Object obj, String propName)
   {
    
      if (obj==null)
      {
         printMsg("getProperty()","aobj_O is null");
         return null;
      }
      else
      {
         String trimmedName=CommonUtil.trim(propName);
         if (trimmedName.length()==0)
         {
            printMsg("getProperty()","as_PropName is empty");
            return null;
         }
         else
         { 
            try
			{
				// BeanUtils reads the named property and returns it as a String.
				return BeanUtils.getProperty(obj,trimmedName);
			}
			catch (IllegalAccessException e1)
			{
				e1.printStackTrace();
			}
			catch (InvocationTargetException e1)
			{
				e1.printStackTrace();
			}
			catch (NoSuchMethodException e1)
			{
				e1.printStackTrace();
			}
			// Reached only after a caught exception has been printed; callers cannot tell this
			// null from a missing object or an empty name.
			return null;
         }
      } 
   }

   /*
   *<br>作用：取出一个Bean的对应的get方法的个数.
   *<br>返回：2(objName,formName)
   */
   public static int getPropertyCount(Object obj)
   {
      String[] props=BeanHelper.getProperties(obj);
      if(props==null)
      {
         // A null bean yields 0 instead of an error.
         return 0;
      }
      else
      {
         return props.length;
      }

   }

   /*
   *<br>作用：判断一个Bean对象中是否包含了相应的name的属性(get方法)
   *<br>返回：true,false
   */
   public static boolean propertyExists(Object obj,String propName)
   {
      if(obj==null)
      {
         printMsg("propertyExists()","aobj_O is null");
         return false;
      }
      else
      {
         String trimmedName=CommonUtil.trim(propName);
         if(trimmedName.length()==0)
         {
            printMsg("propertyExists()","as_PropName is empty");
            return false;
         }
         else
         {
            String[] props=BeanHelper.getProperties(obj);
            for(int i=0;i<props.length;i++)
            {
               // Exact, case-sensitive comparison with the names from getProperties, so "ObjName"
               // does not match "objName".
               if(trimmedName.equals(props[i]))
               {
                  return true;
               }
            }

         }
      }

      return false;
   }

   /*
   *<br>作用：判断Bean对象中属性是否是只读的
   *<br>返回：true,false
   */
   public static boolean propertyIsReadonly(Object obj,String propName)
   {
      if(obj==null)
      {
         printMsg("propertyIsReadonly()","aobj_O is null");
         return false;
      }
      else
      {
         String trimmedName=CommonUtil.trim(propName);
         if(trimmedName.length()==0)
         {
            printMsg("propertyIsReadonly()","as_PropName is empty");
            return false;
         }
         else
         {
            // Capitalises the first letter to form the setter name: "objName" becomes
            // "setObjName".
            String setterName="set"+trimmedName.substring(0,1).toUpperCase()+trimmedName.substring(1);
            Method[] methods=obj.getClass().getMethods();
            for(int i=0;i<methods.length;i++)
            {
               Method method=methods[i];
               String methodName=method.getName();
               // Matches on the name alone, so any public method with that name counts whatever
               // its parameters.
               if(setterName.equals(methodName))
               {
                  return false;
               }
            }
            // Returns true whenever no such setter exists, without checking that a getter exists,
            // so an unknown name is also reported read-only.
            return true;
         }
      }
   }


   /**
    * 按照bean的属性名，用半角逗号隔开的字符串形式
    * @param Class beanClass
    * @return 半角逗号隔开的字符串形式,如果没有属性则返回空字符串.
    */
   public static String getPropertyNames(Class beanClass)
   {
   	return getPropertyNames(beanClass, null); 
   }
   
   /**
    * 按照bean的属性名，用半角逗号隔开的字符串形式
    * @param Class beanClass
    * @param String[] excludedProperties 排除的属性，如果为null则不排除
    * @return 半角逗号隔开的字符串形式,如果没有属性则返回空字符串.
    */
   public static String getPropertyNames(Class beanClass, String[] excludedProperties)
   {
   	if (beanClass == null)
   	{
   		return "";
   	}
   	else
   	{
   		Collection<String> exclusions = new HashSet<String>();
   		//初始化排除列表
   		if (excludedProperties != null)
   		{
	   		for (int i=0; i<excludedProperties.length; i++)
	   		{
	   			// Exclusions are trimmed, and blank entries are dropped so they cannot match
	   			// anything.
	   			String exclusion = CommonUtil.trim(excludedProperties[i]);
	   			if (exclusion.length() > 0)
	   			{
	   				exclusions.add(exclusion);
	   			}
	   		}
   		}
   		
   		StringBuffer result = new StringBuffer();
   		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(beanClass);
   		for (int i=0; i<pds.length; i++)
   		{
   			String key = pds[i].getName();
   			//检查是否需要排除
   			if (exclusions.contains(key))
   			{
   				continue;
   			}
   			// Writes a comma only between names: properties a, b and c with b excluded give "a,c".
   			if (result.length() > 0) //如果之前已存在值，则添加逗号分隔
   			{
   				result.append(",");
   			}
   			result.append(key); //添加当前投影的属性查询名
   			
   		}
   		
   		return result.toString();   		
   	}   	
   }   

   /**
    * 按照bean的属性名，用半角逗号隔开的字符串形式。<br>
    * 返回值符合Json-lib的格式要求。
    * @param Class beanClass
    * @return 半角逗号隔开的字符串形式,如果没有属性则返回"[]".
    */
   public static String getPropertyNamesForJson(Class beanClass)
   {
   	return getPropertyNamesForJson(beanClass, null); 
   }
   
   /**
    * 按照bean的属性名，用半角逗号隔开的字符串形式。<br>
    * 返回值符合Json-lib的格式要求。
    * @param Class beanClass
    * @param String[] excludedProperties 排除的属性，如果为null则不排除
    * @return 半角逗号隔开的字符串形式,如果没有属性则返回"[]".
    */
   public static String getPropertyNamesForJson(Class beanClass, String[] excludedProperties)
   {
   	if (beanClass == null)
   	{
   		return "[]";
   	}
   	else
   	{
   		Collection<String> exclusions = new HashSet<String>();
   		//初始化排除列表
   		if (excludedProperties != null)
   		{
	   		for (int i=0; i<excludedProperties.length; i++)
	   		{
	   			String exclusion = CommonUtil.trim(excludedProperties[i]);
	   			if (exclusion.length() > 0)
	   			{
	   				exclusions.add(exclusion);
	   			}
	   		}
   		}
   		
   		StringBuffer result = new StringBuffer();
   		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(beanClass);
   		for (int i=0; i<pds.length; i++)
   		{
   			String key = pds[i].getName();
   			//检查是否需要排除
   			if (exclusions.contains(key))
   			{
   				continue;
   			}
   			if (result.length() > 0) //如果之前已存在值，则添加逗号分隔
   			{
   				result.append(",");
   			}
   			// Wraps each name in single quotes: properties a and b give "['a','b']", and with
   			// every property excluded the result is "[]".
   			result.append("'"); //添加单引号
   			result.append(key); //添加当前投影的属性查询名
   			result.append("'"); //添加单引号
   			
   		}
   		
   		return "[" + result + "]";   		
   	}   	
   }

   private static void printMsg(String methodName,String msg)
   {
      // Prefixes the message with the fully qualified class name and the calling method's name.
      System.out.println(BeanHelper.class.getName()+"."+methodName+" : "+msg);
   }



}
