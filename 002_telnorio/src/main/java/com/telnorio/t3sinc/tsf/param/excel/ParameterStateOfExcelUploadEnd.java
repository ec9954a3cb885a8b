/*
 * Types the state after an Excel upload; its four constructors forward to SincParameterImpl,
 * reusing the given or source map, so later edits through either object affect both.
 */
package com.telnorio.t3sinc.tsf.param.excel;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public class ParameterStateOfExcelUploadEnd extends SincParameterImpl {
   public ParameterStateOfExcelUploadEnd(Map internalParameters) {
      super(internalParameters);
   }

   public ParameterStateOfExcelUploadEnd(SincParameterInterface parameter, List keysToRemove, Map params) {
      super(parameter, keysToRemove, params);
   }

   /**
    * Merges params into the shared map with putAll.
    */
   public ParameterStateOfExcelUploadEnd(SincParameterInterface parameter, Map params) {
      super(parameter, params);
   }

   public ParameterStateOfExcelUploadEnd(SincParameterInterface parameter) {
      super(parameter);
   }
}
