// Stand-in for the platform's parameter accessor interface.
package com.lanvebex.plmparam.itf;

import matrix.db.Context;

public interface IParamAccessor {

	String getValue(Context context, String paramName);
}
