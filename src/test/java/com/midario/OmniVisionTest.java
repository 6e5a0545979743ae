/*
 * Runs the plug-in end to end: each test feeds org.bukkit.Server a script of lines through a
 * BufferedReader, captures everything printed into a byte stream, and checks the messages and the
 * YAML files left in plugins/OmniVision. The files on disk are the only state carried between two
 * run calls in one test, so a second run sees what the first wrote. clean empties the folder
 * before each test so no test sees another's files.
 */
package com.midario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job fed to the stand-in server as lines, the way the README's start command reads them.
 */
public class OmniVisionTest {
	/**
	 * A path relative to the working directory; run and the read and write helpers all use the
	 * same files.
	 */
	private static final File FOLDER = new File("plugins/OmniVision");

	@Before
	public void clean() {
		// mkdirs comes first because listFiles returns null for a missing directory, and the loop
		// would then throw.
		FOLDER.mkdirs();
		for (File file : FOLDER.listFiles()) {
			file.delete();
		}
	}

	/** Runs the server on the lines and returns what it printed; an "edit LIMITS" line rewrites config.yml. */
	private static String run(String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The lines are joined with newlines and split again by the reader, so one argument may
		// hold several lines, as chest() and the paging test build them.
		new Server(new PrintStream(out, true)).run(new BufferedReader(new StringReader(String.join("\n", lines))) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				// An edit line rewrites config.yml at that point of the script and reaches the
				// server as an empty line, which it skips; e.g. "edit '46:5'" writes "limits:
				// ['46:5']".
				if (line != null && line.startsWith("edit ")) {
					write("config.yml", "limits: [" + line.substring(5) + "]");
					return "";
				}
				return line;
			}
		});
		return out.toString();
	}

	private static void write(String name, String text) throws IOException {
		Files.writeString(new File(FOLDER, name).toPath(), text);
	}

	private static String read(String name) throws IOException {
		return Files.readString(new File(FOLDER, name).toPath());
	}

	/** A chest at "WORLD X Y Z" holding the stacks, each "MATERIAL N". */
	private static String chest(String at, String... stacks) {
		// chest("w 0 64 0", "DIAMOND 20") gives "set w 0 64 0 CHEST" and then "put w 0 64 0
		// DIAMOND 20" on the next line; with no stacks it only places an empty chest, used as the
		// second half of a double chest.
		String lines = "set " + at + " CHEST";
		for (String stack : stacks) {
			lines += "\nput " + at + " " + stack;
		}
		return lines;
	}

	@Test
	public void enableWritesDefaultsAndSkipsInvalidLimitsAndWorlds() throws IOException {
		String out = run("join op1 op", "op1 /ov version", "op1 /ov help");
		assertTrue(out.contains("op1: Plugin Version: 1.0\nop1: ====="));
		assertTrue(out.contains("op1: Search all server chests: /ov sc [page#]"));
		// The first run finds no config.yml, so the saved defaults include the 264:32 diamond
		// limit.
		assertTrue(read("config.yml").contains("'264:32'"));

		// abc is not a number and 999 is no Material ID, so both are reported and skipped; 46 is
		// TNT, limited at 2.
		write("config.yml", "limits: ['abc:1', '999:1', '46:2']");
		write("chests.yml", "chests: ['nowhere,1,2,3']");
		// No line ever sets a block in "nowhere", so that world does not exist.
		out = run("join op1 op", chest("w 0 64 0", "TNT 2"), "op1 click w 0 64 0");
		assertTrue(out.contains("Invalid ID when loading limits: abc:1"));
		assertTrue(out.contains("Invalid ID when loading limits: 999:1"));
		assertTrue(out.contains("console: [OmniVision] Invalid world while loading chests: nowhere"));
		assertTrue(out.contains("op1: [OmniVision] Chest#0 is infringing: TNTx2"));
	}

	@Test
	public void reloadSavesAndLoadsChestsInDottedWorlds() throws IOException {
		// The dot in world.nether is expected to be saved as world(dot)nether and read back after
		// reload. The second click on it must not add an entry, and the w chest turned to stone is
		// dropped on reload, so ID 1 is invalid.
		String out = run("join op1 op", chest("world.nether 0 64 0", "DIAMOND 1"), chest("w 5 64 5", "DIAMOND 1"),
				"op1 click world.nether 0 64 0", "op1 click w 5 64 5", "op1 click world.nether 0 64 0",
				"set w 5 64 5 STONE", "reload", "op1 /ov locate 0", "op1 /ov locate 1");
		assertFalse(out.contains("Invalid world"));
		assertTrue(out.contains("op1: [OmniVision] Chest#0: world(dot)nether,0,64,0"));
		assertTrue(out.contains("op1: [OmniVision] Please enter a valid chest ID#"));
		assertTrue(read("chests.yml").contains("- world(dot)nether,0,64,0\n"));
	}

	@Test
	public void openingChestsAlertsOpsLogsAndUntracksTheOtherHalf() throws IOException {
		// The empty chest at z 1 sits south of the one at z 0, so bob's click opens a double chest
		// of 20 + 20 = 40 diamonds, over 32. The lone diamond at x 5 alerts nobody. Rebuilding x 5
		// empty beside a new chest at x 4 joins them into one double chest, and clicking x 4 is
		// expected to drop Chest#1 (x 5).
		String out = run("join op1 op", "join bob", chest("w 0 64 0", "DIAMOND 20", "DIAMOND 20"), chest("w 0 64 1"),
				"bob click w 0 64 1", "op1 /ov open 0", chest("w 5 64 0", "DIAMOND 1"), "op1 click w 5 64 0", "op1 /ov locate 1",
				chest("w 5 64 0"), chest("w 4 64 0"), "op1 click w 4 64 0", "op1 /ov locate 1",
				"bob /ov version", "bob /scan", "op1 /ov players", "op1 inv");
		assertTrue(out.contains("op1: [OmniVision] Chest#0 is infringing: DIAMONDx40 \n"));
		assertTrue(out.contains("op1 sees: DIAMONDx20, DIAMONDx20"));
		// Splitting with -1 gives one more piece than matches, so 1 means exactly two: the chest
		// alert and the log line in op1's book.
		assertEquals(1, out.split("is infringing", -1).length - 2);
		assertTrue(out.contains("op1: [OmniVision] Chest#1: w,5,64,0\n"));
		assertTrue(out.contains("op1: [OmniVision] Please enter a valid chest ID#"));
		// Non-ops get no reply to /ov or /scan.
		assertFalse(out.contains("bob:"));
		assertTrue(read("players.yml").contains("[2-5] bob is infringing: DIAMONDx40"));
		assertTrue(out.contains("op1 has: WRITTEN_BOOKx1 \"LogBook\" pages [[2-5] bob is infringing: DIAMONDx40  / ]"));
	}

	@Test
	public void closingAnInventoryChecksNonOpsOnly() throws IOException {
		// bob's two 20-diamond stacks add up to 40, over 32; op1's 64 diamonds are ignored because
		// op1 is an op.
		String out = run("join op1 op", "join bob", "give bob DIAMOND 20", "give bob DIAMOND 20", "give bob TNT 3",
				"give op1 DIAMOND 64", "bob close", "op1 close");
		assertTrue(out.contains("op1: [OmniVision] bob is infringing: DIAMONDx40 \n"));
		// Exactly one match: bob's alert sent to op1.
		assertEquals(1, out.split("is infringing", -1).length - 1);
		assertTrue(read("players.yml").contains("bob is infringing: DIAMONDx40"));
	}

	@Test
	public void breakingAChestUntracksIt() throws IOException {
		// The chest rebuilt at the broken spot is no longer tracked, so the scan finds nothing.
		String out = run("join op1 op", chest("w 0 64 0", "DIAMOND 40"), "op1 click w 0 64 0", "op1 break w 0 64 0",
				"set w 0 64 0 CHEST", "op1 /scan");
		assertTrue(out.contains("op1: No results"));
	}

	@Test
	public void scanDropsStaleChestsAndPages() throws IOException {
		// Ten chests at x 0, 2, ..., 18 hold 32 to 41 diamonds; the gap of 2 keeps any two from
		// forming a double chest.
		String[] lines = new String[24];
		lines[0] = "join op1 op";
		// Before any scan there are no pages.
		lines[1] = "op1 /ov page 1";
		for (int x = 0; x < 10; x++) {
			lines[2 + 2 * x] = chest("w " + 2 * x + " 64 0", "DIAMOND " + (32 + x));
			lines[3 + 2 * x] = "op1 click w " + 2 * x + " 64 0";
		}
		// Turning the first chest to stone makes /ov sc drop it and renumber the other nine from
		// 0: page 1 holds #0 to #7 (33 to 40 diamonds), page 2 holds #8 (41), and page 3 is past
		// the end.
		lines[22] = "set w 0 64 0 STONE\nop1 /ov sc\nop1 /ov page 2";
		lines[23] = "op1 /ov page 3\nop1 /ov locate 8";
		String out = run(lines);
		assertTrue(out.contains("op1: [OmniVision] No pages available\nop1: /ov"));
		assertTrue(out.contains("op1: ==Results (1/2)==\nop1: Chest #0: DIAMONDx33 \n"));
		assertTrue(out.contains("op1: Chest #7: DIAMONDx40 \nop1: ==Results (2/2)==\nop1: Chest #8: DIAMONDx41 \n"
				+ "op1: ==Results (3/2)==\nop1: No results"));
		// #8 is the last chest, at x 18.
		assertTrue(out.contains("op1: [OmniVision] Chest#8: w,18,64,0"));
	}

	@Test
	public void tpAndOpenFindTheChest() throws IOException {
		// With stone north (z -1) and east (x 1), tp lands on the free south side at z 1; once
		// south and west are blocked too, all four sides are stone and tp reports the chest
		// hidden.
		String out = run("join op1 op", chest("w 0 64 0", "DIAMOND 32"), "op1 click w 0 64 0", "set w 0 64 -1 STONE",
				"set w 1 64 0 STONE", "op1 /ov tp 0", "op1 /ov open 0", "console /ov open 0", "op1 /ov tp x", "op1 /ov tp 5",
				"set w 0 64 1 STONE", "set w -1 64 0 STONE", "op1 /ov tp 0", "set w 0 64 0 STONE", "op1 /ov open 0");
		assertTrue(out.contains("op1 stands at w,0,64,1\nop1: [OmniVision] Teleported to Chest#0"));
		assertTrue(out.contains("op1 sees: DIAMONDx32"));
		assertTrue(out.contains("console: [OmniVision] Only players can open chests!"));
		assertTrue(out.contains("op1: [OmniVision] Please enter a valid chest ID#\nop1: [OmniVision] Please enter a valid chest ID#"));
		assertTrue(out.contains("op1: [OmniVision] Chest is hidden in a wall or the ground"));
		// Three matches: tp x, tp 5, and open 0 after the chest has turned to stone.
		assertEquals(4, out.split("valid chest ID#", -1).length);
	}

	@Test
	public void reloadReadsLimitsFromDisk() throws IOException {
		// The TNT limit of 5 takes effect only after /ov reload; the second click then alerts for
		// exactly 5 TNT, so reaching the limit counts.
		String out = run("join op1 op", chest("w 0 64 0", "TNT 5"), "op1 click w 0 64 0", "edit '46:5'",
				"op1 /ov reload", "op1 click w 0 64 0");
		assertTrue(out.contains("op1: Config Reloaded"));
		assertTrue(out.contains("op1: [OmniVision] Chest#0 is infringing: TNTx5"));
	}
}
