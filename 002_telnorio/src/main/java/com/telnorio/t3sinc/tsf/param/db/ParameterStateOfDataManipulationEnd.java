/*
 * Types the state after data manipulation; it can only be derived from an earlier state, either
 * unchanged or with keys removed and then params added to the shared map.
 */
package com.telnorio.t3sinc.tsf.param.db;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfDataManipulationEnd extends SincParameterImpl {
   public ParameterStateOfDataManipulationEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfDataManipulationEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }
}
