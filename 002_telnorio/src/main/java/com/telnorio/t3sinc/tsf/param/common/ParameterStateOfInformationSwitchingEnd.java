/*
 * Types a parameter state as the information switching end, built from a raw map or from an
 * earlier state; like the superclass, it works on that state's map, not a copy.
 */
package com.telnorio.t3sinc.tsf.param.common;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfInformationSwitchingEnd extends SincParameterImpl {

   public ParameterStateOfInformationSwitchingEnd(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfInformationSwitchingEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfInformationSwitchingEnd(Map parameter) {
      super(parameter);
   }

}
