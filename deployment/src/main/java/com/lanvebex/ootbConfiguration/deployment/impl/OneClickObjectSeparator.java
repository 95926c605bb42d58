/*
 * Reads and writes one naming-separator setting, kept as the value of a database expression,
 * through the base class's executeMQL. getValue answers only for its single parameter name and
 * returns the printed value, trimmed, or null on failure; setValue overwrites the expression value
 * and returns a status code.
 */
package com.lanvebex.ootbConfiguration.deployment.impl;

import com.lanvebex.plmparam.itf.IParamAccessor;

import matrix.db.Context;

public class OneClickObjectSeparator extends ParameterDeploymentImplBase
		implements IParamAccessor {

	private String _ParamName = "OneClickParameter_NamingSeparator"; //$NON-NLS-1$
	private static final String SEPARATOR_EXPRESSIONID = "OneClickParamNamingSeparator"; //$NON-NLS-1$

	private static final int S_OK = 0;

	private static final int E_ERROR = 2;

	// IParamAccessor methods, simple since one parameter only
	@Override
	public String getValue(Context ctx, final String paramName) {
		debug("OneClickObjectSeparator::getValue::" + paramName + "::"); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			// Any other name, or a null one whose exception is caught below, yields null.
			if (!(paramName.equals(_ParamName))) {
				return null;
			}

			String exist = executeMQL(ctx,
					"print expression $1 select $2 $3 $4", SEPARATOR_EXPRESSIONID, "value", "dump", "|"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4


			debug("OCS::getValue::returning " + exist + "::"); //$NON-NLS-1$ //$NON-NLS-2$

			return exist;

		} catch (Exception ex) {
			// Catch the Exception if any
			ex.printStackTrace();
			debug("OCS::getValue::Exception Caught"); //$NON-NLS-1$
		}

		return null;
	}

	public int setValue(Context ctx, String paramValue) {

		debug("OneClickObjectSeparator::setValue::" + paramValue + "::"); //$NON-NLS-1$ //$NON-NLS-2$

		// executeMQL returns null only for a failed command or a null context, so even an empty
		// result counts as success.
		if (executeMQL(ctx, "modify expression $1 value $2;", SEPARATOR_EXPRESSIONID, //$NON-NLS-1$
				paramValue) != null) {
			debug("OCS::setValue::Sep Expression " + SEPARATOR_EXPRESSIONID + " modified with::"+paramValue+"::"); //$NON-NLS-1$ //$NON-NLS-2$

			return S_OK;
		}

		debug("OCS::setValue::Problem while modifying "+SEPARATOR_EXPRESSIONID+" with::"+paramValue+"::"); //$NON-NLS-1$ //$NON-NLS-2$

		return E_ERROR;
	}

}
