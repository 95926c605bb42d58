package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows the administrator to choose whether or not a 3dEW workspace
 * can be deleted by VPLMProjectAdministrator (owner).
 * 
 */
public class EWSParameterDeleteWithOwner implements IEWSParameter {

	private static final String CLASS_NAME = "EWSParameterDeleteWithOwner";

	/**
	 * Index 0 adds VPLMProjectAdministrator to the delete command and writes "true". Index 1
	 * removes that user and writes "false".
	 */
	private static final String[] POSSIBLE_VALUES = { "EnableDeleteWorkspaceWithOwner",
			"DisableDeleteWorkspaceWithOwner" };

	private static final String EXPRESSION_NAME = "EWSDelete_Owner";

	private static final Logger logger = LoggerFactory.getLogger("EWSParameterization");

	protected final void debug(String message) {
		logger.debug("EWSParameterDeleteWithOwner::" + message);
	}

	/**
	 * This method gives the parameter name.
	 * 
	 * @return Parameter name
	 * @throws Exception
	 */
	public String getName() throws Exception {
		return CLASS_NAME;
	}

	/**
	 * This method gives the possible values for the parameter.
	 * 
	 * @return Possible values
	 * @throws Exception
	 */
	public String[] getPossibleValues() throws Exception {
		return POSSIBLE_VALUES;
	}

	/**
	 * This method sets the value of the parameter in the database.
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @param value
	 *            Parameter value
	 * @return Result code
	 * @throws Exception
	 */
	public int setValue(Context matrixContext, String value) throws Exception {
		return setAccess_DeleteEWS_Owner(matrixContext, value);
	}

	/**
	 * This method gets the value of the parameter from the database.
	 * 
	 * @param matrixContext
	 *            Matrix context (admin context)
	 * @return Parameter value
	 * @throws Exception
	 */
	public String getValue(Context matrixContext) throws Exception {

		try {

			if (matrixContext == null) {
				throw new MatrixException("Context is null");
			}
			
			
			// Only the expression is read back. Membership of the delete command is not checked,
			// so the returned value reflects the expression alone.
			String mqlOutputExpression = MqlUtil.mqlCommand(matrixContext, "print expression $1 select value dump", new String[] { EXPRESSION_NAME });
			String expressionValue = mqlOutputExpression.trim();

			if (expressionValue.equals("true")) {

				return POSSIBLE_VALUES[0];

			} else if (expressionValue.equals("false")) {

				return POSSIBLE_VALUES[1];
			} else {

				throw new MatrixException("ERROR: Unsupported expression value");
			}
		} catch (MatrixException matrixException) {

			// A null context or an unsupported value returns null. Exception types other than
			// MatrixException reach the caller.
			this.debug("getValue(): Exception caught");
			matrixException.printStackTrace();
		}
		return null;
	}

	/**
	 * This method checks whether a value is valid or not.
	 * 
	 * @param value
	 *            Value to be checked
	 * @return “true” if the value is valid, “false” otherwise
	 */
	private boolean isValidPossibleValue(String value) {
		// Does not stop at the first match. A null value throws NullPointerException, which passes
		// uncaught through setAccess_DeleteEWS_Owner.
		boolean validValue = false;
		for (int currentIndex = 0; currentIndex < POSSIBLE_VALUES.length; currentIndex++) {
			if (value.equals(POSSIBLE_VALUES[currentIndex])) {
				validValue = true;
			}
		}
		return validValue;
	}

	/**
	 * This method sets the right parameter value in the database.
	 * 
	 */
	private int setAccess_DeleteEWS_Owner(Context matrixContext, String value) {

		try {
			if (matrixContext == null) {

				throw new MatrixException("ERROR: Context is null");
			}
			// Validated before either write, so an invalid value leaves both the command and the
			// expression unchanged.
			if (!this.isValidPossibleValue(value)) {
				throw new MatrixException("Parameter value " + value + " is not valid");
			}
			
			// EWSParameterDeleteWithAuthor changes the same command for VPLMCreator. Each setting
			// adds or removes only its own user.
			String userName = "VPLMProjectAdministrator";
			String commandName = "vplm::ENOVIA_Workspace_Delete";

			// update command
			StringBuffer mqlbuffercommand = new StringBuffer();

			if (value.equals(POSSIBLE_VALUES[0])) {

				mqlbuffercommand.append("modify command $1 ");
				mqlbuffercommand.append("add user $2");
			} else {

				mqlbuffercommand.append("modify command $1 ");
				mqlbuffercommand.append("remove user $2");
			}
			// Runs before the expression update. If that update fails, the user change remains
			// applied and 4 is returned.
			MqlUtil.mqlCommand(matrixContext, mqlbuffercommand.toString(), new String[] { commandName, userName });

			// update expression
			StringBuffer mqlbufferexpression = new StringBuffer();
			mqlbufferexpression.append("modify expression $1 value ");
			if (value.equals(POSSIBLE_VALUES[0])) {
				mqlbufferexpression.append("true");
			} else {
				mqlbufferexpression.append("false");
			}
			MqlUtil.mqlCommand(matrixContext, mqlbufferexpression.toString(), new String[] { EXPRESSION_NAME });

		} catch (MatrixException matrixException) {
			this.debug("setAccess_DeleteEWS_Owner(): Exception caught");
			matrixException.printStackTrace();
			// 4 signals failure, and 0 below is the only success.
			return 4;
		}
		return 0;
	}
	
	


}
