/*
 * Connects a generic deployment parameter to a pluggable IDOFParameter implementation, which is
 * chosen by the class name held in the "className" constant. initParameter reads the
 * implementation's current value. It checks the argument when that value equals the "valueChecked"
 * constant, or unchecks it when the value equals "valueUnchecked". deployParameter goes the other
 * way and writes whichever constant matches the argument's checked state. Both return S_OK only
 * when every step succeeds; any other outcome, including a caught exception, gives S_ERROR.
 */
package com.lanvebex.ootbConfiguration.dofparameter.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.lanvebex.ootbConfiguration.dofparameter.itf.IDOFParameter;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DOFParameterCommon implements IOtbParameter {
	   private static final String CLASS_NAME ="className";
	private static final String VALUE_CHECKED = "valueChecked";
	private static final String VALUE_UNCHECKED = "valueUnchecked";
	private static final String DEFAULT_ARGUMENT = "Argument";
	
	private static final Logger logger = LoggerFactory.getLogger("DOFParameterization");
	
	protected final void debug(String message) {
	
		logger.debug(getClass().getSimpleName() + "::" + message);
		
	}
	        
	 /**
	  * The first argument name is used only when it is non-null and not blank after trimming, and
	  * it is returned untrimmed. For an empty array or a first name of "  ", the result is
	  * "Argument".
	  */
	 private String getArgumentName(IOtbParameterArgs args) {
		 String rtn =DEFAULT_ARGUMENT;
		 String[] ArgumentsNames =args.getArgumentsNames();
		 if (ArgumentsNames.length>0) {
		     if (ArgumentsNames[0]!=null && !"".equals((ArgumentsNames[0]).trim())) {
		    	rtn =ArgumentsNames[0];
		    }
		 }
		 return rtn;
	 }
	        
   public int initParameter(Context context, IOtbParameterArgs args)

       throws MatrixException
   {
       try
       {
           // A fresh instance is built on every call through the no-argument constructor. An
           // unknown class or a failed cast lands in the catch and yields S_ERROR.
           IDOFParameter dofParameter = (IDOFParameter)Class.forName(args.getConstant(CLASS_NAME)).newInstance();

           if ( dofParameter == null )
           {
               return S_ERROR;
           }

           String strCurrentDOFParamValue = dofParameter.getValue(context);

           if ( strCurrentDOFParamValue == null )
           {
               return S_ERROR;
           }
           // The checked constant is compared first, so if both constants hold the same string the
           // argument gets checked. A value matching neither constant falls through to S_ERROR.
           if ( args.getConstant(VALUE_CHECKED).equals(strCurrentDOFParamValue) )
           {
               // Only a return code of 0 from setChecked counts as success.
               if ( args.setChecked(getArgumentName(args), true)==0 ) {

                   return S_OK;

               }
           } else if ( args.getConstant(VALUE_UNCHECKED).equals(strCurrentDOFParamValue) )
           {
               if ( args.setChecked(getArgumentName(args), false)==0 )
               {
                   return S_OK;
               }
           }
           return S_ERROR;
       }
       catch(Exception e)
       {
           debug("initParameter ("+getArgumentName(args)+"): Exception caught");

           e.printStackTrace();
       }
       return S_ERROR;
   }

   public int deployParameter( Context context, IOtbParameterArgs args )

       throws MatrixException
   {
       try
       {
           IDOFParameter dofParameter = (IDOFParameter)Class.forName(args.getConstant(CLASS_NAME)).newInstance();

           if ( dofParameter == null )
           {
               return S_ERROR;
           }

           String strValue = null;

           // An unchecked argument selects valueUnchecked, and a null constant stops here before
           // the implementation is touched.
           if ( args.isChecked(getArgumentName(args)) )  {

               strValue = args.getConstant(VALUE_CHECKED);

           } else{
               strValue = args.getConstant(VALUE_UNCHECKED);
           }
           if ( strValue == null )
           {
               return S_ERROR;
           }

           // Any nonzero code is an error here; for example, DOFParameterGenerateXVLFormat returns
           // 4 on failure.
           if ( dofParameter.setValue(context, strValue) != 0 )
           {
               return S_ERROR;
           }

           return S_OK;
       }
       catch(Exception e)
       {

    	   debug("deployParameter ("+getArgumentName(args)+"): Exception caught");

           e.printStackTrace();
       }
       return S_ERROR;
   }
    

}
