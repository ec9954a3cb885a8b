package com.telnorio.t3sinc.tsf.param;

import java.util.Map;

/**
 * Implementers must match the Parateter spelling of these method names exactly.
 */
public interface SincParameterInterface {
   Object getParateterValue(Object paramName);

   Map getParateterMap();
}
