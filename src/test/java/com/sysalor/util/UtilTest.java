package com.sysalor.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.log.LogConfig;
import com.sysalor.log.Logger;
import com.sysalor.text.IntTokenizer;

public class UtilTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		BehindLicense.begin();
	}

	/** Runs the task with System.out and System.err captured into out and err. */
	private void captured(Runnable task) {
		PrintStream oldOut = System.out, oldErr = System.err;
		// Autoflush sends every println straight into the buffers.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			task.run();
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
	}

	@Test
	public void loggerWritesByLevelToConsoleAndFileWithTimeStamps() throws Exception {
		final File file = File.createTempFile("logger", ".log");
		file.deleteOnExit();
		captured(new Runnable() {
			public void run() {
				LogConfig.setFileName(file.getPath());
				// The stamped level sends "hello" to both the console and the file; the two calls
				// after it each reach a single target with no stamp.
				Logger.setLevel(Logger.CONSOLE_AND_FILE_TIMESTAMPED);
				Logger.logMessage("hello");
				Logger.logThrowableAtLevel(new IllegalStateException("boom"), Logger.FILE);
				Logger.logMessageAtLevel("plain", Logger.CONSOLE);
				Logger.setLevel(Logger.OFF);
				// At OFF this message is dropped, which keeps the console at 2 lines.
				Logger.logMessage("silent");
				// The level is static, so it is set away from OFF before the file is closed.
				Logger.setLevel(Logger.CONSOLE);
				Logger.close();
			}
		});
		// This matches the Date.toString layout (day, month, day of month, time, zone, year)
		// followed by a colon.
		String stamp = "\\w{3} \\w{3} \\d{2} \\d{2}:\\d{2}:\\d{2} .+ \\d{4}:";
		// The split accepts both LF and CRLF line ends.
		String[] console = out.toString().split("\\r?\\n");
		assertEquals(2, console.length);
		assertTrue(console[0], console[0].matches(stamp + "hello"));
		assertEquals("plain", console[1]);
		List lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		assertTrue(((String) lines.get(0)).matches(stamp + "hello"));
		assertEquals("java.lang.IllegalStateException: boom", lines.get(1));
	}

	/** Delimiters given out of byte order: the lookup tables must still find each one. */
	@Test
	public void tokenizersSplitCountAndReadInts() {
		CountingTokenizer counting = new CountingTokenizer("12;; 7,x", ";, ");
		// The empty gap between ";;" is skipped, which leaves 12, 7 and x.
		assertEquals(3, counting.countTokens());
		assertEquals(12, counting.nextInt());
		assertEquals(7, counting.nextInt());
		// The token x has no number and reads as -1.
		assertEquals("no number reads as -1", -1, counting.nextInt());
		assertFalse(counting.hasMoreTokens());

		IntTokenizer ints = new IntTokenizer("5|x;9", ";|");
		assertEquals(3, ints.countTokens());
		assertEquals(5, ints.nextInt());
		assertEquals(-1, ints.nextInt());
		assertEquals(9, ints.nextInt());
		assertFalse(ints.hasMoreTokens());

		// U+0120 shares its low byte with the space delimiter but is no delimiter
		CountingTokenizer wide = new CountingTokenizer("a\u0120b c", " ");
		assertEquals(2, wide.countTokens());
		assertEquals("a\u0120b", wide.nextToken());
		// With true, each delimiter comes back as a token, giving three tokens with " " between
		// the two words.
		IntTokenizer wideInts = new IntTokenizer("a\u0120b c", " ", true);
		assertEquals(3, wideInts.countTokens());
		assertEquals("a\u0120b", wideInts.nextToken());
		assertEquals(" ", wideInts.nextToken());
		// delimiters that repeat a char, or its low byte, are each still one delimiter
		assertEquals(2, new CountingTokenizer("1;2", ";;").countTokens());
		// The delimiters space and U+0120 share a low byte, and each must still split, giving 1, 2
		// and 3.
		assertEquals(3, new IntTokenizer("1 2\u01203", " \u0120").countTokens());
	}

	/** "team" after "test" splits the edge "test" into "te" with children "am" and "st". */
	@Test
	public void trieSplitsSharedPrefixAndMatchesKeys() {
		TrieNode root = new TrieNode(null, new byte[0]);
		// The last argument is the id that hasValue checks. Every node on the key's path records
		// it, so te has 0 and 1, while st has only 0.
		root.insert("test".getBytes(), 0, 0);
		root.insert("team".getBytes(), 0, 1);
		root.insert("a".getBytes(), 0, 2);

		// Children are kept in byte order, so "a" comes before "te".
		assertEquals("a", root.getChild(0).getLabel());
		TrieNode te = root.getChild(1);
		assertEquals("te", te.getLabel());
		assertTrue(te.hasValue(0) && te.hasValue(1));
		ChildMap.Cursor children = te.getChildren();
		assertEquals("am", children.next().getLabel());
		TrieNode st = children.next();
		assertEquals("st", st.getLabel());
		assertFalse(children.hasNext());
		assertTrue(st.hasValue(0) && !st.hasValue(1));
		// The four nodes below root are a, te, am and st.
		assertEquals(4, root.countAll());

		TrieNode team = root.matchChild("team".getBytes(), 0);
		assertEquals("team", team.fullKey());
		assertSame(te, root.matchChild("te".getBytes(), 0));
		// After "te", no child starts with "x".
		assertNull(root.matchChild("tex".getBytes(), 0));
	}

	/** Both launchers start "netscape" from PATH (stubs/netscape); a failed start is printed. */
	@Test
	public void browserLaunchersStartTheStandIn() {
		emptyBrowserLog();
		captured(new Runnable() {
			public void run() {
				// The space in the URL reaches the log unchanged.
				BrowserLauncher.openUrl("http://localhost/a b");
				com.sysalor.text.BrowserLauncher.browse("http://localhost/c");
			}
		});
		// No printed output means that neither start failed.
		assertEquals("", err.toString() + out.toString());
		String log = browserLog();
		assertTrue(log, log.indexOf("openURL(http://localhost/a b)") >= 0);
		assertTrue(log, log.indexOf("openURL(http://localhost/c)") >= 0);
	}

	/** Empties the file NETSCAPE_LOG names, so only what the stand-in is given next shows in it. */
	public static void emptyBrowserLog() {
		try {
			// Writing no bytes truncates the file; an unset variable fails here as a
			// RuntimeException.
			Files.write(new File(System.getenv("NETSCAPE_LOG")).toPath(), new byte[0]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** What the browser stand-in was given since the log was last emptied (the file NETSCAPE_LOG names). */
	public static String browserLog() {
		try {
			return new String(Files.readAllBytes(new File(System.getenv("NETSCAPE_LOG")).toPath()));
		} catch (Exception e) {
			// The exception text is returned so that the assert message shows why the read failed.
			return e.toString();
		}
	}
}
