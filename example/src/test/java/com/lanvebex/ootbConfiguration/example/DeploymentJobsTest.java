/*
 * Calls each deployment job against a small database file and asserts both its return code and the
 * entries stored afterwards. Each test writes fresh entries with database(...) and reads results
 * back with stored(...). A test can therefore swap databases midway to try missing entries, or
 * make the file unwritable with failWrites. Return code 0 marks success; the tests expect -1, 2 or
 * 10 in the cases each one sets up.
 */
package com.lanvebex.ootbConfiguration.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.ootbConfiguration.deployment.impl.ConfiguredTriggerImpl;
import com.lanvebex.ootbConfiguration.deployment.impl.ObjectAutonamingFormat;
import com.lanvebex.ootbConfiguration.deployment.impl.OneClickObjectSeparator;
import com.lanvebex.ootbConfiguration.deployment.impl.ParameterizationCommand;
import com.lanvebex.ootbConfiguration.deployment.impl.ParameterizationExpressionImpl;
import com.lanvebex.ootbConfiguration.deployment.impl.kwe.KweParamServerNaming;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The jobs of deployment, each called as the platform calls it. */
public class DeploymentJobsTest extends DatabaseTestBase {

	/**
	 * Key prefix for the object generator entries of type_Part revision 1. Tests append the
	 * attribute ending, such as "Prefix]".
	 */
	private static final String GENERATOR = "bus|eService Object Generator|type_Part|1|attribute[eService Name ";
	/**
	 * Key prefix for trigger entries; tests append name, revision and field, for example TRIGGER +
	 * "CheckA|1|current".
	 */
	private static final String TRIGGER = "bus|eService Trigger Program Parameters|";

	private final ObjectAutonamingFormat naming = new ObjectAutonamingFormat();

	/**
	 * Sets the two arguments the naming job reads on deploy.
	 */
	private static OtbParameterArgs withPrefixAndSuffix(OtbParameterArgs args, String prefix, String suffix) {
		args.setArgument("PrefixArg", prefix);
		args.setArgument("SuffixArg", suffix);
		return args;
	}

	@Test
	public void namingForVpmUpdatesOrAppendsTheTypeEntryAndInitReadsIt() throws Exception {
		database("expression|VPLMRACENamingXParam=Part:PRT:;Drawing:DRW:D");
		// Deploying a type already in the expression replaces its prefix and suffix in place:
		// "Part:PRT:" becomes "Part:PA:P".
		assertEquals(0, naming.deployParameter(context, withPrefixAndSuffix(args("type", "Part", "appType", "VPM"), "PA", "P")));
		// A type not yet in the expression is appended at the end, here ";Gear:GR:" with an empty
		// suffix.
		assertEquals(0, naming.deployParameter(context, withPrefixAndSuffix(args("type", "Gear", "appType", "VPM"), "GR", "")));
		assertEquals("Part:PA:P;Drawing:DRW:D;Gear:GR:", stored("expression|VPLMRACENamingXParam"));

		// Lower-case "part" and "vpm" still find the Part entry, so init matches type and
		// application type regardless of case.
		OtbParameterArgs shown = args("type", "part", "appType", "vpm");
		assertEquals(0, naming.initParameter(context, shown));
		assertEquals("PA", shown.getArgument("PrefixArg"));
		assertEquals("P", shown.getArgument("SuffixArg"));
		// A type missing from the expression gives 10 rather than -1.
		assertEquals(10, naming.initParameter(context, args("type", "Bolt", "appType", "VPM")));

		// This database has no naming expression, so both init and deploy fail with -1.
		database("siteaffix=XY");
		assertEquals(-1, naming.initParameter(context, args("type", "Part", "appType", "VPM")));
		assertEquals(-1, naming.deployParameter(context, withPrefixAndSuffix(args("type", "Part", "appType", "VPM"), "PA", "P")));

		database("expression|VPLMRACENamingXParam=Part:PRT:");
		// The expression is still readable but the write fails, so deploy reports -1.
		failWrites();
		assertEquals(-1, naming.deployParameter(context, withPrefixAndSuffix(args("type", "Part", "appType", "VPM"), "PA", "P")));
	}

