/*
 * Gives the chart end its own parameter type; each constructor passes straight to
 * SincParameterImpl, so it shares, trims or extends the given state's map without copying it.
 */
package com.telnorio.t3sinc.tsf.param.chart;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfChartEnd extends SincParameterImpl {
   public ParameterStateOfChartEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfChartEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfChartEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   /**
    * Adds the trace list if it is absent.
    */
   public ParameterStateOfChartEnd(Map parameter) {
      super(parameter);
   }
}
