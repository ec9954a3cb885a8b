/*
 * Types the state at execution start, made from a raw map or an earlier state; neither constructor
 * removes or adds keys beyond the trace list.
 */
package com.telnorio.t3sinc.tsf.param.db;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.Map;

public class ParameterStateOfExecutionStart extends SincParameterImpl {
   public ParameterStateOfExecutionStart(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfExecutionStart(Map parameter) {
      super(parameter);
   }
}
