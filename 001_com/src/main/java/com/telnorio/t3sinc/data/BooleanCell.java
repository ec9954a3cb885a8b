package com.telnorio.t3sinc.data;

import java.awt.Color;

/**
 *
 * Boolean 데이터를 처리하는 Class
 *
 */
public final class BooleanCell implements Cell {

    private Boolean value;
    
    //Cell 정보
    private String label;
    private String[] options;
    private int type;
    private Color color;
    
    /**
     * The value must not be null: toString and equals call methods on it.
     */
    public BooleanCell(Boolean value){
        this.value = value;
    }
    
    /**
     * Value 값을 String으로 반환한다.
     */
    public String toString() {
        // Prints "true" or "false".
        return this.value.toString();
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
        System.out.println("aa");
        return this.type;
    }
    
    
    /**
     * Value 값이 설정된 Cell 객체를 비교한다.
     */
    public boolean equals(Object obj) {
        // Compares only the Boolean value, and only against another BooleanCell.
        if ( obj != null && obj.getClass().equals(this.getClass())){
            BooleanCell other = (BooleanCell) obj;
            if (other.value.equals(this.value)) return true;
        }
        return false;
    }
    
    
    /**
     * Value 값을 입력한다.
     *
     * @param value The value to set
     */
    public boolean setValue(Object value){
        // Only a Boolean is taken; other types, including the strings "true" and "false", return
        // false.
        if (value instanceof Boolean) {
            this.value = (Boolean) value;
            return true;
        }
        
        return false;
    }
    
    /**
     * Empty means FALSE, the same default CellFactory uses for blank BOOLEAN columns.
     */
    public Cell createEmpty() {
        return new BooleanCell(Boolean.FALSE);
    }
    
    /**
     * The options array is shared with the copy; colour is not copied.
     */
    public Object clone() {
        BooleanCell copy = new BooleanCell(this.value);
        copy.label = this.label;
        copy.options = this.options;
        copy.type = this.type;
        return copy;
    }
    
    public Color getColor() {
        return this.color;
    }
    
    public void setColor(Color color) {
        this.color = color;
    }
    
}
