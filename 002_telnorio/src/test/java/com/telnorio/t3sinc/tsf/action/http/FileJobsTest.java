/*
 * Runs the file-handling jobs through ServiceHarness and checks what reaches the response, the
 * temp folder and the stored_file table. The jobs covered are Excel downloads built from a query
 * or a template, an uploaded workbook sent back as text, file upload and download under the naming
 * rule and the folder limits, and the menu jobs. The jobs use temp as both upload_path and
 * template_path. The class creates temp once, empties it and deletes stored_file rows from 900 up
 * after each test, and removes it at the end. Multipart bodies are built here by hand and handed
 * to the harness for its next run only.
 */
package com.telnorio.t3sinc.tsf.action.http;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorio.t3sinc.T3SincException;
import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentInterface;
import com.telnorio.t3sinc.tsc.SincComponentPoolingManager;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.jxpath.JXPathContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

/** The Excel, text, file and menu jobs of conf/jobs/files.xml, run as MainAction runs them. */
public class FileJobsTest {
	/** upload_path and template_path ("temp") are taken from the working directory. */
	static final File TEMP = new File("temp");
	/**
	 * JUnit makes a new instance for each test method, so each test runs in its own mock session.
	 */
	private final ServiceHarness harness = new ServiceHarness();

	@BeforeClass
	public static void makeTemp() {
		TEMP.mkdir();
	}

	@AfterClass
	public static void removeTemp() {
		// File.delete removes only an empty folder, and removeOwnFiles has emptied it after the
		// last test.
		TEMP.delete();
	}

	@After
	public void removeOwnFiles() throws Exception {
		// File ids 900 and up are the ones these tests store; rows below 900 are left untouched.
		ServiceJobsTest.sql("delete from stored_file where file_id >= 900");
		// This also clears the 3000 placeholder files of
		// textFileLeavesAFileOfTheSameMillisecondAlone.
		for (File file : TEMP.listFiles()) file.delete();
	}

	@Test
	public void excelDownloadHoldsEveryRowUnderCaptionsOrTitlesOnSplitSheets() throws Exception {
		// fetch_all: the page asked for doesn't cut the workbook; sheet_paging 2 splits 3 rows
		harness.run("excel_item_list", "_moon_perpage", "1", "_moon_pagenumber", "1");
		assertEquals("attachment; filename=excel_item_list.xls;", harness.response.getHeader("Content-Disposition"));
		Sheet[] sheets = workbook().getSheets();
		// The first two rows are skipped. With sheet_paging 2, the three items split as apple and
		// banana on the first sheet and cherry on the second, and each sheet repeats the No/Name
		// caption row.
		assertEquals(asList(asList("No", "Name"), asList("1", "apple"), asList("2", "banana")), rows(sheets[0], 2));
		assertEquals(asList(asList("No", "Name"), asList("3", "cherry")), rows(sheets[1], 2));
		// The titled job runs twice in a row, and both runs must give the same two title rows over
		// the same split.
		for (int run = 0; run < 2; run++) {
			harness.run("excel_item_list", "titled", "yes");
			sheets = workbook().getSheets();
			List<List<String>> titles = asList(asList("Sample items", "all rows"), asList("Item", "Item name"));
			assertEquals(asList(titles.get(0), titles.get(1), asList("1", "apple"), asList("2", "banana")), rows(sheets[0], 2));
			assertEquals(asList(titles.get(0), titles.get(1), asList("3", "cherry")), rows(sheets[1], 2));
		}
		// None of these downloads leaves a file behind in temp.
		assertEquals(0, TEMP.list().length);
	}

	@Test
	public void excelDownloadOfATemplateHoldsItsCellsAndTheRowsFromTheStartNote() throws Exception {
		// the shipped template, where template_path finds it
		Files.copy(new File("template/item_sheet.xls").toPath(), new File(TEMP, "item_sheet.xls").toPath());
		harness.run("excel_item_sheet");
		assertEquals("attachment; filename=excel_item_sheet.xls;", harness.response.getHeader("Content-Disposition"));
		// This reads from row 0: the template's title, an empty row (an empty list, since rows
		// stop at their last filled cell), then the caption and data rows one column to the right.
		assertEquals(asList(asList("Item sheet"), asList(), asList("", "No", "Name"), asList("", "1", "apple"), asList("", "2", "banana"),
				asList("", "3", "cherry")), rows(workbook().getSheet(0), 0));
		// Only the template copy is in temp, so the job wrote no other file there.
		assertEquals(asList("item_sheet.xls"), asList(TEMP.list()));
	}

