/*
 * Reflection helpers over JavaBeans properties found by the Introspector. They look up a single
 * getter or setter by property name, copy matching properties between two beans, turn a bean into
 * a name-to-value map and back, and list property names. Every bean-based method skips the
 * property named "class", which the Introspector reports for getClass(). copyObject works
 * differently: it makes an independent copy by serializing the object to bytes and reading it
 * back. Most methods print a failure's stack trace and rethrow the same exception, so callers
 * still see it.
 */
package com.syvaza.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

public class ObjectUtils
{
   /**
    * Scans the bean's properties for an exact, case-sensitive name match and returns its write
    * method. A property that has only a getter yields a null write method, so it ends in
    * NoSuchFieldException just like an unknown name.
    */
   public static Method findSetter(Class pClass, String pField) throws IntrospectionException, NoSuchFieldException
   {
      BeanInfo      info = Introspector.getBeanInfo(pClass);
      Method        mResult = null;

      for(PropertyDescriptor pd : info.getPropertyDescriptors())
      {
         if( !"class".equalsIgnoreCase(pd.getName()) && pField.equals(pd.getName()) )
         {
            mResult = pd.getWriteMethod();
            break;
         }
      }

      if( mResult == null )
         throw new NoSuchFieldException(pClass + " has no field " + pField);
      return mResult;
   }

   /**
    * Mirror of findSetter that returns the read method; a property with only a setter also throws
    * NoSuchFieldException.
    */
   public static Method findGetter(Class pClass, String pField) throws IntrospectionException, NoSuchFieldException
   {
      BeanInfo      info = Introspector.getBeanInfo(pClass);
      Method        mResult = null;

      for(PropertyDescriptor pd : info.getPropertyDescriptors())
      {
         if( !"class".equalsIgnoreCase(pd.getName()) && pField.equals(pd.getName()) )
         {
            mResult = pd.getReadMethod();
            break;
         }
      }

      if( mResult == null )
         throw new NoSuchFieldException(pClass + " has no field " + pField);
      return mResult;
   }
   
   /**
    * Copies values from copyObj into newObj for every property name the two classes share, by
    * passing the source getter's result to the target setter. The classes need not match because
    * only names are compared, so a same-named property of an incompatible type makes the setter
    * invoke throw IllegalArgumentException. Properties that exist only on the source, or that have
    * no setter on the target, are left alone.
    */
   @SuppressWarnings("unchecked")
   public static void copyObjectProperties(Object newObj, Object copyObj) throws IntrospectionException, IllegalAccessException, InvocationTargetException {
      
      Class clazzCpy   = copyObj.getClass();
      Class clazzNew  = newObj.getClass();
      
      try
      {
         // Maps each source property name to its getter and each target property name to its
         // setter; a read-only target property maps to null.
         HashMap<String, Method> cpyObjHM = new HashMap<String, Method>();
         HashMap<String, Method> newObjHM = new HashMap<String, Method>();
         BeanInfo cpyObjInfo            = Introspector.getBeanInfo(clazzCpy);
         BeanInfo newObjInfo             = Introspector.getBeanInfo(clazzNew);
         Method mRead                  = null;
         Method mSet                     = null;
         String attrName               = null;
         
         for(PropertyDescriptor pd : cpyObjInfo.getPropertyDescriptors())
         {
            if( !"class".equalsIgnoreCase(pd.getName()) )
            {
               attrName      = pd.getName();
               mRead            = pd.getReadMethod();
               cpyObjHM.put(attrName, mRead);
            }
         }
         
         for(PropertyDescriptor pd : newObjInfo.getPropertyDescriptors())
         {
            if( !"class".equalsIgnoreCase(pd.getName()) ) {
               attrName         = pd.getName();
               mSet           = pd.getWriteMethod();
               newObjHM.put(attrName, mSet);
            }
         }
         
         // HashMap key order is unspecified, so the setters run in no fixed sequence and must not
         // depend on one another's order.
         for(String attrN : cpyObjHM.keySet()) {
            mRead            = cpyObjHM.get(attrN);
            mSet           = newObjHM.get(attrN);
            
            // Skip attributes the new object has no setter for
            if( mSet == null ) {
               continue;
            } else {
               mSet.invoke(newObj, mRead.invoke(copyObj));   
            }
            
         }
      }
      catch(IntrospectionException e)
      {
         // Each handler writes the trace to standard error and rethrows the same exception, so
         // callers still get the original type.
         e.printStackTrace();
         throw e;
      }
      catch(IllegalArgumentException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(IllegalAccessException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(InvocationTargetException e)
      {
         e.printStackTrace();
         throw e;
      }
   }
	
   /**
    * Deep copy through Java serialization: the whole object graph reachable from copyObj is
    * written to an in-memory buffer and read back as new objects. Every object in that graph must
    * be Serializable, otherwise writeObject fails with an IOException. The caller must cast the
    * returned Object.
    */
   public static Object copyObject(Object copyObj) throws IOException, ClassNotFoundException {
      
      Object newObj = null;
      
      try {
         ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
         ObjectOutputStream out = new ObjectOutputStream(bos); 
         out.writeObject(copyObj); 
         out.flush(); 
         // The output must be flushed and closed before toByteArray so the input stream reads a
         // complete serialized stream.
         out.close(); 
         ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())); 
         newObj = in.readObject();
         
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } catch (ClassNotFoundException cnfe) {
         cnfe.printStackTrace();
         throw cnfe;
      }
      
      return newObj;
   }
   
