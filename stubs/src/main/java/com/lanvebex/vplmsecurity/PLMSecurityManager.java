// Stand-in for the platform's security manager. The stand-in holds no secured command cache, so
// invalidating it does nothing.
package com.lanvebex.vplmsecurity;

import matrix.db.Context;

public class PLMSecurityManager {

	public PLMSecurityManager(Context context) {
	}

	public void invalidateSecuredCommandCache(Context context) {
	}
}
