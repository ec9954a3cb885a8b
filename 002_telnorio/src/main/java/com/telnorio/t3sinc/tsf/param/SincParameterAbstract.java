package com.telnorio.t3sinc.tsf.param;

import java.util.Map;

/**
 * Subclasses supply getParameterMap, which toString uses; get and put fail with
 * NullPointerException until setInternalParameters has given a map.
 */
public abstract class SincParameterAbstract implements SincParameterInterface {
   private Map internalParameters;

   protected void setInternalParameters(Map internalParameters) {
      this.internalParameters = internalParameters;
   }

   public Object getParameterValue(Object paramName) {
      return this.internalParameters.get(paramName);
   }

   protected void putParameter(Object key, Object value) {
      this.internalParameters.put(key, value);
   }

   public String toString() {
      return this.getParameterMap().toString();
   }
}
