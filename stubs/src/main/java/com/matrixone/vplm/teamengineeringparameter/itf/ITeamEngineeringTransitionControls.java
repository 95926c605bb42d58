// Stand-in for the platform's transition control interface.
package com.matrixone.vplm.teamengineeringparameter.itf;

import matrix.db.Context;

public interface ITeamEngineeringTransitionControls {

	int runTransitionControl(Context context, String[] args) throws Exception;
}