	@Test
	public void namingForCbpStoresTheAffixedPrefixAndSuffixInTheObjectGenerator() throws Exception {
		// The separator "-" and the site affix "XY" come from the database and wrap the user's
		// prefix and suffix.
		database("siteaffix=XY", "expression|OneClickParamNamingSeparator=-", GENERATOR + "Prefix]=", GENERATOR + "Suffix]=");
		String[] generator = { "type", "Part", "appType", "CBP", "sogName", "type_Part", "sogRevision", "1" };
		assertEquals(0, naming.deployParameter(context, withPrefixAndSuffix(args(generator), "AB", "S")));
		// The stored prefix is prefix, separator, affix and separator: "AB" + "-" + "XY" + "-".
		// The suffix is separator then suffix: "-" + "S".
		assertEquals("AB-XY-", stored(GENERATOR + "Prefix]"));
		assertEquals("-S", stored(GENERATOR + "Suffix]"));

		OtbParameterArgs shown = args(generator);
		// Init strips the stored affixes back to the bare "AB" and "S", yet returns 10 for this
		// application type.
		assertEquals(10, naming.initParameter(context, shown));
		assertEquals("AB", shown.getArgument("PrefixArg"));
		assertEquals("S", shown.getArgument("SuffixArg"));

		// Names a generator revision with no entries, so both init and deploy fail.
		String[] missing = { "type", "Part", "appType", "CBP", "sogName", "type_Bolt", "sogRevision", "1" };
		assertEquals(-1, naming.initParameter(context, args(missing)));
		assertEquals(-1, naming.deployParameter(context, withPrefixAndSuffix(args(missing), "AB", "S")));
	}

	@Test
	public void retrieveNamingParametersFromTheExpressionOrTheDictionary() throws Exception {
		database("expression|VPLMRACENamingXParam=Part:PRT:P", "expression|OneClickParamNamingSeparator=_", "siteaffix=XY",
				"dictionary|class|Part|package=PartModel", "dictionary|class|Part|IPML.Abbreviation=PT",
				"dictionary|relation|Link|package=LinkModel", "dictionary|relation|Link|IPML.Abbreviation=LK");
		// The result order is prefix, site affix, suffix, separator and package-qualified type
		// name. Part takes PRT and P from the expression.
		assertArrayEquals(new String[] { "PRT", "XY", "P", "_", "PartModel/Part" }, naming.RetrieveNamingParameters(context, "Part"));
		// Link is absent from the expression. Its prefix falls back to the dictionary abbreviation
		// LK, and its suffix is empty.
		assertArrayEquals(new String[] { "LK", "XY", "", "_", "LinkModel/Link" }, naming.RetrieveNamingParameters(context, "Link"));

		// No affix, no separator expression and a type known nowhere.
		database("expression|VPLMRACENamingXParam=");
		// The defaults are empty prefix, affix and suffix, the separator "-", and the bare type
		// name when no package is known.
		assertArrayEquals(new String[] { "", "", "", "-", "Bolt" }, naming.RetrieveNamingParameters(context, "Bolt"));
		database();
		// With no naming expression at all, the method returns null.
		assertNull(naming.RetrieveNamingParameters(context, "Part"));
	}

	@Test
	public void namingKnowledgeFunctionFillsItsOutArguments() throws Exception {
		database("expression|VPLMRACENamingXParam=Part:PRT:P", "expression|OneClickParamNamingSeparator=-", "siteaffix=XY",
				"dictionary|class|Part|package=PartModel");
		// Adding the library registers its function, so the dictionary can evaluate it by name.
		new KweParamServerNaming().add(context);
		Map<String, String> out = new LinkedHashMap<>();
		IKweValue result = KweInterfacesServices.getKweDictionary().evaluate(context, "RetrieveNamingParametersWithSeparator", out, "Part");
		assertTrue(result.booleanValue());
		// The out map receives the same five values as RetrieveNamingParameters, under fixed names
		// and in the same order.
		assertEquals("{NamingTypePrefix=PRT, SiteAffix=XY, NamingTypeSuffix=P, Separator=-, AbbreviatedBaseTypeName=Part}", out.toString());

		database("siteaffix=XY");
		// Without the naming expression the function evaluates to false.
		assertFalse(KweInterfacesServices.getKweDictionary().evaluate(context, "RetrieveNamingParametersWithSeparator", out, "Part")
				.booleanValue());
	}

