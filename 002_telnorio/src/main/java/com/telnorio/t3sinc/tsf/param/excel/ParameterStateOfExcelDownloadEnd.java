/*
 * Types the state after an Excel download; each constructor forwards to SincParameterImpl, which
 * puts an empty trace list in the map only when none is there yet.
 */
package com.telnorio.t3sinc.tsf.param.excel;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfExcelDownloadEnd extends SincParameterImpl {
   public ParameterStateOfExcelDownloadEnd(Map internalParameters) {
      super(internalParameters);
   }

   /**
    * Removals happen before params are merged in.
    */
   public ParameterStateOfExcelDownloadEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   public ParameterStateOfExcelDownloadEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfExcelDownloadEnd(SincParameterInterface parameter) {
      super(parameter);
   }
}
