// Stand-in for the platform's com.matrixone.apps.domain.util.MqlUtil: runs a command through the
// stand-in MQLCommand.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class MqlUtil {

	public static String mqlCommand(Context context, String command, String... args) throws FrameworkException {
		MQLCommand mql = new MQLCommand();
		try {
			mql.executeCommand(context, command, args);
		} catch (MatrixException e) {
			throw new FrameworkException(e.getMessage());
		}
		return mql.getResult();
	}
}
