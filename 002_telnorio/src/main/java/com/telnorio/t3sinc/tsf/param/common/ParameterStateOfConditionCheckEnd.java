/*
 * Marks a parameter state as belonging to the condition check end; the four constructors only
 * forward to SincParameterImpl, which keeps the source state's map rather than a copy.
 */
package com.telnorio.t3sinc.tsf.param.common;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfConditionCheckEnd extends SincParameterImpl {
   public ParameterStateOfConditionCheckEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfConditionCheckEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   /**
    * Keys are removed before params are added.
    */
   public ParameterStateOfConditionCheckEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfConditionCheckEnd(Map parameter) {
      super(parameter);
   }
}
