/*
 * Types the state after the Excel paging decision; all four constructors forward to
 * SincParameterImpl, so the map passed in, or the earlier state's map, becomes this state's map.
 */
package com.telnorio.t3sinc.tsf.param.excel;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfExcelDecisionPagingEnd extends SincParameterImpl {
   /**
    * Starts a chain of states from a raw map.
    */
   public ParameterStateOfExcelDecisionPagingEnd(Map internalParameters) {
      super(internalParameters);
   }

   public ParameterStateOfExcelDecisionPagingEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfExcelDecisionPagingEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfExcelDecisionPagingEnd(SincParameterInterface parameter) {
      super(parameter);
   }
}
