package com.telnorio.t3sinc.tsf.menu;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

public class MenuToolTest {

	/** The group script nests the db document's three levels: folders, their items, and items below those. */
	@Test
	public void groupMenuScriptHasThreeLevels() {
		String script = new MenuTool().getMenu("group");

		assertTrue(script.startsWith("if (document.getElementById) {"));
		assertTrue(script.contains("var a1 = new WebFXTreeItem('생산관리', null, tree);"));
		assertTrue(script.contains("var b0 = new WebFXTreeItem('월별생산계획', null, a1, null, null);"));
		assertTrue(script.contains("var c1 = new WebFXTreeItem('전월', 'http://www.sportsseoul.com', b0, null, null);"));
		assertTrue(script.endsWith("document.write(tree); \r}"));
	}

	/** BookmarkMenu's main logs the bookmark script (it logged the group one). */
	@Test
	public void bookmarkMainLogsTheBookmarkScript() {
		StringWriter out = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
		Logger.getLogger(BookmarkMenu.class).addAppender(appender);
		try {
			BookmarkMenu.main(new String[0]);
		} finally {
			Logger.getLogger(BookmarkMenu.class).removeAppender(appender);
		}
		assertTrue(out.toString().contains("var bookmark = new WebFXTree('메뉴', null, 'classic');"));
	}

	/** A top-level entry with no items still gets the menu its button names, declared before the button. */
	@Test
	public void personMenuDeclaresTheMenuOfATopLevelEntryWithoutItems() throws Exception {
		Element root = new Element("menus");
		root.addContent(new Element("menu").setAttribute("name", "Help"));
		String script = personScript(new Document(root));

		assertTrue(script, script.contains("var a0 = new Menu();"));
		assertTrue(script, script.indexOf("var a0") < script.indexOf("new MenuButton('Help', a0 )"));
	}

	/** Apostrophes and line breaks in names and urls are escaped inside the script's string literals. */
	@Test
	public void personMenuEscapesQuotesAndLineBreaks() throws Exception {
		Element top = new Element("menu").setAttribute("name", "Rock 'n' roll");
		top.addContent(new Element("menu").setAttribute("name", "Two\nlines").setAttribute("url", "/x.do?q='a'"));
		Element root = new Element("menus");
		root.addContent(top);
		String script = personScript(new Document(root));

		assertTrue(script, script.contains("new MenuButton('Rock \\'n\\' roll', a0 )"));
		assertTrue(script, script.contains("a0.add(new MenuItem('Two\\u000alines', '/x.do?q=\\'a\\'', null) );"));
	}

	/** The person script built from the given document (its builder takes the db document otherwise). */
	private static String personScript(Document doc) throws Exception {
		PersonMenu menu = new PersonMenu();
		Method setMenu = PersonMenu.class.getDeclaredMethod("setMenu", Document.class);
		setMenu.setAccessible(true);
		setMenu.invoke(menu, doc);
		return menu.menuSub.toString() + menu.menuBar.toString();
	}
}