	@Test
	public void separatorIsSetThenReadUnderItsParameterName() throws Exception {
		database("expression|OneClickParamNamingSeparator=-");
		OneClickObjectSeparator separator = new OneClickObjectSeparator();
		// setValue writes the separator expression and returns 0. When no separator entry exists
		// it returns 2, as below.
		assertEquals(0, separator.setValue(context, "_"));
		assertEquals("_", stored("expression|OneClickParamNamingSeparator"));
		// getValue answers only the separator's own parameter name and returns null for any other
		// name.
		assertEquals("_", separator.getValue(context, "OneClickParameter_NamingSeparator"));
		assertNull(separator.getValue(context, "OneClickParameter_Other"));

		database();
		assertEquals(2, separator.setValue(context, "_"));
	}

	@Test
	public void configuredTriggersFollowTheCheckBox() throws Exception {
		database(TRIGGER + "CheckA|1|states=Inactive,Active", TRIGGER + "CheckA|1|current=Active",
				TRIGGER + "CheckB|2|states=Inactive,Active", TRIGGER + "CheckB|2|current=Active");
		ConfiguredTriggerImpl triggers = new ConfiguredTriggerImpl();
		// Each trigger is given by a triggerName and triggerRevision constant that end in the same
		// letter.
		OtbParameterArgs shown = args("triggerNameA", "CheckA", "triggerRevisionA", "1", "triggerRevisionB", "2", "triggerNameB", "CheckB");
		shown.setChecked("Enabled", false);
		// Both triggers are Active, so init checks the box even though it came in unchecked.
		assertEquals(0, triggers.initParameter(context, shown));
		assertTrue(shown.isChecked("Enabled"));

		shown.setChecked("Enabled", false);
		// Deploying unchecked moves both triggers back to their first state, Inactive.
		assertEquals(0, triggers.deployParameter(context, shown));
		assertEquals("Inactive", stored(TRIGGER + "CheckA|1|current"));
		assertEquals("Inactive", stored(TRIGGER + "CheckB|2|current"));
		assertEquals(0, triggers.initParameter(context, shown));
		assertFalse(shown.isChecked("Enabled"));

		// A trigger without its revision constant, or one absent from the database, makes the call
		// fail with -1.
		assertEquals(-1, triggers.initParameter(context, args("triggerNameA", "CheckA")));
		assertEquals(-1, triggers.deployParameter(context, args("triggerNameA", "CheckA")));
		assertEquals(-1, triggers.initParameter(context, args("triggerNameA", "Missing", "triggerRevisionA", "1")));

		// CheckB cannot be promoted, so the two triggers end in different states.
		database(TRIGGER + "CheckA|1|states=Inactive,Active", TRIGGER + "CheckA|1|current=Inactive",
				TRIGGER + "CheckB|2|states=Inactive", TRIGGER + "CheckB|2|current=Inactive");
		shown.setChecked("Enabled", true);
		// CheckA is promoted to Active, but CheckB has no state to move to. Deploy returns -1, and
		// init returns -1 because the two triggers now disagree.
		assertEquals(-1, triggers.deployParameter(context, shown));
		assertEquals("Active", stored(TRIGGER + "CheckA|1|current"));
		assertEquals(-1, triggers.initParameter(context, shown));
	}

