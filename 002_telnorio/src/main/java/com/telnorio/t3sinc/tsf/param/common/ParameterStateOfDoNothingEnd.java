/*
 * Types a parameter state as the do-nothing end; its three constructors forward to
 * SincParameterImpl, and there is no variant that only adds parameters.
 */
package com.telnorio.t3sinc.tsf.param.common;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfDoNothingEnd extends SincParameterImpl {
   public ParameterStateOfDoNothingEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   /**
    * Removal precedes addition.
    */
   public ParameterStateOfDoNothingEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfDoNothingEnd(Map parameter) {
      super(parameter);
   }
}
