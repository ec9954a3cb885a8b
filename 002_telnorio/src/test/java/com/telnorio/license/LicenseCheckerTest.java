package com.telnorio.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorio.t3sinc.common.util.Configuration;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class LicenseCheckerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** LicenseChecker reads the common configuration, which the web app finds through its servlet context. */
	@Before
	public void webAppContext() {
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
	}

	@After
	public void noContext() {
		Configuration.setServletContext(null);
	}

	/** A seed generated here passes the content check; a changed product, version, address or a past expiry fails it. */
	@Test
	public void generatedSeedPassesContentCheckAndChangedItemsFail() throws Exception {
		String seed = new File(folder.getRoot(), "license.txt").getPath();
		new LicenseSeedGen(seed);
		String text = new String(Files.readAllBytes(new File(seed).toPath()));
		assertTrue(text.startsWith("Product: T3SiNC\nVersion: 4.0\nHWAddr: "));
		assertTrue(text.endsWith("Expire: Unlimited\n"));

		LicenseChecker checker = new LicenseChecker(seed, null);
		assertTrue(checker.checkContents(seed));
		assertFalse(checker.checkContents(edited(text, "Product: T3SiNC", "Product: Other")));
		assertFalse(checker.checkContents(edited(text, "Version: 4.0", "Version: 3.0")));
		assertFalse(checker.checkContents(edited(text, "HWAddr: " + NetworkInfo.getMacAddress(), "HWAddr: 00-00-00-00-00-00")));
		assertFalse(checker.checkContents(edited(text, "Expire: Unlimited", "Expire: 2000-01-31")));
		assertTrue(checker.checkContents(edited(text, "Expire: Unlimited", "Expire: 2999-01-31")));
	}

	/** The signature key is a placeholder, so the full check refuses even a seed whose contents pass. */
	@Test
	public void fullCheckRefusesWithThePlaceholderKey() throws Exception {
		String seed = new File(folder.getRoot(), "license.txt").getPath();
		new LicenseSeedGen(seed);
		try {
			new LicenseChecker(seed, seed).checkLicense();
			fail("license accepted");
		} catch (LicenseException e) {
			// refused
		}
	}

	private String edited(String text, String from, String to) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.replace(from, to).getBytes());
		return file.getPath();
	}
}
