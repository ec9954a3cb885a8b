/*
 * Holds a workflow's parameters in one mutable Map and builds each new parameter state on the map
 * of an earlier one. Each public constructor ends in the Map constructor, which stores the given
 * map as is and adds an empty ArrayList under "_moon_componenttrace" when that key is absent. The
 * other constructors then remove and add keys on that same map, so the earlier state sees every
 * change.
 */
package com.telnorio.t3sinc.tsf.param;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.jxpath.JXPathContext;

public class SincParameterImpl implements SincParameterInterface {
   private Map internalParameters;
   private JXPathContext parameterContext;

   private void setComponentTrace() {
      // An existing trace list is kept, so a map passed through many states keeps one list.
      if (!this.internalParameters.containsKey("_moon_componenttrace")) {
         this.putParameter("_moon_componenttrace", new ArrayList());
      }

   }

   private SincParameterImpl() {
   }

   public SincParameterImpl(SincParameterInterface parameter) {
      this(parameter.getParameterMap());
   }

   public SincParameterImpl(SincParameterInterface parameter, Map params) {
      this(parameter);
      this.addNewParameters(params);
   }

   /**
    * Removal runs before addition, so a key in both lists ends with the new value: keys [a] and
    * params {a=2} applied to {a=1} leave a=2.
    */
   public SincParameterImpl(SincParameterInterface parameter, List keysToRemove, Map params) {
      this(parameter);
      this.removeParameter(keysToRemove);
      this.addNewParameters(params);
   }

   public SincParameterImpl(Map parameter) {
      this.setInternalParameters(parameter);
      this.setComponentTrace();
   }

   protected void setInternalParameters(Map internalParameters) {
      this.internalParameters = internalParameters;
   }

   protected void putParameter(Object key, Object value) {
      this.internalParameters.put(key, value);
   }

   protected void addNewParameters(Map newParameters) {
      this.internalParameters.putAll(newParameters);
   }

   protected void removeParameter(Object keyToRemove) {
      this.internalParameters.remove(keyToRemove);
   }

   protected void removeParameter(List keysToRemove) {
      Iterator keyIterator = keysToRemove.iterator();

      while(keyIterator.hasNext()) {
         Object keyToRemove = keyIterator.next();
         this.removeParameter(keyToRemove);
      }

   }

   public Object getParameterValue(Object paramName) {
      return this.internalParameters.get(paramName);
   }

   public Map getParameterMap() {
      return this.internalParameters;
   }

   public String toString() {
      return this.getParameterMap().toString();
   }
}
