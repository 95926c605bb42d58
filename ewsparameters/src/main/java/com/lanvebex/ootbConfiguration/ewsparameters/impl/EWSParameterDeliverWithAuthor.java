/*
 * Exposes one two-state setting: whether the VPLMCreator user may deliver a workspace. getValue
 * reads the database expression EWSDeliver_Author and maps "true" or "false" to one of the two
 * possible values. setValue validates its input, adds or removes VPLMCreator on the command
 * vplm::WorkspaceDelivery, then writes the expression, so a later getValue reads back the state
 * just set. Result codes are 0 for success and 4 when a MatrixException occurs.
 */
package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class allows the administrator to choose whether or not a 3dEW workspace
 * can be delivered by VPLMCreator (author).
 * 
 */
public class EWSParameterDeliverWithAuthor implements IEWSParameter {

    private static final String CLASS_NAME = "EWSParameterDeliverWithAuthor";

    /**
     * Order matters: index 0 maps to "true" and adding the user, index 1 to "false" and removing
     * it.
     */
    private static final String[] POSSIBLE_VALUES = {
            "EnableDeliverWorkspaceWithAuthor",
            "DisableDeliverWorkspaceWithAuthor" };

    private static final String EXPRESSION_NAME = "EWSDeliver_Author";

    private static final Logger logger = LoggerFactory.getLogger("EWSParameterization");

    protected final void debug(String message) {
        logger.debug("EWSParameterDeliverWithAuthor::" + message);
    }

    
	public String getName() throws Exception {
		return CLASS_NAME;
	}


	
	
	public String[] getPossibleValues() throws Exception {
		return POSSIBLE_VALUES;
	}


	public int setValue(Context matrixContext, String value) throws Exception {
		return setAccess_DeliverEWS_Author(matrixContext, value);		
	}


	/**
	 * Returns null when the context is null, the MQL call throws a MatrixException, or the
	 * expression holds anything but true or false.
	 */
	public String getValue(Context matrixContext) throws Exception {
		
		try {
            
            if (matrixContext == null) {
            	
                throw new MatrixException("Context is null");
            }
            
            String mqlOutputExpression = MqlUtil.mqlCommand( matrixContext, "print expression $1 select value dump", new String[]{ EXPRESSION_NAME });
            // Trimming makes surrounding whitespace irrelevant, so " false\n" becomes "false" and
            // yields DisableDeliverWorkspaceWithAuthor.
            String expressionValue = mqlOutputExpression.trim();

            if ( expressionValue.equals("true")) {

                return POSSIBLE_VALUES[0];

            } else if( expressionValue.equals("false")) {

                return POSSIBLE_VALUES[1];
            }
            else {

                throw new MatrixException("ERROR: Unsupported expression value");
            }
        }
        catch (MatrixException matrixException) {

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
		boolean validValue = false;
		// All entries are scanned without an early exit; a null value throws NullPointerException,
		// which the MatrixException handler in the caller does not catch.
		for(int currentIndex = 0; currentIndex < POSSIBLE_VALUES.length; currentIndex++) {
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
	private int setAccess_DeliverEWS_Author(Context matrixContext, String value) {


		try {
            if (matrixContext == null) {

                throw new MatrixException("ERROR: Context is null");
            }
            // Validation runs before any MQL, so an unknown value changes nothing in the database
            // and yields 4.
            if(!this.isValidPossibleValue(value)) {
            	throw new MatrixException("Parameter value " + value + " is not valid");
            }

            //Change Author Access Keys
            String userName = "VPLMCreator";
			String commandName = "vplm::WorkspaceDelivery";

			// update command
			StringBuffer mqlbuffercommand = new StringBuffer();

			// For EnableDeliverWorkspaceWithAuthor this builds "modify command $1 add user $2",
			// with $1 bound to vplm::WorkspaceDelivery and $2 to VPLMCreator.
			if (value.equals(POSSIBLE_VALUES[0])) {

				mqlbuffercommand.append("modify command $1 ");
				mqlbuffercommand.append("add user $2");
			} else {

				mqlbuffercommand.append("modify command $1 ");
				mqlbuffercommand.append("remove user $2");
			}
			MqlUtil.mqlCommand(matrixContext, mqlbuffercommand.toString(), new String[] { commandName, userName });

			// update expression
			StringBuffer mqlbufferexpression = new StringBuffer();
			mqlbufferexpression.append("modify expression $1 value ");
			if (value.equals(POSSIBLE_VALUES[0])) {
				mqlbufferexpression.append("true");
			} else {
				mqlbufferexpression.append("false");
			}
			// Runs after the command update, so if this call throws, the user change has already
			// been applied and 4 is returned.
			MqlUtil.mqlCommand(matrixContext, mqlbufferexpression.toString(), new String[] { EXPRESSION_NAME });

        } catch (MatrixException matrixException) {
        	this.debug("setAccess_DeliverEWS_Author(): Exception caught");
        	matrixException.printStackTrace();
            return 4;
        }
		return 0;
	}
	

}
