/*
 * Keeps one shared list of blank template cells, one per column type, built from a list of column
 * type names. setFormat must run before load, because load hands the stored DateFormat to
 * CellFactory for date columns. isReady reports true only once both methods have run.
 */
package com.telnorio.t3sinc.data;

import java.text.DateFormat;
import java.util.Vector;

/**
 *
 * Cell 정보를 가진다.
 *
 */
public final class CellCache extends Vector {
    
    private static CellCache INSTANCE = new CellCache();
    private static boolean ready = false;
    private static boolean formatSet = false;
    
    private DateFormat format;
    
    private CellCache() { /* Nothing to do */ }
    
    /**
     * DateFormat을 설정한다.
     * @param format
     */
    public final void setFormat(DateFormat format) {
        this.format = format;
        CellCache.formatSet = true;
    }
    
    /**
     * Cell Info를 불러온다.
     * @return CellCache의 singleton
     */
    public static CellCache getInstance() {
        return CellCache.INSTANCE;
    }
    
    /**
     * Data를 Load한다.
     *
     * @param columns
     */
    public final void load(String[] columns) {
        
        CellFactory factory = new CellFactory(this.format);
        CellCache cache = CellCache.INSTANCE;
        
        cache.clear();
        // Index 0 holds the string "-1" rather than a cell, so column i's template sits at index i
        // + 1. For example, columns {"TEXT","DATE"} give ["-1", TextCell, DateCell].
        cache.add(0, Integer.toString(-1));
        
        for (int i = 0, c = columns.length; i < c; i++)
            cache.add(factory.createBlank(columns[i]));
        
        CellCache.ready = true;
    }
    
    public static boolean isReady() {
        if (CellCache.ready && CellCache.formatSet) return true;
        
        return false;
    }
    
}
