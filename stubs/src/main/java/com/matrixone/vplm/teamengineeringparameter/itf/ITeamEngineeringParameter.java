// Stand-in for the platform's team engineering parameter interface.
package com.matrixone.vplm.teamengineeringparameter.itf;

import matrix.db.Context;

public interface ITeamEngineeringParameter {

	String GetName();

	String GetValue(Context context);
}
