/*
 * Types the state after a sequential key fetch; its constructors forward to SincParameterImpl,
 * which stores the source map by reference.
 */
package com.telnorio.t3sinc.tsf.param.db;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfSequentialKeyFetchEnd extends SincParameterImpl {
   public ParameterStateOfSequentialKeyFetchEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfSequentialKeyFetchEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   /**
    * With keys [k] and params {k=1, m=2}, k is first removed and then set to 1.
    */
   public ParameterStateOfSequentialKeyFetchEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfSequentialKeyFetchEnd(Map parameter) {
      super(parameter);
   }
}
