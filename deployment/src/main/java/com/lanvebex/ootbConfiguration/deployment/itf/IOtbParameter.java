package com.lanvebex.ootbConfiguration.deployment.itf;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Outcomes are reported as int codes rather than exceptions. S_INIT_NEEDS_REDEPLOY is a separate
 * positive value, so a check against S_OK alone does not accept it.
 */
public interface IOtbParameter {

	/** Standard constant to retrieve the 'okay' return code. */
	public final static int S_OK = 0;

	/** Standard constant to retrieve the 'error' return code. */
	public final static int S_ERROR = -1;

	/** Specific constant to retrieve the following return code: init needs redeploy. */
	public final static int S_INIT_NEEDS_REDEPLOY = 10;	

	/*
	 * Called by the user or by the deploy engine.
	 * This method is used to apply custom initialization operations after the
	 * parameter 'deployXml' file has been deployed and the args given by user in the deploy registry.
	 * Possible return values (static constants of IOtbParameter) : S_OK,
	 * S_ERROR, S_INIT_NEEDS_REDEPLOY.
	 */
	int initParameter(Context context, IOtbParameterArgs objArgs) throws MatrixException;

	/*
	 * Called by the deploy engine, after the parameter 'deployXml' file has been deployed
	 * and the args given by user in the deploy registry.
	 * Possible return values (static constants of IOtbParameter) : S_OK,
	 * S_ERROR.
	 */
	int deployParameter(Context context, IOtbParameterArgs objArgs) throws MatrixException;

}
