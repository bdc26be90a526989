package net.mcreator.cfcmds;

import host.MixinHost;

import java.nio.file.Path;
import java.util.function.Function;

import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets a fresh world on the stand-in server, with the mixins applied, and types console
 * lines as a user would. The WCS handler keeps per-player state for the whole JVM, so each test
 * names its own players.
 */
abstract class ConsoleTest {
	@TempDir
	Path world;
	private Function<String, String> console;

	/** Types the lines and returns what the last one printed. */
	String type(String... lines) throws Exception {
		if (console == null)
			console = MixinHost.open(world);
		String printed = "";
		for (String line : lines)
			printed = console.apply(line);
		return printed;
	}

	/** Stops the server, saving the world, and starts a new one on the same folder. */
	void restart() throws Exception {
		type("stop");
		console = MixinHost.open(world);
	}

	/** The player casts each ability in turn, five ticks apart so that no cast is debounced. */
	void cast(String player, int... abilities) throws Exception {
		for (int ability : abilities)
			type("set " + player + " AbilityToCast " + ability, "tick 5");
	}
}