	@Test
	public void excelUploadComesBackAsATextFile() throws Exception {
		// The workbook holds the caption row id,name and two data rows.
		multipart("_moon_service", "excel_upload_text", "excel", "rows.xls", xls());
		harness.run("excel_upload_text");
		// Only 7,fig and 8,grape come out, so the caption row is not written. Each line ends with
		// a comma and the platform line separator, and the body is decoded as MS949.
		String nl = System.lineSeparator();
		assertEquals("7,fig," + nl + "8,grape," + nl, harness.response.getContentAsString(Charset.forName("MS949")));
		assertEquals("attachment; filename=excel_upload_text.txt;", harness.response.getHeader("Content-Disposition"));
		// The text file that the job writes in upload_path is gone once it has been sent.
		assertEquals(0, TEMP.list().length);
	}

	@Test
	public void excelTextAndWorkbookFailuresReachTheCallerBeforeTheDownload() throws Exception {
		// no template in template_path
		try {
			// temp is empty here because removeOwnFiles ran after the earlier tests, so
			// item_sheet.xls is not found.
			harness.run("excel_item_sheet");
			fail("downloaded");
		} catch (SincComponentExecutionException expected) {
		}
		// With no header set, the failure came before any download started.
		assertNull(harness.response.getHeader("Content-Disposition"));
		// no upload_path to write the text file into
		TEMP.delete();
		try {
			multipart("_moon_service", "excel_upload_text", "excel", "rows.xls", xls());
			harness.run("excel_upload_text");
			fail("downloaded");
		} catch (SincComponentExecutionException expected) {
		} finally {
			// temp is restored in finally, because removeOwnFiles calls TEMP.listFiles and would
			// fail on a missing folder.
			TEMP.mkdir();
		}
		assertNull(harness.response.getHeader("Content-Disposition"));
		// not a workbook
		try {
			// Plain text bytes under an .xls name must be rejected when the job reads them as a
			// workbook.
			multipart("_moon_service", "excel_upload_text", "excel", "rows.xls", "id,name".getBytes());
			harness.run("excel_upload_text");
			fail("downloaded");
		} catch (SincComponentExecutionException expected) {
		}
	}

	@Test
	public void textFileLeavesAFileOfTheSameMillisecondAlone() throws Exception {
		// files under the names a text file gets in the coming three seconds
		long now = System.currentTimeMillis();
		// Files named after every millisecond from now to now + 2999 fill temp. The job's own text
		// file must not replace or remove any of them, so exactly these 3000 remain.
		for (int i = 0; i < 3000; i++) Files.write(new File(TEMP, Long.toString(now + i)).toPath(), "other".getBytes());
		multipart("_moon_service", "excel_upload_text", "excel", "rows.xls", xls());
		harness.run("excel_upload_text");
		assertEquals(3000, TEMP.list().length);
	}

	@Test
	public void uploadStoresUnderTheNamingRuleAndDownloadStreamsTheStoredFile() throws Exception {
		// This uploads to file_id 901, with a non-ASCII note field and a file part named
		// report.txt holding the 5 bytes of "hello".
		multipart("_moon_service", "stored_file_upload", "file_id", "901", "note", "\uD55C\uAE00", "upfile", "report.txt",
				"hello".getBytes());
		Map<String, Object> view = harness.run("stored_file_upload");
		assertEquals("\uD55C\uAE00", view.get("note"));
		String name = (String) view.get("upfile_name");
		// The generated name is the original base name, an underscore, 17 digits and the original
		// extension.
		assertTrue(name, name.matches("report_\\d{17}\\.txt"));
		assertEquals(asList("report.txt", "5"), asList(view.get("upfile_oname"), view.get("upfile_size")));
		assertEquals("hello", new String(Files.readAllBytes(new File(TEMP, name).toPath())));
		// The stored_file row records the generated name, not the original one.
		assertEquals(asList(name), ServiceJobsTest.column("select file_name from stored_file where file_id = 901"));

		// the pooled upload component, reused without files, hands on this request's values only
		view = harness.run("stored_file_upload", "file_id", "902");
		// A request with no file part gives no upfile_name, even though the same pooled job stored
		// 901 just before.
		assertEquals(asList("902", null), asList(view.get("file_id"), view.get("upfile_name")));

		harness.run("stored_file_download", "file_id", "901");
		assertEquals("hello", harness.response.getContentAsString());
		assertEquals("attachment; filename=report.txt;", harness.response.getHeader("Content-Disposition"));
		// A download leaves the stored file in place.
		assertTrue(new File(TEMP, name).exists());
		// returned to its pool through passivateObject, which lets go of the chain
		SincComponentPoolingManager pools = SincComponentPoolingManager.getInstance();
		SincComponentInterface download = pools.getObjectInstance("com.telnorio.t3sinc.tsc.filedownload.SincFileDownloadComponent",
				"com.telnorio.t3sinc.tsc.filedownload.SincFileDownloadComponentFactory");
		pools.returnObjectInstance(download);
		// After the return, the component holds no descendant, so a pooled instance keeps no chain
		// from the request it served.
		assertNull(download.getDescendant());
	}

