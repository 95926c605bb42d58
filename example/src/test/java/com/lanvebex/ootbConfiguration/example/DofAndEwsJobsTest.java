/*
 * Calls the derived output format, workspace parameter and workspace knowledge jobs on small
 * databases, checking return codes and stored entries. The EWS table drives one test through every
 * workspace parameter class. For each class it seeds the expression and command entries, deploys
 * checked and then unchecked, and checks the stored expression, the command user lists and what
 * init reads back.
 */
package com.lanvebex.ootbConfiguration.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.ootbConfiguration.dofparameter.impl.DOFParameterCommon;
import com.lanvebex.ootbConfiguration.dofparameter.impl.DOFParameterGenerateXVLFormat;
import com.lanvebex.ootbConfiguration.ewsparameters.impl.EWSParameterCommon;
import com.lanvebex.ootbConfiguration.ewsparameters.impl.EWSParameterCreateDesignStudy;
import com.lanvebex.ootbConfiguration.ewsparameters.impl.EWSParameterDeliverWithHighMaturity;
import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.lanvebex.ootbConfiguration.ewsparamkwe.impl.KweEWSFunctionAddLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The jobs of dofparameter, ewsparameters and ewsparamkwe, each called as the platform calls it. */
public class DofAndEwsJobsTest extends DatabaseTestBase {

	/**
	 * AUTHOR is the role the author variants grant on their commands; OWNER is the one the owner
	 * variants grant.
	 */
	private static final String AUTHOR = "VPLMCreator";
	private static final String OWNER = "VPLMProjectAdministrator";

	/** Class, expression, the user it grants and the commands it edits. */
	private static final String[][] EWS = {
			{ "EWSParameterCreateDesignStudy", "EWSCreate_DesignStudy", "" },
			{ "EWSParameterCreateWithAuthor", "EWSCreate_Author", "" },
			{ "EWSParameterCreateWithOwner", "EWSCreate_Owner", "" },
			{ "EWSParameterDeleteWithAuthor", "EWSDelete_Author", AUTHOR, "vplm::ENOVIA_Workspace_Delete" },
			{ "EWSParameterDeleteWithOwner", "EWSDelete_Owner", OWNER, "vplm::ENOVIA_Workspace_Delete" },
			{ "EWSParameterDeliverWithAuthor", "EWSDeliver_Author", AUTHOR, "vplm::WorkspaceDelivery" },
			{ "EWSParameterDeliverWithOwner", "EWSDeliver_Owner", OWNER, "vplm::WorkspaceDelivery" },
			{ "EWSParameterDeliverWithHighMaturity", "EWSDeliver_HighMaturity", "" },
			{ "EWSParameterEditFilterWithAuthor", "EWSEditFilter_Author", AUTHOR, "vplm::WorkspaceEditContentDefinition",
					"vplm::WorkspaceAttach", "vplm::WorkspaceDetach" },
			{ "EWSParameterEditFilterWithOwner", "EWSEditFilter_Owner", OWNER, "vplm::WorkspaceEditContentDefinition",
					"vplm::WorkspaceAttach", "vplm::WorkspaceDetach" },
			{ "EWSParameterSynchRefreshWithAuthor", "EWSSynchAndRefresh_Author", AUTHOR, "vplm::WorkspaceSynchronization",
					"vplm::ENOVIA_Workspace_PartialSynchronize" },
			{ "EWSParameterSynchRefreshWithOwner", "EWSSynchAndRefresh_Owner", OWNER, "vplm::WorkspaceSynchronization",
					"vplm::ENOVIA_Workspace_PartialSynchronize" } };

	@Test
	public void xvlFormatPageIsCreatedUncheckedThenFollowsTheCheckBox() throws Exception {
		database();
		DOFParameterCommon dof = new DOFParameterCommon();
		String[] constants = { "className", DOFParameterGenerateXVLFormat.class.getName(), "valueChecked", "EnableXVLFormatOutput",
				"valueUnchecked", "DisableXVLFormatOutput" };
		// Init on an empty database creates the page entry with FALSE, and unchecks the box that
		// came in checked.
		OtbParameterArgs shown = checkBox(true, constants);
		assertEquals(0, dof.initParameter(context, shown));
		assertFalse(shown.isChecked("Argument"));
		// The page entry stores the class's simple name followed by TRUE or FALSE.
		assertEquals("DOFParameterGenerateXVLFormat=FALSE", stored("page|DerivedOutputFormatGeneration"));

		// Deploying checked turns the page value to TRUE, which the next init shows as checked.
		assertEquals(0, dof.deployParameter(context, checkBox(true, constants)));
		assertEquals("DOFParameterGenerateXVLFormat=TRUE", stored("page|DerivedOutputFormatGeneration"));
		assertEquals(0, dof.initParameter(context, shown));
		assertTrue(shown.isChecked("Argument"));

		// valueChecked is a value the class does not know and valueUnchecked is absent, so deploy
		// fails in either state.
		String[] unknownValue = { "className", DOFParameterGenerateXVLFormat.class.getName(), "valueChecked", "Other" };
		assertEquals(-1, dof.deployParameter(context, checkBox(true, unknownValue)));
		assertEquals(-1, dof.deployParameter(context, checkBox(false, unknownValue)));
	}

