/*
 * Types the state after the query string fetch; all four constructors forward to SincParameterImpl
 * and work on the given map itself, which the source state goes on holding.
 */
package com.telnorio.t3sinc.tsf.param.db;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfQueryStringFetchEnd extends SincParameterImpl {
   public ParameterStateOfQueryStringFetchEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfQueryStringFetchEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   /**
    * Existing keys in params are overwritten.
    */
   public ParameterStateOfQueryStringFetchEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfQueryStringFetchEnd(Map parameter) {
      super(parameter);
   }
}
