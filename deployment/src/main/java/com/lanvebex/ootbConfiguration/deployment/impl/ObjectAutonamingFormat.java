package com.lanvebex.ootbConfiguration.deployment.impl;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.lanvebex.plmparam.itf.IParamAccessor;
import com.matrixone.vplm.teamengineeringparameter.itf.ITeamEngineeringParameter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Holds a naming prefix and suffix per object type. For the VPM app type they live as
 * "Type:prefix:suffix" entries joined by ";" in the VPLMRACENamingXParam expression. Otherwise
 * they live in the prefix and suffix attributes of an eService Object Generator business object.
 */
public class ObjectAutonamingFormat extends ParameterDeploymentImplBase
		implements IOtbParameter, IParamAccessor {

	private static final String OBJECT_TYPE_CONST = "type"; //$NON-NLS-1$
	private static final String APP_TYPE_CONST = "appType"; //$NON-NLS-1$
	private static final String SOGNAME_CONST = "sogName"; //$NON-NLS-1$

	private static final String SOGREV_CONST = "sogRevision"; //$NON-NLS-1$

	private static final String NAMING_PREFIX_ARG = "PrefixArg"; //$NON-NLS-1$
	private static final String NAMING_SUFFIX_ARG = "SuffixArg"; //$NON-NLS-1$

	private static final String ESERVICE_OBJ_GENERATOR = "eService Object Generator"; //$NON-NLS-1$
	private static final String ESERVICE_PREFIX = "eService Name Prefix"; //$NON-NLS-1$
	private static final String ESERVICE_SUFFIX = "eService Name Suffix"; //$NON-NLS-1$

	private static final String NAMING_EXPRESSIONID = "VPLMRACENamingXParam"; //$NON-NLS-1$

	private static final String innerSEPARATOR = ":"; //$NON-NLS-1$
	private static final String oSEPARATOR = ";"; //$NON-NLS-1$

	private static final String ABBREVIATION = "IPML.Abbreviation"; //$NON-NLS-1$

	/**
	 * Any value other than "directCall" (ignoring case) makes RetrieveNamingParameters return only
	 * the property name as the type, not "package/property".
	 */
	private String retrieveParamsMode = "directCall"; //$NON-NLS-1$

	public ObjectAutonamingFormat() {
		debug("Constructor"); //$NON-NLS-1$
	}

	@Override
	public int initParameter(Context ctx, IOtbParameterArgs inputArgs) throws MatrixException {
		debug("initParameter::ParametrizationNamingImpl::"); //$NON-NLS-1$

		// Both slots start empty so a matched entry with empty fields still yields non-null
		// arguments.
		final String[] results = { "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
		String lastPrefixArg = ""; //$NON-NLS-1$
		String lastSuffixArg = ""; //$NON-NLS-1$
		String innerType = ""; //$NON-NLS-1$
		String innerAppType = ""; //$NON-NLS-1$

		final String[] constNames = inputArgs.getConstantsNames();
		for (final String constName : constNames) {
			final String constValue = inputArgs.getConstant(constName);
			// If a constant name repeats, the last value wins.
			if (constName.equals(OBJECT_TYPE_CONST))
				innerType = constValue;
			else if (constName.equals(APP_TYPE_CONST))
				innerAppType = constValue;

		}

		// Any app type other than VPM, in any case, goes to the object generator path.
		if ("VPM".equalsIgnoreCase(innerAppType)) { //$NON-NLS-1$
			debug("initParameter::ParametrizationNamingImpl::VPM Case"); //$NON-NLS-1$
			String currentExpressionList = executeMQL(ctx,
					"list expression $1", ObjectAutonamingFormat.NAMING_EXPRESSIONID); //$NON-NLS-1$

			// set to false once the type is found in the expression
			boolean exists = true;

			// A null listing means the command failed. An empty listing means no expression of
			// that name exists.
			if (null != currentExpressionList) {
				if (!"".equals(currentExpressionList)) { //$NON-NLS-1$
					currentExpressionList = executeMQL(ctx,
							"print expression $1 select $2 dump $3", ObjectAutonamingFormat.NAMING_EXPRESSIONID, "value", "|"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					if (currentExpressionList != null) {
						if (!"".equals(currentExpressionList)) { //$NON-NLS-1$
							debug("initParameter::Current expression value is = " //$NON-NLS-1$
									+ currentExpressionList);
							// String.split drops trailing empty strings, so a stored value ending
							// in ";" adds no extra entry.
							String[] currentExpressionListArray = currentExpressionList.split(ObjectAutonamingFormat.oSEPARATOR);
							for (String currentInstance : currentExpressionListArray) {
								String[] currentPrefixSuffix = currentInstance
										.split(ObjectAutonamingFormat.innerSEPARATOR, -1);
								if (currentPrefixSuffix.length == 3) {
									// Type names match ignoring case, and the first matching entry
									// wins.
									if (currentPrefixSuffix[0].equalsIgnoreCase(innerType)) {
										debug("initParameter::Type " + innerType + " has been found in Expression");
										exists = false;
										results[0] = currentPrefixSuffix[1];
										results[1] = currentPrefixSuffix[2];
										break;
									}

								} else {
									debug("initParameter::Warning, an expression is not under the appropriate format");
								}
							}

						}

						else
							debug("initParameter::the expression is empty"); //$NON-NLS-1$

						if (!exists) {
							lastPrefixArg = results[0];
							lastSuffixArg = results[1];

							debug("initParameter::For " + innerType + " Setting PrefixArg to " + lastPrefixArg);//$NON-NLS-1$ //$NON-NLS-2$ 
							inputArgs.setArgument(ObjectAutonamingFormat.NAMING_PREFIX_ARG, lastPrefixArg);

							inputArgs.setArgument(ObjectAutonamingFormat.NAMING_SUFFIX_ARG, lastSuffixArg);
							debug("initParameter::Type " + innerType + " Found in Exp, setting SuffixArg to " + lastSuffixArg); //$NON-NLS-1$//$NON-NLS-2$
							debugArg(inputArgs);
							return S_OK;

						} else {
							// nothing to do, we don't support this type in
							// VPM !!
							return S_INIT_NEEDS_REDEPLOY;
						}

					} else {
						// level of incoherence too high..give up
						debug("initParameter::Problem, print expression gave null, returning S_ERROR!"); //$NON-NLS-1$
						return S_ERROR;
					}

				} else {
					// level of incoherence too high...give up
					debug("initParameter::Problem, expression is not there (list expression) : S_ERROR !"); //$NON-NLS-1$
					return S_ERROR;
				}

			} else {
				// level of incoherence too high..give up
				debug("initParameter::Problem, list expression is null : S_ERROR !"); //$NON-NLS-1$
				return S_ERROR;

			}

		}

		else {

			// Reached for every non-VPM app type, though deployParameter writes the generator
			// attributes only for CBP.
			debug("initParameter::ParametrizationNamingImpl::CPB/M1 Case = looking for eService Object Generator"); //$NON-NLS-1$
			String innerSOGName = ""; //$NON-NLS-1$
			String innerSOGRev = ""; //$NON-NLS-1$

			for (final String constName : constNames) {
				final String constValue = inputArgs.getConstant(constName);
				if (constName.equals(SOGNAME_CONST))
					innerSOGName = constValue;
				else if (constName.equals(SOGREV_CONST))
					innerSOGRev = constValue;
			}

			debug("initParameter::ParametrizationNamingImpl::looking for eService Object Generator = " //$NON-NLS-1$
					+ innerSOGName + ", Rev = " + innerSOGRev + ", Type =" + innerType);//$NON-NLS-1$ //$NON-NLS-2$
			// An empty result means no generator object with this name and revision exists. This
			// is treated as an error, like a failed query.
			String existTest = executeMQL(ctx,
					"temp query bus $1 $2 $3", ESERVICE_OBJ_GENERATOR, innerSOGName, innerSOGRev); //$NON-NLS-1$

			if (existTest != null) {
				if (!"".equals(existTest)) { //$NON-NLS-1$
					debug("initParameter::ParametrizationNamingImpl::Object Exists, retrieving values"); //$NON-NLS-1$
					String result1 = null;

					String cmdExecution = "print bus $1 $2 $3 select $4 dump $5"; //$NON-NLS-1$

					List<String> cmdPrint = new ArrayList<String>();
					cmdPrint.add(ESERVICE_OBJ_GENERATOR);
					cmdPrint.add(innerSOGName);
					cmdPrint.add(innerSOGRev);
					cmdPrint.add("attribute[" + ESERVICE_PREFIX + "]"); //$NON-NLS-1$ //$NON-NLS-2$
					cmdPrint.add("|"); //$NON-NLS-1$
					debug("initParameter::Launching Cmd " + cmdExecution + " with args " //$NON-NLS-1$ //$NON-NLS-2$
							+ cmdPrint);
					result1 = executeMQL(ctx, cmdExecution, cmdPrint.toArray(
							new String[] {}));

					if (result1 == null) {
						// level of incoherence too high..give up
						debug("initParameter::Serious Problem with the previous Command"); //$NON-NLS-1$
						return S_ERROR;
					}
					
					// the stored prefix may already contain the affix,
					// in which case only the part before the affix is kept
					final String [] currentTeamRes = getCommonParamsValues(ctx);
					if (currentTeamRes == null) {
						return S_ERROR;
					}
					String commonAffix      = currentTeamRes[0];
					String separator        = currentTeamRes[1];
					
					if (!"".equals(commonAffix)) { //$NON-NLS-1$
						// This undoes the layout written by deployParameter. Prefix "AB", affix
						// "XY" and separator "-" are stored as "AB-XY-". Cutting at the first "XY"
						// leaves "AB-", and the block below then strips the dash to give "AB".
						int indice = result1.indexOf(commonAffix);
						if (indice != -1) {
							result1 = result1.substring(0, indice);
							debug("initParameter:Extracted prefix = " + result1); //$NON-NLS-1$
						} else {
							debug("initParameter:Affix was not found in the prefix global value");
						}
					}
					
					cmdPrint.clear();
					cmdPrint.add(ESERVICE_OBJ_GENERATOR);
					cmdPrint.add(innerSOGName);
					cmdPrint.add(innerSOGRev);
					cmdPrint.add("attribute[" + ESERVICE_SUFFIX + "]"); //$NON-NLS-1$ //$NON-NLS-2$
					cmdPrint.add("|"); //$NON-NLS-1$
					debug("initParameter::Launching Cmd " + cmdExecution + " with args " //$NON-NLS-1$ //$NON-NLS-2$
							+ cmdPrint);
					String result2 = executeMQL(ctx, cmdExecution, cmdPrint.toArray(
							new String[] {}));

					if (result2 == null) {
						// level of incoherence too high..give up
						debug("initParameter::Serious Problem with the previous Command"); //$NON-NLS-1$
						return S_ERROR;
					}

					// if "-" separator, just remove the "-" from the prefix (end) / suffix (beginning)
					if( "-".equals(separator) )
					{
						//remove '-' at the end of prefix
						if( result1.endsWith("-") )
						{
							// Only one trailing dash is removed, so "AB--" becomes "AB-".
							result1 = result1.substring(0,result1.length() - 1);
							debug("initParameter::removed '-' new PrefixArgValue::"+result1);
						}
						//remove '-' at the beginning of suffix
						if( result2.startsWith("-") )
						{
							result2=result2.substring(1);
							debug("initParameter::removed '-' new SuffixArgValue::"+result2);
						}
					}

					
					lastPrefixArg = result1;
					lastSuffixArg = result2;

					debug("initParameter::For " + innerType + " Setting PrefixArg to " + lastPrefixArg);//$NON-NLS-1$ //$NON-NLS-2$ 
					debug("initParameter::For " + innerType + " Setting SuffixArg to " + lastSuffixArg);//$NON-NLS-1$ //$NON-NLS-2$ 
					inputArgs.setArgument(ObjectAutonamingFormat.NAMING_PREFIX_ARG, lastPrefixArg);

					inputArgs.setArgument(ObjectAutonamingFormat.NAMING_SUFFIX_ARG, lastSuffixArg);

					debugArg(inputArgs);
				} else {
					// level of incoherence too high...give up
					debug("initParameter::Problem, existTest is empty, returning S_ERROR !"); //$NON-NLS-1$
					return S_ERROR;
				}

			} else {
				// level of incoherence too high..give up
				debug("initParameter::Problem, existTest==null, returning S_ERROR !"); //$NON-NLS-1$
				return S_ERROR;
			}

		}
		// Reached only by the non-VPM path, after both arguments have been set.
		return S_INIT_NEEDS_REDEPLOY;
	}

	@Override
	public int deployParameter(Context ctx, IOtbParameterArgs inputArgs) throws MatrixException {

		debug("deployParameter::"); //$NON-NLS-1$

		String innerType = inputArgs.getConstant(OBJECT_TYPE_CONST);
		String innerAppType = inputArgs.getConstant(APP_TYPE_CONST);

		String lastPrefixArg = inputArgs.getArgument(NAMING_PREFIX_ARG);
		String lastSuffixArg = inputArgs.getArgument(NAMING_SUFFIX_ARG);

		debugArg(inputArgs);

		if ("VPM".equalsIgnoreCase(innerAppType)) { //$NON-NLS-1$
			// Expression mgt
			String currentExpressionList = executeMQL(ctx,
					"list expression $1", NAMING_EXPRESSIONID); //$NON-NLS-1$

			// Only new entries use the trimmed type. Existing entries keep the spelling they were
			// stored with.
			String newInstance = innerType.trim() + ObjectAutonamingFormat.innerSEPARATOR + lastPrefixArg
					+ ObjectAutonamingFormat.innerSEPARATOR + lastSuffixArg;

			if (currentExpressionList == null) {
				debug("deployParameter::Problem, returning null !"); //$NON-NLS-1$
				return S_ERROR;
			}

			else {
				if ("".equals(currentExpressionList)) { //$NON-NLS-1$
					debug("deployParameter:: " + NAMING_EXPRESSIONID + " doesn't exist"); //$NON-NLS-1$ //$NON-NLS-2$
					return S_ERROR;
				} else {
					// there is an expression
					// we need to see if the Type "exists"
					// ie a returned value which contains our type

					// the expression looks like this
					// "Type1:prefix1:suffix1;Type2:Prefix2:Suffix2...;"
					String modifCurrentExpression = executeMQL(ctx,
							"print expression $1 select $2 $3 $4", NAMING_EXPRESSIONID, "value", "dump", "|"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
					String modifiedExpression = ""; //$NON-NLS-1$
					if (modifCurrentExpression != null) {
						if (!"".equalsIgnoreCase(modifCurrentExpression)) { //$NON-NLS-1$
							// The stored value is split again here, because the listing above only
							// tells whether the expression exists.
							String[] currentInstances = modifCurrentExpression.split(ObjectAutonamingFormat.oSEPARATOR);
							// we find the type in the array
							int index = 0;
							boolean exists = false;
							for (String currentInstance : currentInstances) {
								String[] currentPrefixSuffix = currentInstance
										.split(ObjectAutonamingFormat.innerSEPARATOR);
								// Unlike initParameter, this comparison is case-sensitive. A type
								// that differs only in case from a stored entry is appended as a
								// second entry.
								if (currentPrefixSuffix[0].equals(innerType)) {
									debug("deployParameter::Type " + innerType //$NON-NLS-1$
											+ " has been found in expression, updating"); //$NON-NLS-1$
									exists = true;
									currentInstances[index] = currentPrefixSuffix[0]
											+ ObjectAutonamingFormat.innerSEPARATOR + lastPrefixArg
											+ ObjectAutonamingFormat.innerSEPARATOR
											+ lastSuffixArg;
									// The entries are joined again with ";". This drops any
									// trailing ";" the stored value had.
									modifiedExpression = currentInstances[0];
									// we rebuild the whole expression
									for (int i = 1; i < currentInstances.length; i++) {
										modifiedExpression += ObjectAutonamingFormat.oSEPARATOR + currentInstances[i];
									}
									break;
								}
								index++;
							}
							if (!exists) {
								debug("deployParameter::Type " + innerType + " hasnt been included b4 in expression, adding it");//$NON-NLS-1$ //$NON-NLS-2$
								// we still need to add it to the string
								modifiedExpression = modifCurrentExpression
										+ ObjectAutonamingFormat.oSEPARATOR + newInstance;
							}
						}

						else {
							// no values in expression !
							debug("deployParameter::expression value is empty"); //$NON-NLS-1$
							// An empty value is replaced by the single new entry, with no leading
							// separator.
							modifiedExpression = newInstance;

						}

						// anyway we need to modify it
						if (executeMQL(ctx, "modify expression $1 value $2;",
								NAMING_EXPRESSIONID, modifiedExpression) != null) {
							debug("deployParameter:: Naming Expression " + NAMING_EXPRESSIONID + " succeeded with " + modifiedExpression); //$NON-NLS-1$//$NON-NLS-2$

						} else {
							debug("deployParameter::Problem " + NAMING_EXPRESSIONID + " failed with " + modifiedExpression); //$NON-NLS-1$ //$NON-NLS-2$
							return S_ERROR;

						}
					} else {
						// level of incoherence too high..give up
						debug("deployParameter::serious problem, current Expression value = null"); //$NON-NLS-1$
						return S_ERROR;
					}

				}

			}
		} else if ("CBP".equalsIgnoreCase(innerAppType)) { //$NON-NLS-1$
			String sogName = inputArgs.getConstant(SOGNAME_CONST);
			String sogRev = inputArgs.getConstant(SOGREV_CONST);
			final String[] currentTeamRes = getCommonParamsValues(ctx);
			if (currentTeamRes == null) {
				return S_ERROR;
			}

			String commonAffix = currentTeamRes[0];
			String separator = currentTeamRes[1];
			// Worked example: prefix "AB", suffix "S", affix "XY", separator "-". This stores
			// prefix "AB-XY-" and suffix "-S". With an empty affix and prefix, the stored prefix
			// is empty.
			if (!"".equals(commonAffix)) { //$NON-NLS-1$
				commonAffix += separator;
			}
			if (!"".equals(lastPrefixArg))
				lastPrefixArg += separator;
			if (!"".equals(lastSuffixArg))
				lastSuffixArg = separator + lastSuffixArg;
			lastPrefixArg = lastPrefixArg + commonAffix;

			String result1 = ""; //$NON-NLS-1$
			String result2 = ""; //$NON-NLS-1$

			String cmdExecution = "mod bus $1 $2 $3 $4 $5"; //$NON-NLS-1$

			List<String> cmdPrint = new ArrayList<String>();
			cmdPrint.add(ESERVICE_OBJ_GENERATOR);
			cmdPrint.add(sogName);
			cmdPrint.add(sogRev);
			cmdPrint.add(ESERVICE_PREFIX);
			cmdPrint.add(lastPrefixArg);

			debug("deployParameter::Launching Cmd " + cmdExecution + " with args " //$NON-NLS-1$ //$NON-NLS-2$
					+ cmdPrint);
			result1 = executeMQL(ctx, cmdExecution, cmdPrint.toArray(
					new String[] {}));

			// A failed prefix write does not stop the suffix write. Both are attempted before the
			// failure is reported, so one attribute may already be changed.
			if (result1 == null) {
				debug("deployParameter::Serious Problem with the previous Command"); //$NON-NLS-1$
			}
			cmdPrint.clear();
			cmdPrint.add(ESERVICE_OBJ_GENERATOR);
			cmdPrint.add(sogName);
			cmdPrint.add(sogRev);
			cmdPrint.add(ESERVICE_SUFFIX);
			cmdPrint.add(lastSuffixArg);

			debug("deployParameter::Launching Cmd " + cmdExecution + " with args " //$NON-NLS-1$ //$NON-NLS-2$
					+ cmdPrint);
			result2 = executeMQL(ctx, cmdExecution, cmdPrint.toArray(
					new String[] {}));

			if (result2 == null) {
				debug("deployParameter::Serious Problem with the previous Command"); //$NON-NLS-1$
			}

			if (result1 == null || result2 == null) {
				debug("deployParameter::Serious Problem, Deployment failure"); //$NON-NLS-1$
				return S_ERROR;
			}
		}

		return S_OK;
	}

	/**
	 * For debugging purposes
	 */
	private void debugArg(IOtbParameterArgs inputArgs) {
		debug("debugging Parameter : "); //$NON-NLS-1$
		debug("type = " + inputArgs.getConstant(OBJECT_TYPE_CONST)); //$NON-NLS-1$
		debug("appType = " + inputArgs.getConstant(APP_TYPE_CONST)); //$NON-NLS-1$
		debug("PrefixArg = " + inputArgs.getArgument(NAMING_PREFIX_ARG)); //$NON-NLS-1$
		debug("SuffixArg = " + inputArgs.getArgument(NAMING_SUFFIX_ARG)); //$NON-NLS-1$
	}

	/**
	 * Gets the team affix and the naming separator.
	 * 
	 * @param ctx
	 * @return affix at index 0 and separator at index 1, or null on failure
	 */
	private String[] getCommonParamsValues(Context ctx) {
		debug("getAffixValue"); //$NON-NLS-1$
		String[] result = new String[2];
		ITeamEngineeringParameter iTeamEngParam;
		String affixPString = ""; //$NON-NLS-1$
		String classname = "com.matrixone.vplm.siteaffix.impl.TeamEngineeringParameter_SiteAffix"; //$NON-NLS-1$
		try {
			iTeamEngParam = (ITeamEngineeringParameter) Class
					.forName(classname).newInstance();
			if (iTeamEngParam == null) {
				debug("::getCommonParamsValues::Problem with class access " + classname); //$NON-NLS-1$
				return null;
			}

			debug("::getCommonParamsValues::Getting Affix for " + iTeamEngParam.GetName()); //$NON-NLS-1$
			affixPString = iTeamEngParam.GetValue(ctx);

			if (affixPString != null) {
				debug("::getAffixValue::Affix=" + affixPString); //$NON-NLS-1$
				if ("TBD".equals(affixPString)) {
					affixPString = ""; //$NON-NLS-1$
				}
				result[0] = affixPString;
			} else {
				debug("::getCommonParamsValues::problem with affix = null, putting emply string"); //$NON-NLS-1$
				result[0] = ""; //$NON-NLS-1$
			}
		} catch (Exception x) {
			x.printStackTrace();
			return null;
		}

		// end of affix, let's do it easy for separator
		OneClickObjectSeparator sepMgt = new OneClickObjectSeparator();
		String sepValue = sepMgt.getValue(ctx,
				"OneClickParameter_NamingSeparator"); //$NON-NLS-1$

		if (sepValue == null) {
			debug("getAffixValue::problem with retrieving separator value::returning '-'"); //$NON-NLS-1$
			result[1] = "-"; // standard //$NON-NLS-1$
		} else {
			result[1] = sepValue;
		}

		debug("getAffixValue::separator value = sepValue"); //$NON-NLS-1$
		debug("getAffixValue::All Seems OK, returning"); //$NON-NLS-1$

		return result;

	}

	// Various Methods
	@Override
	public String getValue(Context ctx, String paramName) {
		debug("getValue::Inside"); //$NON-NLS-1$

		String currentExpressionValue = ""; //$NON-NLS-1$

		String currentExpressionList = executeMQL(ctx,
				"list expression $1", NAMING_EXPRESSIONID); //$NON-NLS-1$

		// Only a null listing stops here. An empty listing still goes on to the print command.
		if (currentExpressionList != null) {
			currentExpressionValue = executeMQL(ctx,
					"print expression $1 select $2 $3 $4", NAMING_EXPRESSIONID, "value", "dump", "|"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			if (currentExpressionValue != null) {
				debug("getValue::Returning " + currentExpressionValue); //$NON-NLS-1$
				return currentExpressionValue;
			} else {
				debug("getValue::Problem, Issue with print VPLMRACENamingXParam Expression, returning null !"); //$NON-NLS-1$
				return null;
			}

		} else {
			debug("getValue::Problem, VPLMRACENamingXParam Expression is not there ! returning null !"); //$NON-NLS-1$
			return null;
		}

	}

	/**
	 * Returns five slots: prefix, affix, suffix, separator and the type to use. Returns null when
	 * the affix cannot be read or the expression cannot be listed or printed.
	 */
	public String[] RetrieveNamingParameters(Context ctx, String inObjectType) {

		String[] outputTab = null;
		String exprPrefixValue = ""; //$NON-NLS-1$
		String exprSuffixValue = ""; //$NON-NLS-1$

		debug("RetrieveNamingParameters::" + inObjectType); //$NON-NLS-1$

		// we need to retrieve affix and separator
		debug("RetrieveNamingParameters::Calling Common Parameters"); //$NON-NLS-1$
		String[] currentTeamRes = getCommonParamsValues(ctx);
		if (currentTeamRes == null) {
			return null;
		}

		String currentExpressionList = executeMQL(ctx,
				"list expression $1", NAMING_EXPRESSIONID); //$NON-NLS-1$

		// set to false once the type is found in the expression
		boolean exists = true;

		if (null != currentExpressionList) {
			if (!"".equals(currentExpressionList)) { //$NON-NLS-1$
				currentExpressionList = executeMQL(ctx,
						"print expression $1 select $2 dump $3", NAMING_EXPRESSIONID, "value", "|"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (currentExpressionList != null) {
					debug("RetrieveNamingParameters::Current expression value is = " //$NON-NLS-1$
							+ currentExpressionList);
					String[] currentExpressionListArray = currentExpressionList.split(oSEPARATOR);

					for (String currentInstance : currentExpressionListArray) {
						String[] currentPrefixSuffix = currentInstance.split(innerSEPARATOR, -1);
						if (currentPrefixSuffix.length == 3) {
							if (currentPrefixSuffix[0].equalsIgnoreCase(inObjectType)) {
								debug("RetrieveNamingParameters::Type " + inObjectType + " has been found in Expression"); //$NON-NLS-1$ //$NON-NLS-2$
								exists = false;
								exprPrefixValue = currentPrefixSuffix[1];
								exprSuffixValue = currentPrefixSuffix[2];
								break;
							}

						} else {
							debug("RetrieveNamingParameters::Warning, an expression is not under the appropriate format"); //$NON-NLS-1$
						}
					}
					if (!exists) {
						outputTab = new String[5];
						outputTab[0] = exprPrefixValue;
						outputTab[1] = currentTeamRes[0];
						outputTab[2] = exprSuffixValue;
						outputTab[3] = currentTeamRes[1];
						outputTab[4] = inObjectType;

						List<String> modelerAndTypeLst = new ArrayList<String>();
						// The placeholder keeps the size at 1 when the dictionary lookup fills
						// nothing. That leaves outputTab[4] as the input type.
						modelerAndTypeLst.add("init"); //$NON-NLS-1$
						getTypePropertyfromDico(ctx, inObjectType,
								modelerAndTypeLst);
						if (modelerAndTypeLst.size() >= 2) {
							if ("directCall".equalsIgnoreCase(this.getRetrieveParamsMode())) { //$NON-NLS-1$
								outputTab[4] = modelerAndTypeLst.get(0) + "/" + modelerAndTypeLst.get(1); //$NON-NLS-1$
								debug("RetrieveNamingParameters:: modelerPackage/typeProperty = " + outputTab[4]); //$NON-NLS-1$

							} else {
								outputTab[4] = modelerAndTypeLst.get(1);
								debug("RetrieveNamingParameters:: EKL Calling type " + outputTab[4]); //$NON-NLS-1$

							}
						} else {

							debug("RetrieveNamingParameters:: prb with modelerPackage/typeProperty returning input " //$NON-NLS-1$
									+ inObjectType);

						}

						return outputTab;
					}

					else {
						debug("RetrieveNamingParameters::Type has not been found in expression, trying dico"); //$NON-NLS-1$

						// When the type is not in the expression, the prefix comes from the
						// dictionary abbreviation and the suffix stays empty.
						String innerTypeName = inObjectType;
						List<String> resultFromDico = new ArrayList<String>();
						resultFromDico.add(inObjectType);
						String innerPrefixName = ""; //$NON-NLS-1$
						// If called by EKL , we need the property name !
						// we call a method directly to retrieve the Namings
						getTypePropertyfromDico(ctx, inObjectType,
								resultFromDico);

						// Modeler Package/ Property
						if ((resultFromDico != null) && (resultFromDico.size() == 3)) {

							// we have the results

							String modelerPackage = resultFromDico.get(0);
							// type or property name
							String typeOrPropertyName = resultFromDico.get(1);

							if ("directCall".equalsIgnoreCase( //$NON-NLS-1$
									this.getRetrieveParamsMode())) {
								innerTypeName = modelerPackage + "/" //$NON-NLS-1$
										+ typeOrPropertyName;
								debug("RetrieveNamingParameters:: modelerPackage/typeProperty = " //$NON-NLS-1$
										+ innerTypeName);
							} else {
								innerTypeName = typeOrPropertyName;
								debug("RetrieveNamingParameters:: Knowledge Calling, type = " + innerTypeName); //$NON-NLS-1$
							}

							// prefix

							innerPrefixName = resultFromDico.get(2);

							// not-found marker from getTypePropertyfromDico,
							// we put Blank
							if ("ZUR_NotFoundInDico".equals(innerPrefixName)) //$NON-NLS-1$
								innerPrefixName = ""; //$NON-NLS-1$
						} else {
							debug("RetrieveNamingParameters::Namings not found in Dico!, filling with blanks"); //$NON-NLS-1$

							innerPrefixName = ""; //$NON-NLS-1$

						}
						outputTab = new String[5];
						outputTab[0] = innerPrefixName;
						// Affix Name (CharacterString)
						outputTab[1] = currentTeamRes[0];
						outputTab[2] = exprSuffixValue;
						// Separator Name (CharacterString)
						outputTab[3] = currentTeamRes[1];
						// Input type to use
						outputTab[4] = innerTypeName;

						// we have valid prefix from Dico but no valid suffix since
						// not existing in Deployment Model
						debug("RetrieveNamingParameters:: type not found in deployment model, but in Dico"); //$NON-NLS-1$

						return outputTab;
					}

				} else {
					// level of incoherence too high..give up
					debug("RetrieveNamingParameters::Problem, print expression gave null, returning null!"); //$NON-NLS-1$
					return null;
				}

			} else {
				// level of incoherence too high...give up
				debug("RetrieveNamingParameters::Problem, expression is not there (list expression) : null!"); //$NON-NLS-1$
				return null;
			}

		} else {
			// level of incoherence too high..give up
			debug("RetrieveNamingParameters::Problem, list expression is null; null!"); //$NON-NLS-1$
			return null;

		}

	}

	/**
	 * Looks the name up as a class, then a relation class, then an interface. It fills
	 * prefixDicoResults with package or type name, property name and abbreviation only when the
	 * property lookup leaves exactly two values. Otherwise the caller's list is left untouched.
	 */
	public void getTypePropertyfromDico(Context ctx, String typeName,
			List<String> prefixDicoResults) {
		debug("Inside getTypePropertyfromDico");

		List<String> lPropertyValues = new ArrayList<String>();

		// Seeded with the type name, so the size check below expects the property lookup to leave
		// exactly two values.
		lPropertyValues.add(typeName);
		try {

			IPLMDictionaryPublicItf iDictMgr;
			IPLMDictionaryPublicFactory iDictFactory = new IPLMDictionaryPublicFactory();
			iDictMgr = iDictFactory.getDictionary();

			// This marker stands for a missing abbreviation. Callers turn it into an empty prefix.
			String abbrevationValue = "ZUR_NotFoundInDico"; //$NON-NLS-1$

			if (iDictMgr != null) {

				// access to the entity corresponding.
				IPLMDictionaryPublicEntityItf aEntity = null;
				aEntity = iDictMgr.getClass(ctx, typeName, true);

				if (aEntity == null) {
					aEntity = iDictMgr.getRelationClass(ctx, typeName, true);
				}

				if (aEntity == null) {
					aEntity = iDictMgr.getInterface(ctx, typeName, true);
				}

				// type unknown to the dictionary
				if (aEntity == null) {
					return;
				}

				abbrevationValue = aEntity.getPropertyValue(ctx, ABBREVIATION,
						true, lPropertyValues);
				if ((null == abbrevationValue)
						|| "ZUR_NotFoundInDico".equals(abbrevationValue)) { //$NON-NLS-1$
					debug("getTypePropertyfromDico::getPropertyValue is null, Prefix not in Dico"); //$NON-NLS-1$
					abbrevationValue = "ZUR_NotFoundInDico"; //$NON-NLS-1$
				}

				if ((lPropertyValues != null) && (lPropertyValues.size() == 2)) {
					debug("getTypePropertyfromDico::Returned getPropertyValue List is not null"); //$NON-NLS-1$
					if (prefixDicoResults != null)
						prefixDicoResults.clear();

					// type name from Dico
					String typeNameFromDico = lPropertyValues.get(0);
					// propName
					String propNameFromDico = lPropertyValues.get(1);

					if (prefixDicoResults != null) {
						prefixDicoResults.add(typeNameFromDico);
						prefixDicoResults.add(propNameFromDico);
						prefixDicoResults.add(abbrevationValue);
					}

					debug("RetrieveNamingParameters::Dico, modelerPackage/typeProperty"); //$NON-NLS-1$

					return;

				}

			}
		} catch (MatrixException ex) {
			debug("RetrieveNamingParameters::Exception while calling dico!");
			ex.printStackTrace();
		}
	}

	public String getRetrieveParamsMode() {
		return retrieveParamsMode;
	}

	public void setRetrieveParamsMode(String retrieveParamsMode) {
		this.retrieveParamsMode = retrieveParamsMode;
	}

}
