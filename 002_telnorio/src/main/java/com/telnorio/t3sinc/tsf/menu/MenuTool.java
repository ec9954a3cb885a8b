package com.telnorio.t3sinc.tsf.menu;

/**
 * 
 * 
 * 각각의 메뉴구성은 MenuCreator의 자식으로 부터 
 * 팩토리를 통해 생성된다. 
 * 
 * 따라서 MenuTool을 통해서만 다른 메뉴에 접근이 가능하다고 보면된다.
 * 
 * 메뉴요청을 받으면 MenuCreator를 통해서 생성된 메뉴SCRIPT를 리턴한다.
 * 
 */
public class MenuTool {
	
	String menu = null;
	
	public MenuTool(){
		
	}
	
	/**
	 * A new creator is built on each call, and menu keeps only the latest script.
	 */
	public String getMenu(String type) {
		makeMenu(type);
		return menu;
	}

	public void makeMenu(String type) {
			menu = MenuCreator.factory(type).getMenu();
	}

}
