/*
 * Keeps a two-state option in step with the boolean expression EWSDeliver_HighMaturity, mapping
 * its stored text true or false to one of two option labels and writing labels back as that text.
 * A deployment form drives it through one checkbox argument: initParameter reads the expression
 * and ticks or clears the box, and deployParameter reads the box and writes the matching label
 * through setValue. Caught read and write failures are logged at debug level and reported as null,
 * 4 or the error status.
 */
package com.lanvebex.ootbConfiguration.ewsparameters.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.lanvebex.ootbConfiguration.ewsparameters.itf.IEWSParameter;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EWSParameterDeliverWithHighMaturity implements IEWSParameter, IOtbParameter
{
   private static final String CLASS_NAME = "EWSParameterDeliverWithHighMaturity";
   /**
    * Index 0 stands for the expression value true and index 1 for false; getValue, the validity
    * check and the writer all rely on this order.
    */
   private static final String[] POSSIBLE_VALUES = { "EnableDeliverWorkspaceWithHighMaturity", 
                                                     "DisableDeliverWorkspaceWithHighMaturity" };
   private static final String EXPRESSION_NAME = "EWSDeliver_HighMaturity";
   private static final String VALUE_CHECKED = "valueChecked";
   private static final String VALUE_UNCHECKED = "valueUnchecked";
   private static final String DEFAULT_ARGUMENT = "Argument";

   private static final Logger logger = LoggerFactory.getLogger( "EWSParameterization" );

   protected final void debug( String message )
   {
      logger.debug( CLASS_NAME + "::" + message );
   }   

   /**
    * Picks the first argument name if it has any non-blank text, returned untrimmed; an empty
    * array, a null first entry or a name like "  " yields "Argument".
    */
   private String getArgumentName( IOtbParameterArgs args )
   {
      String[] argumentsNames = args.getArgumentsNames();
      if ( argumentsNames.length > 0 && 
           argumentsNames[0] != null && !"".equals( argumentsNames[0].trim() ) )
      {
         return argumentsNames[0];
      }

      return DEFAULT_ARGUMENT;
   }

   /**
    * Returns S_OK only when the expression's label equals the "valueChecked" or "valueUnchecked"
    * constant and setChecked reports 0; a failed read, a label matching neither constant or a
    * nonzero result gives S_ERROR.
    */
   public int initParameter( Context context, IOtbParameterArgs args ) throws MatrixException
   {
      try
      {
         String value = getValue( context );
         if ( value == null )
         {
            return S_ERROR;
         }

         if ( args.getConstant( VALUE_CHECKED ).equals( value ) )
         {
            if ( args.setChecked( getArgumentName( args ), true ) == 0 )
            {
               return S_OK;
            }
         }
         else if ( args.getConstant( VALUE_UNCHECKED ).equals( value ) )
         {
            if ( args.setChecked( getArgumentName( args ), false ) == 0 )
            {
               return S_OK;
            }
         }
      }
      catch ( Exception e )
      {
         // Any exception raised while reading or setting the checkbox ends here and falls through
         // to the S_ERROR return.
         debug( "initParameter(" + getArgumentName( args ) + "): Exception caught" );
         e.printStackTrace();
      }

      return S_ERROR;
   }

   /**
    * Whatever the args constants hold goes to setValue, so deploying succeeds only if each
    * constant equals one of the two labels; other text is rejected by the validity check and
    * yields S_ERROR.
    */
   public int deployParameter( Context context, IOtbParameterArgs args ) throws MatrixException
   {
      try
      {
         String value = null;
         if ( args.isChecked( getArgumentName( args ) ) )
         {
            value = args.getConstant( VALUE_CHECKED );
         }
         else
         {
            value = args.getConstant( VALUE_UNCHECKED );        
         }

         if ( value == null )
         {
            return S_ERROR;
         }

         if ( setValue( context, value ) != 0 )
         {
            return S_ERROR;
         }

         return S_OK;            
      }
      catch ( Exception e )
      {
         debug( "deployParameter(" + getArgumentName( args ) + "): Exception caught" );
         e.printStackTrace();
      }

      return S_ERROR;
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
      return setAccess_DeliverEWS_HighMaturity ( context, value );
   }

   /**
    * Trims the command output before matching, so "true" followed by a newline maps to the first
    * label; other text such as "TRUE" or an empty result raises an error that is caught here and
    * gives null.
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
    * Validates the label, then writes true for the first label and false for the second, e.g.
    * "DisableDeliverWorkspaceWithHighMaturity" gives "modify expression $1 value false". Returns 0
    * on success, 4 on a null context, unknown label or failed command.
    */
   private int setAccess_DeliverEWS_HighMaturity( Context context, String value )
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

         StringBuffer cmd = new StringBuffer();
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
         debug( "setAccess_DeliverEWS_HighMaturity(): Exception caught" );
         e.printStackTrace();
         return 4;
      }

      return 0;
   }

   /**
    * Unlike getValue, returns the raw trimmed expression text without mapping it to a label; null
    * means the context was null or the read failed.
    */
   public String retrieveEWSDeliverHighMaturityParameter( Context context )
   {
      String cmd = "print expression $1 select value dump";
      String expressionValue = "";

      try
      {
         if ( context == null )
         {
            throw new MatrixException( "Context is null" );
         }

         expressionValue = MqlUtil.mqlCommand( context, cmd, EXPRESSION_NAME ).trim();
      }
      catch ( MatrixException e ) 
      {
         debug( "retrieveEWSDeliverHighMaturityParameter(): Exception caught" );
         e.printStackTrace();
         return null;
      }     

      return expressionValue;
   }
}
