/*
 * Types a parameter state as the job information set; each constructor forwards to
 * SincParameterImpl.
 */
package com.telnorio.t3sinc.tsf.param.common;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfJobInformationSet extends SincParameterImpl {
   public ParameterStateOfJobInformationSet(SincParameterInterface parameter) {
      super(parameter);
   }

   public ParameterStateOfJobInformationSet(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   /**
    * Adds params with putAll onto the given state's shared map, replacing values under keys
    * already there.
    */
   public ParameterStateOfJobInformationSet(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfJobInformationSet(Map parameter) {
      super(parameter);
   }
}
