/*
 * Couples one option to two database settings: granting or withdrawing a fixed user on the
 * workspace delivery command, and the boolean expression EWSDeliver_Owner that records the chosen
 * state. setValue validates a label and makes both changes in that order, while getValue reads
 * only the expression and maps true or false back to a label.
 */
package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EWSParameterDeliverWithOwner implements IEWSParameter
{
	private static final String CLASS_NAME = "EWSParameterDeliverWithOwner";
	/**
	 * Index 0 enables (adds the user, expression true) and index 1 disables (removes the user,
	 * expression false).
	 */
	private static final String[] POSSIBLE_VALUES = { "EnableDeliverWorkspaceWithOwner", 
			"DisableDeliverWorkspaceWithOwner" };
	private static final String EXPRESSION_NAME = "EWSDeliver_Owner";
	   private static final Logger logger = LoggerFactory.getLogger( "EWSParameterization" );

	   protected final void debug( String message )
	   {
	      logger.debug( CLASS_NAME + "::" + message );
	   }

	public String getName() throws Exception
	{   
		return CLASS_NAME;
	}

	public String[] getPossibleValues() throws Exception
	{
		return POSSIBLE_VALUES;
	}

	public int setValue( Context context, String value ) throws Exception
	{
		return setAccess_DeliverEWS_Owner( context, value );
	}

	/**
	 * Reports state from the expression alone; null when the context is null, the read fails or
	 * the trimmed text is neither "true" nor "false".
	 */
	public String getValue( Context context ) throws Exception
	{
		try
		{
			if ( context == null )
			{
				throw new MatrixException( "Context is null" );
			}
			String cmd = "print expression $1 select value dump";
			String expressionValue = "";

			expressionValue = MqlUtil.mqlCommand( context, cmd, EXPRESSION_NAME ).trim();
			if ( expressionValue.equals( "true" ) )
			{
				return POSSIBLE_VALUES[0];
			}
			else if ( expressionValue.equals( "false" ) )
			{
				return POSSIBLE_VALUES[1];
			}
			else
			{
				throw new MatrixException( "ERROR: Unsupported expression value" );
			}
		}
		catch ( MatrixException e ) 
		{
			debug( "getValue(): Exception caught" );
			e.printStackTrace();
		}

		return null;
	}

	private boolean isValidPossibleValue( String value ) 
	{
		boolean validPossibleValue = false;

		for ( int i = 0; i < POSSIBLE_VALUES.length; i++ )
		{
			if ( value.equals( POSSIBLE_VALUES[i] ) )
			{
				validPossibleValue = true;
			}
		}
		
		return validPossibleValue;
	}

	/**
	 * Returns 0 on success and 4 on any MatrixException; because the command change runs first, a
	 * failure there leaves the expression at its old value.
	 */
	private int setAccess_DeliverEWS_Owner( Context context, String value )
	{
		try
		{
			if ( context == null )
			{
				throw new MatrixException( "ERROR: Context is null" );
			}
			if ( !isValidPossibleValue( value ) )
			{
				throw new MatrixException( "Parameter value " + value + " is not valid" );
			}
			String user = "VPLMProjectAdministrator";
			String commandName = "vplm::WorkspaceDelivery";
			StringBuffer cmd = new StringBuffer();
			// Any label that passed validation and is not index 0 is the disable label, so a plain
			// else covers it.
			if ( value.equals( POSSIBLE_VALUES[0] ) )
			{
				cmd.append( "modify command $1 add user $2" );
			}
			else
			{
				cmd.append( "modify command $1 remove user $2" );
			}
			MqlUtil.mqlCommand( context, cmd.toString(), commandName, user );

			// A fresh buffer keeps the expression command from being appended to the previous
			// command text.
			cmd = new StringBuffer();
			cmd.append( "modify expression $1 " ).append( "value " );
			if ( value.equals( POSSIBLE_VALUES[0] ) )
			{
				cmd.append( "true" );
			}
			else
			{
				cmd.append( "false" );
			}
			MqlUtil.mqlCommand( context, cmd.toString(), EXPRESSION_NAME );         


		}
		catch ( MatrixException e ) 
		{
			debug( "setAccess_DeliverEWS_Owner(): Exception caught" );
			e.printStackTrace();
			return 4;
		}

		return 0;
	}
}
