/*
 * Types the state after a conditional data fetch; its four constructors forward to
 * SincParameterImpl, so the new object and the source state read and write one map.
 */
package com.telnorio.t3sinc.tsf.param.db;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfConditionalDataFetchEnd extends SincParameterImpl {
   public ParameterStateOfConditionalDataFetchEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   /**
    * A key that is both removed and added keeps the added value.
    */
   public ParameterStateOfConditionalDataFetchEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfConditionalDataFetchEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfConditionalDataFetchEnd(Map parameter) {
      super(parameter);
   }
}
