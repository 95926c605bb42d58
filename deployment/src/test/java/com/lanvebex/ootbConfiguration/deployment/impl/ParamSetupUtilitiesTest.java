/*
 * Checks that adding restricted roles to a role list appends one restricted role for each known
 * role and skips unknown and null entries. It also checks that a second call changes nothing.
 */
package com.lanvebex.ootbConfiguration.deployment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ParamSetupUtilitiesTest {

	@Test
	public void restrictedRolesAreAddedOnceForKnownRolesOnly() {
		ArrayList<String> roles = new ArrayList<>(Arrays.asList("VPLMViewer", "Unknown", null, "VPLMProjectAdministrator"));
		assertTrue(ParamSetupUtilities.Role.addRestrictedRoles(roles));
		assertEquals(Arrays.asList("VPLMViewer", "Unknown", null, "VPLMProjectAdministrator", "3DSRestrictedReader", "3DSRestrictedOwner"), roles);
		// The restricted roles are already present, so the second call reports false and appends
		// nothing, keeping the size at 6.
		assertFalse(ParamSetupUtilities.Role.addRestrictedRoles(roles));
		assertEquals(6, roles.size());
	}
}
