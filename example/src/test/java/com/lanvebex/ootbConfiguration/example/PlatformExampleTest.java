/*
 * Runs the command-line example end to end on a temporary copy of the sample database and compares
 * what it prints. All calls within the test share that one copy, so the effect of a deploy is
 * visible to the init that follows.
 */
package com.lanvebex.ootbConfiguration.example;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each verb of the example on a copy of the sample database. */
public class PlatformExampleTest {

	private static final String P = "com.lanvebex.ootbConfiguration.";
	/**
	 * Class and constants for the delete-with-author workspace parameter; with() puts the verb in
	 * front and any extra options behind.
	 */
	private static final String[] DELETE_WITH_AUTHOR = { P + "ewsparameters.impl.EWSParameterCommon",
			"-c", "className=" + P + "ewsparameters.impl.EWSParameterDeleteWithAuthor",
			"-c", "valueChecked=EnableDeleteWorkspaceWithAuthor", "-c", "valueUnchecked=DisableDeleteWorkspaceWithAuthor" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... args) throws Exception {
		File database = new File(folder.getRoot(), "sample.db");
		// The sample is copied only on the first run, from the working directory, so later runs in
		// the same test see earlier writes.
		if (!database.exists()) {
			Files.copy(new File("sample.db").toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		String[] all = new String[args.length + 1];
		all[0] = database.getPath();
		System.arraycopy(args, 0, all, 1, args.length);
		// System.out is replaced by a buffer and restored in finally, even when main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			PlatformExample.main(all);
		} finally {
			System.setOut(out);
		}
		// Line separators are normalised to "\n" so the expected strings hold on any platform.
		return printed.toString().replace(System.lineSeparator(), "\n");
	}

	private static String[] with(String[] head, String... tail) {
		String[] all = new String[head.length + tail.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(tail, 0, all, head.length, tail.length);
		return all;
	}

	@Test
	public void eachVerbPrintsWhatTheCallComputed() throws Exception {
		// The first init shows the sample's unchecked state, and the deploy below stores checked.
		// Only -x sets the argument, so its value prints as null.
		assertEquals("return code 0\nArgument=null checked=false\n", run(with(new String[] { "init" }, DELETE_WITH_AUTHOR)));
		assertEquals("return code 0\nArgument=null checked=true\n",
				run(with(with(new String[] { "deploy" }, DELETE_WITH_AUTHOR), "-x", "Argument=true")));
		assertEquals("return code 0\nArgument=null checked=true\n", run(with(new String[] { "init" }, DELETE_WITH_AUTHOR)));
		// The naming expression in the sample gives Assembly the prefix ASM and the suffix A.
		assertEquals("return code 0\nPrefixArg=ASM checked=false\nSuffixArg=A checked=false\n",
				run("init", P + "deployment.impl.ObjectAutonamingFormat", "-c", "type=Assembly", "-c", "appType=VPM"));
		assertEquals("NamingTypePrefix=ASM\nSiteAffix=XY\nNamingTypeSuffix=A\nSeparator=-\nAbbreviatedBaseTypeName=Assembly\nreturned true\n",
				run("eval", P + "deployment.impl.kwe.KweParamServerNaming", "RetrieveNamingParametersWithSeparator", "Assembly"));
		// The transition control on object 1001 prints its integer result.
		assertEquals("1\n", run("check", P + "specparameters.impl.SpecTemplateObsoleteCheck", "1001"));
		assertEquals("-\n", run("get", P + "deployment.impl.OneClickObjectSeparator", "OneClickParameter_NamingSeparator"));
	}
}
