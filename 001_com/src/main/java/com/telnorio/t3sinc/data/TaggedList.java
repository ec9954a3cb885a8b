package com.telnorio.t3sinc.data;

import java.util.Vector;

/**
 * 
 * TaggedList Class
 * 
 */
public final class TaggedList extends Vector implements Marker {

}