	@Test
	public void eachEwsParameterSetsItsExpressionAndItsUserOnItsCommands() throws Exception {
		for (String[] ews : EWS) {
			// Builds the full class name from the package of EWSParameterCommon and the table's
			// class name.
			String className = EWSParameterCommon.class.getPackage().getName() + "." + ews[0];
			// The class's own possible values supply the constants, the first for checked and the
			// second for unchecked.
			String[] values = ((IEWSParameter) Class.forName(className).getDeclaredConstructor().newInstance()).getPossibleValues();
			String[] constants = { "className", className, "valueChecked", values[0], "valueUnchecked", values[1] };
			List<String> entries = new ArrayList<>();
			entries.add("expression|" + ews[1] + "=false");
			// Entries from index 3 onward are commands, each seeded with VPLMProjectLeader as its
			// only user.
			for (int i = 3; i < ews.length; i++) {
				entries.add("command|" + ews[i] + "|user=VPLMProjectLeader");
			}
			database(entries.toArray(new String[0]));
			EWSParameterCommon common = new EWSParameterCommon();
			for (boolean checked : new boolean[] { true, false }) {
				// Passing the class name as the message makes a failure name the parameter.
				assertEquals(ews[0], 0, common.deployParameter(context, checkBox(checked, constants)));
				assertEquals(ews[0], String.valueOf(checked), stored("expression|" + ews[1]));
				for (int i = 3; i < ews.length; i++) {
					// Checked appends the granted role after VPLMProjectLeader; unchecked leaves
					// VPLMProjectLeader alone. Rows with no commands skip this loop.
					assertEquals(ews[0], checked ? "VPLMProjectLeader," + ews[2] : "VPLMProjectLeader", stored("command|" + ews[i] + "|user"));
				}
				// Init starts from the opposite state, so only the database can set the box
				// correctly.
				OtbParameterArgs shown = checkBox(!checked, constants);
				assertEquals(ews[0], 0, common.initParameter(context, shown));
				assertEquals(ews[0], checked, shown.isChecked("Argument"));
			}
			// An expression holding "TRUE" rather than the lower-case text makes init fail with
			// -1.
			database("expression|" + ews[1] + "=TRUE");
			assertEquals(ews[0], -1, common.initParameter(context, checkBox(false, constants)));
		}
		// A class name that cannot be loaded makes init fail with -1.
		assertEquals(-1, new EWSParameterCommon().initParameter(context, checkBox(false, "className", "NoSuchClass")));
	}

	@Test
	public void highMaturityDeliveryIsItsOwnCheckBoxParameter() throws Exception {
		database("expression|EWSDeliver_HighMaturity=false");
		EWSParameterDeliverWithHighMaturity parameter = new EWSParameterDeliverWithHighMaturity();
		String[] constants = { "valueChecked", "EnableDeliverWorkspaceWithHighMaturity", "valueUnchecked",
				"DisableDeliverWorkspaceWithHighMaturity" };
		// Called directly, without EWSParameterCommon or a className constant.
		assertEquals(0, parameter.deployParameter(context, checkBox(true, constants)));
		assertEquals("true", stored("expression|EWSDeliver_HighMaturity"));
		OtbParameterArgs shown = checkBox(false, constants);
		assertEquals(0, parameter.initParameter(context, shown));
		assertTrue(shown.isChecked("Argument"));
		// An unknown valueChecked makes deploy fail.
		assertEquals(-1, parameter.deployParameter(context, checkBox(true, "valueChecked", "Other")));
	}

	@Test
	public void designStudyAccessorAnswersItsKeyOnly() throws Exception {
		database("expression|EWSCreate_DesignStudy=true");
		EWSParameterCreateDesignStudy accessor = new EWSParameterCreateDesignStudy();
		// With the expression true, the accessor answers its own key with
		// "EnableWorkspaceAllowCreateDesignStudy". Any other key gives null.
		assertEquals("EnableWorkspaceAllowCreateDesignStudy", accessor.getValue(context, "EWSParameter_WorkspaceAllowCreateDesignStudy"));
		assertNull(accessor.getValue(context, "EWSParameter_Other"));
	}

	@Test
	public void deliveryRuleKnowledgeFunctionGivesTheRawExpressionValue() throws Exception {
		database("expression|EWSDeliver_HighMaturity=maybe");
		new KweEWSFunctionAddLibrary().add(context);
		Map<String, String> out = new HashMap<>();
		// The function returns null and puts the stored text unchanged, even "maybe", under
		// DeliveryRuleValue.
		assertNull(KweInterfacesServices.getKweDictionary().evaluate(context, "RetrieveEWSDeliveryRuleParameter", out));
		assertEquals("maybe", out.get("DeliveryRuleValue"));
	}
}
