package com.telnorio.t3sinc.data;

import java.util.Vector;

/**
 *
 * Cell를 관리하는 List Class
 *
 */
public final class ValueList extends Vector {
    
}
