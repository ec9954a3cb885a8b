package com.telnorio.t3sinc.data;

/**
 *
 * Marker Interface
 *
 */
public interface Marker {
}