	@Test
	public void uploadedFileIsNamedWithoutTheSendersFolders() throws Exception {
		// The part's filename carries Windows-style folders; only the last segment, report.txt, is
		// kept.
		multipart("_moon_service", "stored_file_upload", "file_id", "909", "upfile", "C:\\Users\\kim\\report.txt", "hello".getBytes());
		Map<String, Object> view = harness.run("stored_file_upload");
		assertEquals("report.txt", view.get("upfile_oname"));
		assertTrue((String) view.get("upfile_name"), ((String) view.get("upfile_name")).startsWith("report_"));
	}

	@Test
	public void namingRuleTakesRequestValuesAsNamesInsideTheUploadFolder() throws Exception {
		File outside = new File("target", "report.txt");
		// Swaps in a rule that puts the request's folder value into the name and keeps the old
		// rule for the finally block.
		String rule = namingRule("{name_body}_{filepath_folder}.{name_ext}");
		try {
			multipart("_moon_service", "stored_file_upload", "file_id", "903", "folder", "5$", "upfile", "report.txt", "hello".getBytes());
			// The value 5$ lands as written between the base name and the extension.
			assertEquals("report_5$.txt", harness.run("stored_file_upload").get("upfile_name"));
			// a value the rule needs is missing, or leads out of upload_path: the upload fails
			multipart("_moon_service", "stored_file_upload", "file_id", "904", "upfile", "report.txt", "hello".getBytes());
			// There is no folder value this time, so {filepath_folder} cannot be filled and the
			// upload must fail.
			try {
				harness.run("stored_file_upload");
				fail("stored");
			} catch (SincComponentExecutionException expected) {
			}
			// With a slash after the folder, the folder value becomes a path segment, and
			// ../target would point out of temp.
			namingRule("{filepath_folder}/{name_body}.{name_ext}");
			multipart("_moon_service", "stored_file_upload", "file_id", "905", "folder", "../target", "upfile", "report.txt", "hello".getBytes());
			try {
				harness.run("stored_file_upload");
				fail("stored");
			} catch (SincComponentExecutionException expected) {
			}
			// target/report.txt would exist if the second upload had been stored outside temp.
			assertFalse(outside.exists());
		} finally {
			// Puts the previous rule back, because the loaded CommonConfiguration instance stays
			// in use by later tests.
			namingRule(rule);
			outside.delete();
		}
	}

	@Test
	public void oversizedUploadFailsTheRequest() throws Exception {
		// 10241 * 1024 is 10,486,784 bytes, one KiB over 10 MiB, and the request is expected to be
		// refused as too large.
		multipart("_moon_service", "stored_file_upload", "file_id", "906", "upfile", "big.bin", new byte[10241 * 1024]);
		try {
			harness.run("stored_file_upload");
			fail("stored");
		} catch (T3SincException expected) {
			// The upload library's size exception must be the cause of the exception the run
			// throws.
			assertTrue(String.valueOf(expected.getCause()), expected.getCause() instanceof FileUploadBase.SizeLimitExceededException);
		}
	}

	@Test
	public void downloadSendsNoFileOutsideTheUploadAndTemplateFoldersAndNoneThatIsGone() throws Exception {
		// a request without files stores the location it names
		File outside = new File("target", "outside.txt");
		Files.write(outside.toPath(), "secret".getBytes());
		// With no multipart body, the upload job stores the given path and names as row 907. The
		// path temp/../target leads out of temp into target.
		harness.run("stored_file_upload", "file_id", "907", "upfile_path", "temp/../target", "upfile_name", "outside.txt", "upfile_oname", "x");
		try {
			harness.run("stored_file_download", "file_id", "907");
			fail("sent");
		} catch (SincComponentExecutionException expected) {
			// Nothing was written to the response before the refusal.
			assertEquals("", harness.response.getContentAsString());
		} finally {
			outside.delete();
		}
		// Row 908 names a file in temp that was never written.
		harness.run("stored_file_upload", "file_id", "908", "upfile_path", "temp", "upfile_name", "gone.txt", "upfile_oname", "gone.txt");
		try {
			harness.run("stored_file_download", "file_id", "908");
			fail("sent");
		} catch (SincComponentExecutionException expected) {
		}
	}

