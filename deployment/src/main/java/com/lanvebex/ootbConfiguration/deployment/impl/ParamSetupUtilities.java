/*
 * Maps VPLM role names to restricted role names and extends a caller's role list with them.
 */
package com.lanvebex.ootbConfiguration.deployment.impl;

import java.util.ArrayList;

public class ParamSetupUtilities {

    public enum Role {

	VPLMViewer("3DSRestrictedReader"),
	VPLMExperimenter("3DSRestrictedContributor"),
	VPLMCreator("3DSRestrictedAuthor"),
	VPLMProjectLeader("3DSRestrictedLeader"),
	VPLMProjectAdministrator("3DSRestrictedOwner");

	private String restrictedRole;

	private Role(String restrictedRole) {
	    this.restrictedRole = restrictedRole;
	}

	public String getRestrictedRole() {
	    return restrictedRole;
	}

	/**
	 * Unknown or null names are skipped. For example, [VPLMViewer, X] gains 3DSRestrictedReader
	 * and the call returns true; a second call adds nothing and returns false.
	 */
	public static boolean addRestrictedRoles(ArrayList<String> roleNames) {
	    final int sizeB4 = roleNames.size();
	    ArrayList<String> moreRoleNames = new ArrayList<String>();
	    for (String currentRoleName : roleNames) {
		Role currentRole = null;
		try {
		    currentRole = Role.valueOf(currentRoleName);
		} catch (IllegalArgumentException | NullPointerException exce) {
		}
		if (currentRole != null)
		    moreRoleNames.add(currentRole.getRestrictedRole());
	    }

	    // Appending in a separate pass avoids changing roleNames while the first loop iterates
	    // over it.
	    for (String currentMoreRole : moreRoleNames) {
		if (!roleNames.contains(currentMoreRole))
		    roleNames.add(currentMoreRole);
	    }

	    return roleNames.size() > sizeB4;
	}

    }
}
