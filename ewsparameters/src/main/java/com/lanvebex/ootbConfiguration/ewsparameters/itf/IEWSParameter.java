package com.lanvebex.ootbConfiguration.ewsparameters.itf;

import matrix.db.Context;

/**
 * A named switch with a fixed set of string values; setValue reports failure as a nonzero code,
 * with 0 meaning success.
 */
public interface IEWSParameter {

   /**
    * Returns the name of the parameter
    * @return The name of the parameter
    */
   String getName() throws Exception;

   /**
    * Returns the possible values of the parameter
    * @return The possible values of the parameter
    */
   String[] getPossibleValues() throws Exception;

   /**
    * Sets the value of the parameter
    * @param context The Matrix Context
    * @param value The value of the parameter
    * @return An error code if something went wrong (0 = OK)
    */
   int setValue( Context context, String value ) throws Exception;

   /**
    * Returns the value of the parameter
    * @param context The Matrix Context
    * @return The value of the parameter
    */
   String getValue (Context context ) throws Exception;
}