	@Test
	public void menusComeFromTheConfigurationAndTheUsersMenuQuery() throws Exception {
		// The menus below are the ones expected for this session's user, admin.
		harness.session.setAttribute("_user_id", "admin");
		Map<String, Object> menu = harness.run("user_menu");
		String tree = (String) menu.get("_moon_menus");
		assertTrue(tree, tree.contains("new WebFXTreeItem('Files', null, tree);"));
		assertTrue(tree, tree.contains("new WebFXTreeItem('Items as Excel', 'service.do?_moon_service=excel_item_list', a1, null, null);"));
		assertTrue(tree, tree.contains("new WebFXTreeItem('Sample items', 'service.do?_moon_service=sample', a0, null, null);"));
		// The Stored file entry does not appear in this user's tree.
		assertTrue(tree, !tree.contains("Stored file"));
		String favorite = "new WebFXTreeItem1('Items as Excel', 'service.do?_moon_service=excel_item_list', tree1";
		assertTrue((String) menu.get("_moon_favorites"), ((String) menu.get("_moon_favorites")).contains(favorite));

		// The script and XML forms of the menu job must show the same favorite and menus as the
		// tree.
		assertTrue(((String) harness.run("user_menu_script").get("_moon_favorites")).contains(favorite));
		String xml = (String) harness.run("user_menu_xml").get("_moon_menus");
		assertTrue(xml, xml.contains("<menu name=\"Files\"") && xml.contains("job=\"excel_item_list\"") && !xml.contains("Stored file"));
	}

	private Workbook workbook() throws Exception {
		// Parses the last run's response body as an xls workbook.
		return Workbook.getWorkbook(new ByteArrayInputStream(harness.response.getContentAsByteArray()));
	}

	/** A workbook of one sheet: a caption row and two rows. */
	private static byte[] xls() throws Exception {
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		// The workbook is written into memory, and write then close must both run before the bytes
		// are complete.
		WritableWorkbook workbook = Workbook.createWorkbook(xls);
		WritableSheet sheet = workbook.createSheet("in", 0);
		String[][] cells = { { "id", "name" }, { "7", "fig" }, { "8", "grape" } };
		for (int r = 0; r < cells.length; r++)
			for (int c = 0; c < 2; c++) sheet.addCell(new Label(c, r, cells[r][c]));
		workbook.write();
		workbook.close();
		return xls.toByteArray();
	}

	/** Sets the upload naming rule of the loaded t3sinc_configuration.xml; returns the rule it had. */
	private static String namingRule(String rule) throws Exception {
		// The context is installed before CommonConfiguration.getInstance, so that the instance
		// reaches the shipped files under src/main/webapp.
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		// The rule is changed inside the private JXPath tree held in memory, so the configuration
		// file on disk stays as it is.
		Field context = CommonConfiguration.class.getDeclaredField("commonContext");
		context.setAccessible(true);
		JXPathContext jxpath = (JXPathContext) context.get(CommonConfiguration.getInstance());
		String old = (String) jxpath.getValue("t3sinc_configuration/fileupload/naming_rule");
		jxpath.setValue("t3sinc_configuration/fileupload/naming_rule", rule);
		return old;
	}

	/** The cell texts from row {@code from} on, each row up to its last filled cell. */
	private static List<List<String>> rows(Sheet sheet, int from) {
		List<List<String>> rows = new ArrayList<>();
		for (int r = from; r < sheet.getRows(); r++) {
			List<String> row = new ArrayList<>();
			for (jxl.Cell cell : sheet.getRow(r)) row.add(cell.getContents());
			rows.add(row);
		}
		return rows;
	}

	/** A multipart body: name and text value, or name, file name and bytes; text is MS949. */
	private void multipart(Object... parts) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i += 2) {
			// A part is a file when the element two ahead is a byte array, and it then takes three
			// elements. For example, "upfile", "report.txt" and the bytes of "hello" give one file
			// part.
			boolean file = i + 2 < parts.length && parts[i + 2] instanceof byte[];
			String head = "--XyZ\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\""
					+ (file ? "; filename=\"" + parts[i + 1] + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n";
			body.write(head.getBytes("MS949"));
			// Field text is encoded as MS949 to match the character encoding the harness sets on
			// the request.
			body.write(file ? (byte[]) parts[i + 2] : ((String) parts[i + 1]).getBytes("MS949"));
			body.write("\r\n".getBytes());
			// The extra step skips the bytes element; with the loop's += 2, i moves to the next
			// part name.
			if (file) i++;
		}
		body.write("--XyZ--\r\n".getBytes());
		// The harness clears both fields after its next run, so a later run without a multipart
		// call sends no body.
		harness.contentType = "multipart/form-data; boundary=XyZ";
		harness.body = body.toByteArray();
	}
}
