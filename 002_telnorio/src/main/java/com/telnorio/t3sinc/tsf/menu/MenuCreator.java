package com.telnorio.t3sinc.tsf.menu;

public abstract class MenuCreator {
	protected abstract String getMenu();
	
	/**
	 * Keys are person, group and bookmark. Any other key throws, and null fails on equals.
	 */
	protected static MenuCreator factory(String key){
		if(key.equals("person")){
			return new PersonMenu();
		}else if(key.equals("group")){
			return new GroupMenu();
		}
		else if(key.equals("bookmark")){
			return new BookmarkMenu();
		}else{
			throw new RuntimeException();
		}
	}
}
