/*
 * Contract for a named string setting with a fixed set of allowed values, where setValue returns 0
 * on success.
 */
package com.lanvebex.ootbConfiguration.dofparameter.itf;

import matrix.db.Context;

public abstract interface IDOFParameter
{
  public abstract String getName() throws Exception;

  public abstract String[] getPossibleValues() throws Exception;

  public abstract int setValue(Context paramContext, String paramString) throws Exception;

  public abstract String getValue(Context paramContext) throws Exception;
}
