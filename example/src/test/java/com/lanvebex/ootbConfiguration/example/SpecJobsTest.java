/*
 * Calls the specification parameter jobs and checks stored trigger states, type properties and
 * expressions. The check box options go through SpecManagementParameter, with the className
 * constant choosing the implementation. The obsolete-template check and the formula units
 * parameter are called directly. deployThenInit checks each deploy by letting init restore the box
 * from the opposite state.
 */
package com.lanvebex.ootbConfiguration.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.ootbConfiguration.specparameters.impl.SpecManagementParameter;
import com.lanvebex.ootbConfiguration.specparameters.impl.SpecTemplateObsoleteCheck;
import com.lanvebex.ootbConfiguration.specparameters.impl.SpecTemplateOptional;
import com.lanvebex.ootbConfiguration.specparameters.impl.XSRFormulatedProdUnits;
import com.lanvebex.ootbConfiguration.specparameters.impl.XSRProdSpeTypesOptional;
import com.lanvebex.ootbConfiguration.specparameters.impl.XSRProdSpecOptional;

import org.junit.Test;

/** The jobs of specparameters, each called as the platform calls it. */
public class SpecJobsTest extends DatabaseTestBase {

	/**
	 * Key prefixes of two trigger program entries; tests append "states" or "current".
	 */
	private static final String ENG = "bus|eService Trigger Program Parameters|TypeAllLifecycleTransactionEvent|autoGenerateRGRReportPDF|";
	private static final String SPEC = "bus|eService Trigger Program Parameters|XSRAutoGeneratePdfTransactionAction|autoGenerateRGRReportPDF|";

	/**
	 * Each option is described by class name, valueChecked and valueUnchecked constants.
	 */
	private static final String[] TEMPLATE = constants(SpecTemplateOptional.class, "EnableSpecTemplate", "DisableSpecTemplate");
	private static final String[] CREATE = constants(XSRProdSpecOptional.class, "EnableCreatePrdSpec", "DisableCreatePrdSpec");
	private static final String[] SUB_TYPES = constants(XSRProdSpeTypesOptional.class, "EnableCreatePrdSpecSubTyes",
			"DisableCreatePrdSpecSubTypes");

	private final SpecManagementParameter parameter = new SpecManagementParameter();

	private static String[] constants(Class<?> impl, String valueChecked, String valueUnchecked) {
		return new String[] { "className", impl.getName(), "valueChecked", valueChecked, "valueUnchecked", valueUnchecked };
	}

	/** Deploys the state, then shows it from the opposite one: init must set the box back. */
	private void deployThenInit(boolean checked, String[] constants) throws Exception {
		assertEquals(0, parameter.deployParameter(context, checkBox(checked, constants)));
		OtbParameterArgs shown = checkBox(!checked, constants);
		assertEquals(0, parameter.initParameter(context, shown));
		assertEquals(checked, shown.isChecked("Argument"));
	}

	@Test
	public void specTemplateMovesBothTriggersAndReadsTheEngTrigger() throws Exception {
		database(ENG + "states=Inactive,Active", ENG + "current=Active", SPEC + "states=Inactive,Active", SPEC + "current=Active");
		// Unchecked moves both triggers to Inactive, and checked moves both back to Active. Init
		// reads the engineering trigger.
		deployThenInit(false, TEMPLATE);
		assertEquals("Inactive", stored(ENG + "current"));
		assertEquals("Inactive", stored(SPEC + "current"));
		deployThenInit(true, TEMPLATE);
		assertEquals("Active", stored(ENG + "current"));
		assertEquals("Active", stored(SPEC + "current"));
	}

	@Test
	public void productSpecificationOptionsAreTypePropertiesReadPastTheCache() throws Exception {
		// The type entry starts with no properties, so create reads as checked and sub types as
		// unchecked.
		database("type|ProductSpecificationType=");
		OtbParameterArgs shown = checkBox(false, CREATE);
		assertEquals(0, parameter.initParameter(context, shown));
		assertTrue(shown.isChecked("Argument"));
		shown = checkBox(true, SUB_TYPES);
		assertEquals(0, parameter.initParameter(context, shown));
		assertFalse(shown.isChecked("Argument"));

		deployThenInit(true, CREATE);
		deployThenInit(false, CREATE);
		// Each option is stored as a property value of the type, either "true" or "false".
		assertEquals("false", stored("type|ProductSpecificationType|property[XSR.EnableProductSpecificationCreate].value"));
		deployThenInit(true, SUB_TYPES);
		assertEquals("true", stored("type|ProductSpecificationType|property[XSR.EnableProductSpecificationSubTypes].value"));
	}

	@Test
	public void obsoleteTemplateCheckFollowsTheSpecificationToItsTemplate() throws Exception {
		// P1 reports to S1, whose template T1 is Obsolete. P2's template T2 is Active, and P3 has
		// no specification.
		database(ENG + "states=Inactive,Active", ENG + "current=Active",
				"bus|P1|current=Draft", "bus|S1|current=Draft", "bus|T1|current=Obsolete",
				"connection|Specification Report|S1|P1=", "connection|Related Report Template|S1|T1=",
				"bus|P2|current=Draft", "bus|S2|current=Draft", "bus|T2|current=Active",
				"connection|Specification Report|S2|P2=", "connection|Related Report Template|S2|T2=",
				"bus|P3|current=Draft");
		SpecTemplateObsoleteCheck check = new SpecTemplateObsoleteCheck();
		// Returns 1 for an obsolete template and for a part without a specification, and 0 for an
		// active template.
		assertEquals(1, check.runTransitionControl(context, new String[] { "P1" }));
		assertEquals(0, check.runTransitionControl(context, new String[] { "P2" }));
		assertEquals(1, check.runTransitionControl(context, new String[] { "P3" }));

		// With the engineering trigger Inactive, the check returns 0 even for P1.
		context.put(ENG + "current", "Inactive");
		assertEquals(0, check.runTransitionControl(context, new String[] { "P1" }));
	}

	@Test
	public void formulaBomUnitsAreKeptInTheirExpressionForTheirParameterOnly() throws Exception {
		database();
		XSRFormulatedProdUnits units = new XSRFormulatedProdUnits();
		OtbParameterArgs chosen = args();
		// Only the FormulaBOMUnits parameter is stored and read; other parameter ids leave the
		// expression and the argument untouched.
		chosen.setParameterID("FormulaBOMUnits");
		chosen.setArgument("Argument", "kg,g");
		assertEquals(0, units.deployParameter(context, chosen));
		// The argument's text is stored unchanged in the XSRFormulaBOMUnits expression.
		assertEquals("kg,g", stored("expression|XSRFormulaBOMUnits"));
		chosen.setArgument("Argument", "");
		assertEquals(0, units.initParameter(context, chosen));
		assertEquals("kg,g", chosen.getArgument("Argument"));

		OtbParameterArgs other = args();
		other.setParameterID("OtherUnits");
		other.setArgument("Argument", "lb");
		assertEquals(0, units.deployParameter(context, other));
		assertEquals(0, units.initParameter(context, other));
		// Deploying OtherUnits still returns 0 but leaves "kg,g" stored, and init keeps "lb" in
		// the argument.
		assertEquals("kg,g", stored("expression|XSRFormulaBOMUnits"));
		assertEquals("lb", other.getArgument("Argument"));
	}
}
