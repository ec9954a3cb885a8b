package com.telnorio.t3sinc.tsf.menu;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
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
}
