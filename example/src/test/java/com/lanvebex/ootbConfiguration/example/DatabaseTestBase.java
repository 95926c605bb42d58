package com.lanvebex.ootbConfiguration.example;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import matrix.db.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Writes a small stand-in database for each test and reads back what the calls stored in it. */
public abstract class DatabaseTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File file;
	protected Context context;

	@Before
	public void createFile() throws Exception {
		file = folder.newFile("test.db");
	}

	/** Writes the entries and connects a Context to them. */
	protected Context database(String... entries) throws Exception {
		Files.write(file.toPath(), Arrays.asList(entries));
		context = new Context(file.getPath());
		return context;
	}

	/** The entry as the data file now holds it. */
	protected String stored(String key) throws Exception {
		return new Context(file.getPath()).get(key);
	}

	/** Puts a folder where the data file was, so that the Context's next write fails. */
	protected void failWrites() throws Exception {
		Files.delete(file.toPath());
		Files.createDirectory(file.toPath());
	}

	protected static OtbParameterArgs args(String... constants) {
		OtbParameterArgs args = new OtbParameterArgs();
		for (int i = 0; i < constants.length; i += 2) {
			args.setConstant(constants[i], constants[i + 1]);
		}
		return args;
	}

	/** The constants, with the argument "Argument" in the given check box state. */
	protected static OtbParameterArgs checkBox(boolean checked, String... constants) {
		OtbParameterArgs args = args(constants);
		args.setChecked("Argument", checked);
		return args;
	}
}
