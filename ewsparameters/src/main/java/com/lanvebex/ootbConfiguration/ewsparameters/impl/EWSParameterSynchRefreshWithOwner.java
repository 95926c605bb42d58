/*
 * Grants or withdraws the VPLMProjectAdministrator user's access to two workspace synchronization
 * system commands, and records the choice in a database expression so it can be read back.
 * setValue checks the requested value against the two allowed strings, then runs three MQL
 * modifications in order: the full synchronization command, the partial synchronize command, and
 * the expression. getValue reads the expression and maps "true" or "false" back to the first or
 * second allowed string. A MatrixException on either path is logged at debug level and becomes a
 * return code of 4 or a null value instead of propagating.
 */
package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EWSParameterSynchRefreshWithOwner
implements IEWSParameter {


    private static final String CLASS_NAME = "EWSParameterSynchRefreshWithOwner";
    /**
     * Order matters: index 0 means enable (add user, expression true) and index 1 means disable,
     * and both setValue and getValue rely on these positions.
     */
    private static final String[] POSSIBLE_VALUES =
                                                  { "EnableSynchAndRefreshWorkspaceWithOwner",
                                                 "DisableSynchAndRefreshWorkspaceWithOwner" };

    /**
     * Database expression whose stored value, "true" or "false", mirrors the current setting;
     * getValue reads it and setValue rewrites it last.
     */
    private static final String EXPRESSION_NAME = "EWSSynchAndRefresh_Owner";
    private static final Logger logger = LoggerFactory.getLogger("EWSParameterization");

        protected final void debug(final String message) {
            logger.debug("EWSParameterSynchRefreshWithOwner::"+message);
        }

          ///////////////////////////////////////////////////////////////////////////////////////////////
        //NAME
        public String getName() throws Exception {
            return CLASS_NAME;
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////
        //GET POSSIBLE VALUES
        public String[] getPossibleValues() throws Exception {
            return POSSIBLE_VALUES;
        }


        public int setValue(Context context, String value) throws Exception {
            return setAccess_SynchAndRefreshEWS_Owner(context, value);
        }

        public String getValue(Context context) throws Exception {
            try {

                String returnValue;
                if (context == null) {
                    throw new MatrixException("Context is null");
                }
                // The output is trimmed so that surrounding whitespace does not break the exact
                // string comparisons below.
                String actualValue = MqlUtil.mqlCommand(context,
                                                                "print expression $1 select value dump",
                                                                new String[]{ EXPRESSION_NAME }).trim();

                if (actualValue.equals("true")) {
                    returnValue = POSSIBLE_VALUES[0];
                } else if (actualValue.equals("false")) {
                    returnValue = POSSIBLE_VALUES[1];
                } else {
                    // Any other stored value, including an empty result, is reported as
                    // unsupported and leads to a null return.
                    throw new MatrixException("ERROR: Unsupported expression value");
                }

                return returnValue;
            } catch (MatrixException e) {
        debug("getValue(): Exception caught");
                e.printStackTrace();
                // Null signals failure to the caller; only MatrixException is caught here, so
                // other exceptions still propagate.
                return null;
            }
        }

        /**
         * Linear scan over the two allowed strings; a null value throws NullPointerException
         * rather than returning false, because equals is called on it.
         */
        private boolean isValidPossibleValue(String value) {

                boolean valid = false;

                for (int i = 0; i < POSSIBLE_VALUES.length; i++) {
                    if (value.equals(POSSIBLE_VALUES[i])) {
                        valid = true;
                    }
                }

                return valid;
            }



        //////////////////////////////////////////////////////////////////////////////////////////////////////
        //WORKSPACE SYNCHRONIZATION AND REFRESH SYSTEM COMMAND ENHANCEMENT
        //////////////////////////////////////////////////////////////////////////////////////////////////////
        private int setAccess_SynchAndRefreshEWS_Owner(Context context,
                                                              String value) {
            try {
                if (context == null) {
                    throw new MatrixException("ERROR: Context is null");
                }

                // Validation runs before any MQL change, so an invalid value leaves both commands
                // and the expression untouched.
                if (!isValidPossibleValue(value)) {
                    throw new MatrixException("Parameter value " + value +
                                              " is not valid");
                }

                //MODIFICATION OF MQL COMMAND vplm::WorkspaceSynchronization
                //modify the command using Mql command
                String vplmuser = "VPLMProjectAdministrator"; //////USER TO GRANT
                String synchCommand =
                    "vplm::WorkspaceSynchronization"; //NAME OF THE SYSTEM COMMAND TO MODIFY
                StringBuffer commandBuffer = new StringBuffer();
                // Any valid value other than index 0 means disable, so the else branch removes the
                // user.
                if (value.equals(POSSIBLE_VALUES[0])) {
                    commandBuffer.append("modify command $1 add user $2");
                } else {
                    commandBuffer.append("modify command $1 remove user $2");
                }
                // Placeholders $1 and $2 are bound in order to the command name and the user name.
                MqlUtil.mqlCommand(context, commandBuffer.toString(),
                                   new String[]{ synchCommand, vplmuser });


                //MODIFICATION OF MQL COMMAND vplm::ENOVIA_Workspace_PartialSynchronize
                //modify the command using Mql command
                String partialSynchCommand =
                    "vplm::ENOVIA_Workspace_PartialSynchronize"; //NAME OF THE SYSTEM COMMAND TO MODIFY
                StringBuffer partialCommandBuffer = new StringBuffer();
                if (value.equals(POSSIBLE_VALUES[0])) {
                    partialCommandBuffer.append("modify command $1 add user $2");
                } else {
                    partialCommandBuffer.append("modify command $1 remove user $2");
                }
                MqlUtil.mqlCommand(context, partialCommandBuffer.toString(),
                                   new String[]{ partialSynchCommand, vplmuser });


                //MODIFICATION OF EXPRESSION
                StringBuffer expressionBuffer = new StringBuffer();
                expressionBuffer.append("modify expression $1 value ");
                if (value.equals(POSSIBLE_VALUES[0])) {
                    expressionBuffer.append("true");
                } else {
                    expressionBuffer.append("false");
                }
                // The expression is written last, so if a command modification fails first, the
                // stored value keeps the previous state even though one command may already be
                // changed.
                MqlUtil.mqlCommand(context, expressionBuffer.toString(),
                                   new String[]{ EXPRESSION_NAME });

            // 0 means success, matching the interface contract.
            return (0);

            } catch (MatrixException e) {
        debug("setAccess_SynchAndRefreshEWS_Owner(): Exception caught");
                e.printStackTrace();
                // 4 is the error code for any MatrixException, whether it comes from validation or
                // from a failed MQL call.
                return (4);
            }
        }

}
