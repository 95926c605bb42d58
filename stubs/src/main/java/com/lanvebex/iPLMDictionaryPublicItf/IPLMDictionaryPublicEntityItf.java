// Stand-in for the platform's dictionary entity interface.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicEntityItf {

	/**
	 * Returns the property's value, or null when unset, and puts the entity's package in front of
	 * values.
	 */
	String getPropertyValue(Context context, String property, boolean b, List<String> values) throws MatrixException;
}
