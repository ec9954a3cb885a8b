package com.telnorio.t3sinc.data;

import java.awt.Color;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 *
 * Date 형식의 데이터를 처리하는 Class
 *
 */
public final class DateCell extends Date implements Cell {
    
    /**
     * EPOCH is the 'no value' date: toString prints "-" for any cell holding time 0.
     */
    public static final Date EPOCH = new Date(0);
    /**
     * Fixed once when the class loads, so every blank DATE cell made by CellFactory carries the
     * same instant, not the time it was made.
     */
    public static final Date NOW = new Date();
    
    /**
     * Static and shared by every DateCell: the latest fromDate or parse call decides how all cells
     * print, and one of them must run before toString.
     */
    private static DateFormat format;
    
    //Cell 정보
    private String label;
    private String[] options;
    private int type;
    private Color color;
    
    public DateCell(){
        super();
    }
    
    private DateCell(long time){
        super(time);
    }
    
    private DateCell(long time, String label, String[] opt, int type){
        super(time);
        
        this.label = label;
        this.options = opt;
        this.type = type;
    }
    
    /**
     * Copies only the time; label, options and type stay unset.
     */
    public static DateCell fromDate(Date date, DateFormat format){
        DateCell.format = format;
        
        return new DateCell(date.getTime());
    }
    
    /**
     * Returns null when the text does not match the format; the ParseException is only printed.
     */
    public static DateCell parse(String value, DateFormat format){
        DateCell cell = null;
        DateCell.format = format;
        
        try {
            cell = DateCell.fromDate(DateCell.format.parse(value), format);
        } catch (ParseException pe){
            pe.printStackTrace();
        }
        
        return cell;
    }
    
    public String toString(){
        if (EPOCH.equals(this)) return "-";
        return DateCell.format.format(this);
    }
    
    /**
     * Cell가 소유한 Label 설정한다.
     * @param label label값.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * Cell이 소유한 Label 반환한다.
     @return Cell이 소유한 Label.
     */
    public String getLabel() {
        return this.label;
    }
    
    /** Cell의 내부 속성 값 String 형태를 정의한다.
     @param opt 내부속성값 배열.
     */
    public void setOptions(String[] opt) {
        this.options = opt;
    }
    
    /** Cell 내부 속성 값 리스트를 반환한다.
     @return Cell의 내부 속성값 String 배열.
     */
    public String[] getOptions() {
        return this.options;
    }
    
    /** Cell 에서 사용하는 Type을 설정한다.
     @param type  1, 2, 4, 8 중 하나의 값.
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /** Cell의 Type을 반환한다.
     @return 1, 2, 4, 8 중 하나의 값.
     */
    public int getType() {
        return this.type;
    }
    
    /**
     * Date equality compares milliseconds only, so label, options and colour are ignored and a
     * plain Date with the same time is equal.
     */
    public boolean equals(Object date){
        return super.equals(date);
    }
    
    /**
     * Any Date is accepted; other values leave the cell unchanged and return false.
     */
    public boolean setValue(Object value){
        if (value instanceof Date) {
            this.setTime(((Date) value).getTime());
            return true;
        }
        return false;
    }
    
    /**
     * Holds the current time at the call, unlike blank DATE cells from CellFactory.
     */
    public Cell createEmpty() {
        return new DateCell();
    }
    
    /**
     * The options array is shared with the copy, and colour is not carried over.
     */
    public Object clone() {
        return new DateCell(this.getTime(), this.label, this.options, this.type);
    }
    
    public Color getColor() {
        return this.color;
    }
    
    public void setColor(Color color) {
        this.color = color;
    }
    
}