	@Test
	public void expressionHoldsTheArgumentOrTheCheckBoxValue() throws Exception {
		database("expression|ExamplePolicy=Standard");
		ParameterizationExpressionImpl expression = new ParameterizationExpressionImpl();
		// Without valueChecked and valueUnchecked, the expression stores the argument's text as
		// given.
		OtbParameterArgs plain = args("expression", "ExamplePolicy");
		plain.setArgument("Policy", "Strict");
		assertEquals(0, expression.deployParameter(context, plain));
		assertEquals("Strict", stored("expression|ExamplePolicy"));
		plain.setArgument("Policy", "");
		// Init replaces the cleared argument with the stored value.
		assertEquals(0, expression.initParameter(context, plain));
		assertEquals("Strict", plain.getArgument("Policy"));

		// With check box constants, deploy stores valueChecked or valueUnchecked. Init checks the
		// box when the stored value is "Strict", the valueChecked text.
		OtbParameterArgs box = args("expression", "ExamplePolicy", "valueChecked", "Strict", "valueUnchecked", "Standard");
		assertEquals(0, expression.initParameter(context, box));
		assertTrue(box.isChecked("Argument"));
		box.setChecked("Argument", false);
		assertEquals(0, expression.deployParameter(context, box));
		assertEquals("Standard", stored("expression|ExamplePolicy"));
		assertEquals(0, expression.initParameter(context, box));
		assertFalse(box.isChecked("Argument"));

		// Each call lacks one thing: the expression constant, a stored expression or a writable
		// file. Each gives -1.
		assertEquals(-1, expression.initParameter(context, args("valueChecked", "Strict")));
		assertEquals(-1, expression.deployParameter(context, withArgument(args(), "Strict")));
		assertEquals(-1, expression.deployParameter(context, withArgument(args("expression", "Missing"), "Strict")));
		failWrites();
		assertEquals(-1, expression.deployParameter(context, withArgument(args("expression", "ExamplePolicy"), "Strict")));
	}

	/**
	 * Sets the argument named "Argument", the name the check box helpers also use.
	 */
	private static OtbParameterArgs withArgument(OtbParameterArgs args, String value) {
		args.setArgument("Argument", value);
		return args;
	}

	@Test
	public void commandRolesFollowTheSelectedConstants() throws Exception {
		database("command|Create|user=VPLMViewer,VPLMCreator,VPLMProjectLeader", "command|Create|blocked=VPLMViewer");
		ParameterizationCommand command = new ParameterizationCommand();
		// Constants pair each display name (Viewer, Author, Leader, Admin) with a role, and
		// Command names the command.
		String[] roles = { "Command", "Create", "Viewer", "VPLMViewer", "Author", "VPLMCreator", "Leader", "VPLMProjectLeader",
				"Admin", "VPLMProjectAdministrator" };
		OtbParameterArgs shown = args(roles);
		shown.setArgument("Roles", "");
		// Init lists the display names of users of the command that are not blocked. VPLMViewer is
		// blocked, so the result is "Author,Leader".
		assertEquals(0, command.initParameter(context, shown));
		assertEquals("Author,Leader", shown.getArgument("Roles"));

		shown.setArgument("Roles", "Viewer,Leader");
		assertEquals(0, command.deployParameter(context, shown));
		// Author is unselected, so VPLMCreator is blocked along with its restricted role.
		// VPLMViewer is no longer blocked, and the selected roles' restricted roles join the
		// users.
		assertEquals("VPLMCreator,3DSRestrictedAuthor", stored("command|Create|blocked"));
		assertEquals("VPLMViewer,VPLMCreator,VPLMProjectLeader,3DSRestrictedReader,3DSRestrictedLeader", stored("command|Create|user"));
		assertEquals(0, command.initParameter(context, shown));
		assertEquals("Viewer,Leader", shown.getArgument("Roles"));

		// Without the Command constant, both init and deploy fail.
		assertEquals(-1, command.initParameter(context, args("Viewer", "VPLMViewer")));
		assertEquals(-1, command.deployParameter(context, args("Viewer", "VPLMViewer")));

		// A user whose name holds the selected role's name is another user.
		database("command|Create|user=VPLMViewerOld");
		OtbParameterArgs viewer = args("Command", "Create", "Viewer", "VPLMViewer");
		viewer.setArgument("Roles", "Viewer");
		// The role is matched as a whole name, so VPLMViewer is appended after VPLMViewerOld
		// instead of being taken as present.
		assertEquals(0, command.deployParameter(context, viewer));
		assertEquals("VPLMViewerOld,VPLMViewer,3DSRestrictedReader", stored("command|Create|user"));
	}
}
