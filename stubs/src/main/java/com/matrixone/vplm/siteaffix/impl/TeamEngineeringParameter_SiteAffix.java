// Stand-in for the platform's site affix parameter: the affix is the database's siteaffix entry.
package com.matrixone.vplm.siteaffix.impl;

import com.matrixone.vplm.teamengineeringparameter.itf.ITeamEngineeringParameter;

import matrix.db.Context;

public class TeamEngineeringParameter_SiteAffix implements ITeamEngineeringParameter {

	@Override
	public String GetName() {
		return "SiteAffix";
	}

	@Override
	public String GetValue(Context context) {
		return context.get("siteaffix");
	}
}
