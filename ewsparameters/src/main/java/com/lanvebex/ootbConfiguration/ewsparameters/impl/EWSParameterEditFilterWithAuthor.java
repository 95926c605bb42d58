/*
 * Enables or disables an option by adding or removing one fixed user on three workspace commands
 * (edit content definition, attach, detach) and then recording the choice as true or false in the
 * expression EWSEditFilter_Author. setValue validates the label and applies the four MQL changes
 * in a fixed order; getValue reads back only the expression and maps it to a label. Errors are
 * caught and reported as 4 from setValue or null from getValue.
 */
package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EWSParameterEditFilterWithAuthor implements IEWSParameter
{

   private static final String CLASS_NAME = "EWSParameterEditFilterWithAuthor";
   /**
    * Index 0 means add the user and store true; index 1 means remove it and store false.
    */
   private static final String[] POSSIBLE_VALUES = { "EnableEditFilterWorkspaceWithAuthor", "DisableEditFilterWorkspaceWithAuthor" };
   private static final String EXPRESSION_NAME = "EWSEditFilter_Author";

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
      return setAccess_EditFilterEWS_Author( context, value );
   }

   /**
    * The trimmed output must be exactly "true" or "false"; anything else, such as an empty result,
    * is caught as an error and gives null.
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
            return POSSIBLE_VALUES[ 0 ];
         }
         else if ( expressionValue.equals( "false" ) )
         {
            return POSSIBLE_VALUES[ 1 ];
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

   /**
    * Exact, case-sensitive match against both labels, so a label with trailing spaces is rejected.
    */
   private boolean isValidPossibleValue( String value )
   {
      boolean validPossibleValue = false;

      for ( int i = 0; i < POSSIBLE_VALUES.length; i++ )
      {
         if ( value.equals( POSSIBLE_VALUES[ i ] ) )
         {
            validPossibleValue = true;
         }
      }

      return validPossibleValue;
   }

   /**
    * Runs the three command updates before the expression update, each in its own call; if one
    * throws, later steps are skipped, earlier ones stay applied and 4 is returned, so the
    * expression only changes once all three commands were updated.
    */
   private int setAccess_EditFilterEWS_Author( Context context, String value )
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
         String user = "VPLMCreator";

         String commandName = "vplm::WorkspaceEditContentDefinition";
         // Each step builds a new buffer so command texts do not run together; $1 and $2 are
         // filled from the command name and user passed to mqlCommand.
         StringBuffer cmd = new StringBuffer();
         if ( value.equals( POSSIBLE_VALUES[ 0 ] ) )
         {
            cmd.append( "modify command $1 add user $2" );
         }
         else
         {
            cmd.append( "modify command $1 remove user $2" );
         }
         MqlUtil.mqlCommand( context, cmd.toString(), commandName, user );

         commandName = "vplm::WorkspaceAttach";
         cmd = new StringBuffer();
         if ( value.equals( POSSIBLE_VALUES[ 0 ] ) )
         {
            cmd.append( "modify command $1 add user $2" );
         }
         else
         {
            cmd.append( "modify command $1 remove user $2" );
         }
         MqlUtil.mqlCommand( context, cmd.toString(), commandName, user );

         commandName = "vplm::WorkspaceDetach";
         cmd = new StringBuffer();
         if ( value.equals( POSSIBLE_VALUES[ 0 ] ) )
         {
            cmd.append( "modify command $1 add user $2" );
         }
         else
         {
            cmd.append( "modify command $1 remove user $2" );
         }
         MqlUtil.mqlCommand( context, cmd.toString(), commandName, user );

         // For the enable label this produces "modify expression $1 value true", with $1 bound to
         // the expression name.
         cmd = new StringBuffer();
         cmd.append( "modify expression $1 " ).append( "value " );
         if ( value.equals( POSSIBLE_VALUES[ 0 ] ) )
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
         debug( "setAccess_EditFilterEWS_Author(): Exception caught" );
         e.printStackTrace();
         return 4;
      }
      return 0;
   }
}
