package com.telnorio.t3sinc.data;

import java.awt.Color;

/**
 *
 * Text 데이터를 처리하는 Class
 *
 */
public final class TextCell implements Cell, Cloneable {
    
    private String value;
    private String label;
    private String[] options;
    private int type;
    private Color color;
    
    public TextCell(String string) {
        this.value = string;
    }
    
    private TextCell(String string, String label, String[] opt, int type) {
        this.value = string;
        this.label = label;
        this.options =opt;
        this.type = type;
    }

    public String toString() {
        // This exact value prints as "-"; any other value prints as stored.
        if ("_moon_null_value".equals(value)) return "-";
        return value;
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
     * Compares only the text value, and only against another TextCell; label, options and colour
     * are ignored.
     */
    public boolean equals(Object obj) {
        if ( obj != null && obj.getClass().equals(this.getClass())){
            TextCell txt = (TextCell) obj;
            if (txt.value.equals(this.value)) return true;
        }
        return false;
    }
    
    /**
     * Null is refused and returns false; anything else is stored as its toString text.
     */
    public boolean setValue(Object value) {
        if (value != null) {
            this.value = value.toString();
            return true;
        }

        return false;
    }
    
    public Cell createEmpty(){
        return new TextCell("");
    }

    /**
     * The options array is shared with the copy; colour is not copied.
     */
    public Object clone() {
        return new TextCell(this.value, this.label, this.options, this.type);
    }
    
    public Color getColor() {
        return this.color;
    }
    
    public void setColor(Color color) {
        this.color = color;
    }
    
}