   /**
    * Builds a map from each property name to the value its getter returns for obj. For example,
    * getName() returning "A" and getAge() returning 5 give {name=A, age=5}. Null getter results
    * are stored as null entries.
    */
   @SuppressWarnings("unchecked")
   public static HashMap objectAttr2HashMap(Object obj) throws IllegalAccessException, IntrospectionException, InvocationTargetException {
      
      HashMap<String, Object> modelHM = new HashMap<String, Object>();
      BeanInfo info                 = null;

      try
      {
         info = Introspector.getBeanInfo(obj.getClass());
         for(PropertyDescriptor pd : info.getPropertyDescriptors())
         {
            if( "class".equalsIgnoreCase(pd.getName()) )
               continue;
            modelHM.put(pd.getName(), pd.getReadMethod().invoke(obj));
         }
      }
      catch(IntrospectionException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(IllegalArgumentException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(IllegalAccessException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(InvocationTargetException e)
      {
         e.printStackTrace();
         throw e;
      }

      return modelHM;
   }
   
   /**
    * Reverse of objectAttr2HashMap: for each property of obj whose name is a key in modelHM and
    * that has a setter, the map value is passed to that setter. Map keys without a matching
    * property are ignored. A value whose type does not fit the setter parameter, or a null for a
    * primitive parameter, makes invoke throw IllegalArgumentException.
    */
   @SuppressWarnings("unchecked")
   public static void HashMap2Object(Object obj,HashMap<String, Object> modelHM) throws IllegalAccessException, IntrospectionException, InvocationTargetException {
      
      BeanInfo info  = null;
      Method method  = null;
      Object objV    = null;

      try
      {
         info = Introspector.getBeanInfo(obj.getClass());
         for(PropertyDescriptor pd : info.getPropertyDescriptors())
         {
            if( !"class".equalsIgnoreCase(pd.getName()) )
               if( modelHM.containsKey(pd.getName()) )
               {
                  objV     = modelHM.get(pd.getName());
                  method   = pd.getWriteMethod();
                  if( method != null )
                     method.invoke(obj, objV);
               }
         }
      }
      catch(IntrospectionException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(IllegalArgumentException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(IllegalAccessException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(InvocationTargetException e)
      {
         e.printStackTrace();
         throw e;
      }
   }
   
   /**
    * Returns the property names of clazz, without "class", as a raw Vector of Strings; no instance
    * is needed because only the class is introspected.
    */
   @SuppressWarnings("unchecked")
   public static Vector classAttributeNameList(Class clazz) throws IllegalAccessException, IntrospectionException, InvocationTargetException {
      
      Vector attrList   = new Vector();
      BeanInfo info     = null;

      try
      {
         info = Introspector.getBeanInfo(clazz);
         for(PropertyDescriptor pd : info.getPropertyDescriptors())
         {
            if( !"class".equalsIgnoreCase(pd.getName()) )
                  attrList.add(pd.getName());
         }
      }
      catch(IntrospectionException e)
      {
         e.printStackTrace();
         throw e;
      }
      catch(IllegalArgumentException e)
      {
         e.printStackTrace();
         throw e;
      }

      return attrList;
   }
}
