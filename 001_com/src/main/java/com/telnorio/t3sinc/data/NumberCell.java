package com.telnorio.t3sinc.data;

import java.awt.Color;
import java.text.DecimalFormat;

/**
 *
 * Float 데이터를 처리하는 Class
 *
 */
public class NumberCell extends Number implements Cell {
    
    private Float value;
    
    //Cell 정보
    private String label;
    private String[] options;
    private int type;
    
    /**
     * Pattern "0" prints no decimals and rounds half-even: 3.6 gives "4", 2.5 gives "2".
     */
    private DecimalFormat formatter = new DecimalFormat ( "0" );
    private Color color;
    
    public NumberCell(float value) {
        this.value = new Float(value);
    }
    
    private NumberCell(float svalue, String label, String[] opt, int type) {
        this.value = new Float(svalue);
        this.label = label;
        this.options = opt;
        this.type = type;
    }
    
    /**
     * Throws NumberFormatException for non-numeric text and NullPointerException for null.
     */
    public NumberCell(String value) {
        this(Float.parseFloat(value));
    }
    
    public final int intValue() {
        return this.value.intValue();
    }
    
    public final long longValue() {
        return this.value.longValue();
    }
    
    public final float floatValue() {
        return this.value.floatValue();
    }
    
    public final double doubleValue() {
        return this.value.doubleValue();
    }
    
    /**
     * Cell가 소유한 Label 설정한다.
     * @param label label값.
     */
    public final void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * Cell이 소유한 Label 반환한다.
     @return Cell이 소유한 Label.
     */
    public final String getLabel() {
        return this.label;
    }
    
    /** Cell의 내부 속성 값 String 형태를 정의한다.
     @param opt 내부속성값 배열.
     */
    public final void setOptions(String[] opt) {
        this.options = opt;
    }
    
    /** Cell 내부 속성 값 리스트를 반환한다.
     @return Cell의 내부 속성값 String 배열.
     */
    public final String[] getOptions() {
        return this.options;
    }
    
    /** Cell 에서 사용하는 Type을 설정한다.
     @param type  1, 2, 4, 8 중 하나의 값.
     */
    public final void setType(int type) {
        this.type = type;
    }
    
    /** Cell의 Type을 반환한다.
     @return 1, 2, 4, 8 중 하나의 값.
     */
    public final int getType() {
        return this.type;
    }
    
    /**
     * Value 값이 없을 경우 '-'를 표시한다.
     */
    public final String toString() {
        // Float.MAX_VALUE is the 'no value' marker and prints "-".
        if(Float.MAX_VALUE == this.value.floatValue()) {
        	return "-";
        } else if (0.0F != 0.0F){
            // 항상 false이므로 정수 형식으로만 표시된다.
            return this.value.toString();
        } else {
            return formatter.format(this.value);
        }
    }
    
    /**
     * Value 값이 설정된 Cell 객체를 비교한다.
     */
    public final boolean equals(Object obj) {
        // Float.equals compares bits, so NaN equals NaN while 0.0 and -0.0 differ; label and
        // options are ignored.
        if ( obj != null && obj.getClass().equals(this.getClass())){
            NumberCell other = (NumberCell) obj;
            if (other.value.equals(this.value)) return true;
        }
        return false;
    }
    
    /** 
     * Value 값을 입력한다.
     * @param value The value to set
     */
    public final boolean setValue(Object value) {
        // Only a Float is taken; Double, Integer or a String leave the value unchanged and return
        // false.
        if (value instanceof Float) {
            this.value = (Float) value;
            return true;
        }
        return false;
    }
    
    public final Cell createEmpty(){
        return new NumberCell(0.0f);
    }
    
    /**
     * The options array is shared with the copy; colour is not copied.
     */
    public Object clone(){
        return new NumberCell(this.value.floatValue(), this.label, this.options, this.type);
    }
    
    public final Color getColor() {
        return this.color;
    }
    
    public final void setColor(Color color) {
        this.color = color;
    }
      
}
