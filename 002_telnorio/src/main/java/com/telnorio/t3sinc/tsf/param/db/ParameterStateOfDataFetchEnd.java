/*
 * Types the state after a data fetch, with four forwarding constructors; the map is shared with
 * the source state, so changes made here show through it too.
 */
package com.telnorio.t3sinc.tsf.param.db;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfDataFetchEnd extends SincParameterImpl {
   public ParameterStateOfDataFetchEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfDataFetchEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfDataFetchEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   /**
    * A null map fails with NullPointerException in the trace check.
    */
   public ParameterStateOfDataFetchEnd(Map parameter) {
      super(parameter);
   }
}
