package com.lanvebex.ootbConfiguration.deployment.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Parameter Activates a trigger whose name is read from a Constant.
 *
 */
public final class ConfiguredTriggerImpl extends ParameterDeploymentImplBase
		implements IOtbParameter
{
	/**
	 * Default trigger type
	 */
	public static final String DEFAULT_TRIGGER_TYPE ="eService Trigger Program Parameters";
	/**
	 * Default argument name
	 */
	private static final String DEFAULT_ARGUMENT ="Argument";
	/**
	 * Special constant that determine the type of triggers which are concerned by this parameter
	 */
	public static final String TRIGGER_TYPE_FLAG	= "triggerType";
	/**
	 * Special constant prefix that allow the declaration of a trigger which should be handle by the parameter and
	 * which should have have a unique identifier
	 */
	public static final String TRIGGER_NAME_PREFIX	= "triggerName";
	/**
	 * Special constant prefix that allow the declaration of a trigger which should be handle by the parameter and
	 * which should have a revision identifier
	 */
	public static final String TRIGGER_REVISION_PREFIX	= "triggerRevision";
	/**
	 * 'boolean' string representation of true return status value
	 */
	private static final String TRUE_VALUE = "TRUE";
	/**
	 * 'boolean' string representation of false return status value
	 */
	private static final String FALSE_VALUE = "FALSE";
	/**
	 * 'boolean' string representation of error return status value
	 */
	private static final String ERROR_VALUE = "ERROR";
	
	/**
	 * Position of trigger name and revision in triggerNameAndRevisionIDs
	 */
	private static final int IDS = 0;
	private static final int NAMES = 1;
	private static final int REVISIONS = 2;
	private static final int NB_FIELDS = 3;

    /**
     * Gets the MQL name of trigger to handled by the parameter
     *
     * @param args the parameters of the deployment
     */
   private String getTriggerType(IOtbParameterArgs args)
    {
		// recuperation du nom de trigger a gerer par le parametre
		String triggerType = args.getConstant(TRIGGER_TYPE_FLAG);
		// A missing or blank triggerType constant falls back to the default type.
		if (triggerType == null || "".equals(triggerType.trim()))
		{
			triggerType = DEFAULT_TRIGGER_TYPE;
		}
		return triggerType;
    }
    
 
   /**
    * Get the list of puples (trigger name, trigger revision)
    *
    * @param args the parameter of the deployment
    */
   private String[][] getNameAndRevisionIDs(IOtbParameterArgs args)
   {
	   // Each row holds the suffix, the name of the constant giving the trigger name, and the name
	   // of the constant giving its revision; it stores constant names, not their values. For
	   // example triggerNameA, triggerRevisionA and triggerNameB give [A, triggerNameA,
	   // triggerRevisionA] and [B, triggerNameB, null].
	   String[][] nameAndRevisionIDs = new String[0][];
	   String[] allConstants = args.getConstantsNames();
	   int indexTriggerPrefix;
	   String constant;
	   for (String string : allConstants)
	   {
		   if (string != null)
		   {
			   constant ="";
			   // Defaults to the name column; only the revision branch changes it.
			   indexTriggerPrefix = ConfiguredTriggerImpl.NAMES;
			   if (string.startsWith(ConfiguredTriggerImpl.TRIGGER_NAME_PREFIX))
			   {
				   constant =
					   string.substring(ConfiguredTriggerImpl.TRIGGER_NAME_PREFIX.length());
			   }
			   else if (string.startsWith(ConfiguredTriggerImpl.TRIGGER_REVISION_PREFIX))
			   {
				   indexTriggerPrefix = ConfiguredTriggerImpl.REVISIONS;
				   constant =
					   string.substring(ConfiguredTriggerImpl.TRIGGER_REVISION_PREFIX.length());
			   }
			   else
			   {
				   // Constants with neither prefix play no part in the parameter.
				   continue;
			   }
			   
			   
			   int index =0;
			   // Linear search for a row whose suffix equals this one, so that triggerNameX and
			   // triggerRevisionX land in the same row whatever order the constants come in.
			   for (; index < nameAndRevisionIDs.length && !nameAndRevisionIDs[index][IDS].equals(constant); index++) { ;}

			   if ( index < nameAndRevisionIDs.length)
			   {
				   // a name or a revision has already been found
				   nameAndRevisionIDs[index][indexTriggerPrefix] = string;
			   }
			   else
			   {
				   // no name or revision already found
				   String[][] temp = nameAndRevisionIDs;
				   int nbRows = temp.length;
				   // The array grows by one row per new suffix, keeping earlier rows in order.
				   nameAndRevisionIDs = new String[nbRows+1][];
					for (int i = 0; i < nbRows; i++)
					{
						nameAndRevisionIDs[i] = temp[i];
					}
					nameAndRevisionIDs[nbRows] = new String[ConfiguredTriggerImpl.NB_FIELDS];
					nameAndRevisionIDs[nbRows][IDS] = constant;
					nameAndRevisionIDs[nbRows][indexTriggerPrefix] = string;
			   }
		   }
	   }
	   return nameAndRevisionIDs;
   }

    /**
     * Get the triggers active status
     *
     * @param args the parameter of the deployment
     */
    private String getTriggersActiveStatus(Context context, String[][] nameAndRevisionIDs,
    		IOtbParameterArgs args)
    {
		String triggersActiveStatus = "";
		String triggerType = getTriggerType(args);

		for(String [] nameAndRevisionID : nameAndRevisionIDs)
		{
			// A suffix declared with only a name or only a revision leaves a null column, which
			// makes the whole status ERROR.
			if( nameAndRevisionID[NAMES] == null || nameAndRevisionID[REVISIONS] == null
					|| "".equals(nameAndRevisionID[NAMES].trim())
					|| "".equals(nameAndRevisionID[REVISIONS].trim()))
			{
				return ERROR_VALUE;
			}
			String	triggerName = args.getConstant(nameAndRevisionID[NAMES]);
			String	triggerRevision	= args.getConstant(nameAndRevisionID[REVISIONS]);
			
			// checks parameters validity.
			if (triggerName == null || triggerRevision == null
					|| "".equals(triggerName.trim())
					|| "".equals(triggerRevision.trim()))
			{
				return ERROR_VALUE;
			}
			
			// use temp query to check the existence of trigger program in the database...
			String	 tempQueryResult = executeMQL(context,
					"temp query bus $1 $2 $3",
					triggerType, 
					triggerName,
					triggerRevision);
			
			// if the trigger doesn't exist, return an error
			if(tempQueryResult == null || "".equals(tempQueryResult.trim()))
			{
				return ERROR_VALUE;
			}
			
			// verify if the parameter is in the right state...
			String activeState =executeMQL(context,
					"print bus $1 $2 $3 select $4 dump",
					triggerType, triggerName, triggerRevision,
					"state[Active].current");

			// if there is an error while using mql, return error...
			if (activeState == null)
			{
				return ERROR_VALUE;
			}
			else
			{
				// The result is the first trigger's trimmed state; a later state that differs from
				// it, ignoring case, makes the whole status ERROR.
				if ("".equals(triggersActiveStatus)
						|| triggersActiveStatus.equalsIgnoreCase(activeState.trim()))
				{
					triggersActiveStatus = activeState.trim();
				}
				else
				{
					return ERROR_VALUE;
				}
			}
		}
		// With no declared triggers the loop never runs and this returns an empty string, which
		// neither caller accepts as TRUE or FALSE.
		return triggersActiveStatus;
    }

    @Override
	public int initParameter(Context context, IOtbParameterArgs args)
			throws MatrixException
	{

		// gets the name of the parameter using the monoArgument mechanism.
		// the check box reflects the current active state of the trigger programs.

		String	parameterName = getMonoArgumentName(args, DEFAULT_ARGUMENT);
		String[][] nameAndRevisionIDs = getNameAndRevisionIDs(args);
		String activeStatus = getTriggersActiveStatus(context, nameAndRevisionIDs, args);

		if(TRUE_VALUE.equalsIgnoreCase(activeStatus))
		{
			args.setChecked(parameterName, true);
		}
		else if(FALSE_VALUE.equalsIgnoreCase(activeStatus))
		{
			args.setChecked(parameterName, false);
		}
		else 
		{
			// Returns -1 for ERROR or an empty status, leaving the check box untouched.
			return S_ERROR;
		}
		return S_OK;
	}

    @Override
	public int deployParameter(Context context, IOtbParameterArgs args)
			throws MatrixException
	{
		// gets the name of the parameter using the monoArgument mechanism.
		// if the check box is true, it must activate ALL the trigger programs
		// whose name is in the array.
		// if the check box is false, it must de activate ALL the trigger
		// programs whose name is in the array.
		// if some trigger programs cannot be activated/deactivated according to
		// the checbox state, return a warning so that the user warns in the log files
		// that should check manually if the triggers have been activated or not.
		// gets the name of the parameter using the monoArgument mechanism.
		String parameterName = getMonoArgumentName(args,DEFAULT_ARGUMENT);

		// gets the list of trigger ids
		String[][] nameAndRevisionIDs = getNameAndRevisionIDs(args);

		// gets the mql action to be done on the parameter.
		String action = args.isChecked(parameterName) ? "promote" : "demote";

		// recuperation du nom de trigger a gerer par le parametre
		String triggerType = getTriggerType(args);
		String	triggerName;
		String	triggerRevision;
		for(String [] nameAndRevisionID : nameAndRevisionIDs)
		{
			triggerName = args.getConstant(nameAndRevisionID[NAMES]);
			triggerRevision = args.getConstant(nameAndRevisionID[REVISIONS]);
			if(triggerName == null || triggerRevision == null)
			{
				// Triggers earlier in the loop have already been promoted or demoted when this
				// returns.
				return S_ERROR;
			}
			// execute the mql command..
			executeMQL(context, "$1 bus $2 $3 $4",
					action, triggerType, triggerName, triggerRevision);
		}
		
		// check if the parameter is in the right state after mql call...
		String activeStatus = getTriggersActiveStatus(context, nameAndRevisionIDs, args);

		// if the parameter cannot be activated/deactivated according to the check box state,
		// return a warning so that the user warns in the log files.
		if ((TRUE_VALUE.equalsIgnoreCase(activeStatus)
				&& args.isChecked(parameterName))
				|| (FALSE_VALUE.equalsIgnoreCase(activeStatus)
						&& !args.isChecked(parameterName)))
		{
			return S_OK;
		}
		else 
		{
			// A status that disagrees with the check box, or ERROR, yields -1.
			return S_ERROR;
		}
		
	}

}
