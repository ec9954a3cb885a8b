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
	
	/**
	 * Escapes a value for use inside a quoted script string, so it's becomes it\'s and a line
	 * break becomes an escape. Null stays null.
	 */
	protected static String escapeScriptString(String msg){
		if(msg == null){
			return null;
		}
		StringBuffer escaped = new StringBuffer();
		for(int i=0; i<msg.length(); i++){
			char c = msg.charAt(i);
			if(c == '\\' || c == '\'' || c == '"'){
				escaped.append('\\').append(c);
			}else if(c == '\n' || c == '\r' || c == 0x2028 || c == 0x2029){
				escaped.append("\\u").append(Integer.toHexString(0x10000 + c).substring(1));
			}else{
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
