// Stand-in for the knowledge engine: it registers the functions of EKL_FUNCTIONS tables (rows of
// adapter class name, function name, argument rows {name, "In" or "Out", type}, return type) and
// evaluates a registered function for its caller.
package com.lanvebex.knowledge_itfs;

import java.util.HashMap;
import java.util.Map;

public class KweDictionary implements IKweDictionary {

	private final Map<String, Object[]> functions = new HashMap<>();

	@Override
	public void addTypesToBuild(Object context, Class[] types) throws KweEvaluationException {
		for (Class<?> type : types) {
			try {
				for (Object[] function : (Object[][]) type.getField("EKL_FUNCTIONS").get(null)) {
					functions.put((String) function[1], function);
				}
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new KweEvaluationException(type.getName() + " has no EKL_FUNCTIONS table: " + e);
			}
		}
	}

	/**
	 * Creates the function's adapter, makes one value per argument row (In ones from inValues, in
	 * order), calls the adapter with the context, puts each Out value in outValues by name and
	 * returns what the adapter returned.
	 */
	public IKweValue evaluate(Object context, String name, Map<String, String> outValues, String... inValues)
			throws KweEvaluationException {
		Object[] function = functions.get(name);
		if (function == null) {
			throw new KweEvaluationException(name + " is not registered");
		}
		Object[][] rows = (Object[][]) function[2];
		IKweValue[] arguments = new IKweValue[rows.length];
		int in = 0;
		for (int i = 0; i < rows.length; i++) {
			arguments[i] = KweInterfacesServices.getKweValueFactory().create(context, (String) rows[i][2]);
			if ("In".equals(rows[i][1])) {
				if (in >= inValues.length) {
					throw new KweEvaluationException(name + " needs a value for " + rows[i][0]);
				}
				arguments[i].setStringValue(inValues[in++]);
			}
		}
		IKweSignatureMethod method;
		try {
			method = (IKweSignatureMethod) Class.forName((String) function[0]).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new KweEvaluationException("Cannot create " + function[0] + ": " + e);
		}
		IKweValue result = method.execute(context, arguments);
		for (int i = 0; i < rows.length; i++) {
			if ("Out".equals(rows[i][1])) {
				outValues.put((String) rows[i][0], arguments[i].stringValue());
			}
		}
		return result;
	}
}
