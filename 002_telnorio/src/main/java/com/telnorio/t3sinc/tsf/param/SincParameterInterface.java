package com.telnorio.t3sinc.tsf.param;

import java.util.Map;

/**
 * Read access to a parameter state: one value by name, or the whole map.
 */
public interface SincParameterInterface {
   Object getParameterValue(Object paramName);

   Map getParameterMap();
}
