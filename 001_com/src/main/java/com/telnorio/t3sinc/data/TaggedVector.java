package com.telnorio.t3sinc.data;

import java.util.Vector;

/**
 * 
 * TaggedVector Class
 * 
 */
public final class TaggedVector extends Vector implements Marker {

}
