package com.telnorio.t3sinc.data;

import java.awt.Color;

public interface Cell {
    
    /** Cell이 소유한 Label 설정한다.
     @param label label값.
     */
    public void setLabel(String label);
    
    /** Cell이 소유한 Label 반환한다.
     @return Cell이 소유한 Label.
     */
    public String getLabel();
    
    
    /** Cell의 내부 속성 값 String 형태를 정의한다.
     @param options 내부속성값 배열.
     */
    public void setOptions(String[] options);
    
    
    /** Cell 내부 속성 값 리스트를 반환한다.
     @return Cell의 내부 속성값 String 배열.
     */
    public String[] getOptions();
    
    
    /** Cell 에서 사용하는 Type을 설정한다.
     @param type  1, 2, 4, 8 중 하나의 값.
     */
    public void setType(int type);
    
    
    /** Cell의 Type을 반환한다.
     @return 1, 2, 4, 8 중 하나의 값.
     */
    public int getType();
    
    public boolean setValue(Object value);
    
    public Cell createEmpty();
    
    public Object clone();
    
    public Color getColor();
    
    public void setColor(Color color);
    
}
