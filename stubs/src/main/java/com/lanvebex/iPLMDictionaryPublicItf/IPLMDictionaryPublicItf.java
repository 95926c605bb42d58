// Stand-in for the platform's dictionary interface.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicItf {

	IPLMDictionaryPublicEntityItf getClass(Context context, String name, boolean b) throws MatrixException;

	IPLMDictionaryPublicEntityItf getRelationClass(Context context, String name, boolean b) throws MatrixException;

	IPLMDictionaryPublicEntityItf getInterface(Context context, String name, boolean b) throws MatrixException;
}
