/*
 * Holds a parameter's arguments, check box states and constants in plain maps, so a deployment job
 * can read and write them the way the platform hands them in. Argument and constant names come
 * back in the order they were first stored.
 */
package com.lanvebex.ootbConfiguration.example;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameter's arguments as the deployment hands them in: argument names in order, each with a
 * value and a check box state, constants in order, and the domain and parameter ids.
 */
public class OtbParameterArgs implements IOtbParameterArgs {

	/**
	 * This map is insertion-ordered, so getArgumentsNames lists arguments in the order they were
	 * first set or checked. That order is also the order PlatformExample prints them in.
	 */
	private final Map<String, String> arguments = new LinkedHashMap<>();
	/**
	 * Check box states by argument name; any name never checked reads as unchecked in isChecked.
	 */
	private final Map<String, Boolean> checked = new HashMap<>();
	private final Map<String, String> constants = new LinkedHashMap<>();
	/**
	 * There is no setter for the domain id here, so getDomainID keeps returning this initial
	 * value.
	 */
	private String domainID = "";
	private String parameterID = "";

	public void setParameterID(String parameterID) {
		this.parameterID = parameterID;
	}

	public void setConstant(String name, String value) {
		constants.put(name, value);
	}

	@Override
	public String getDomainID() {
		return domainID;
	}

	@Override
	public String getParameterID() {
		return parameterID;
	}

	@Override
	public String[] getArgumentsNames() {
		return arguments.keySet().toArray(new String[0]);
	}

	@Override
	public String getArgument(String argName) {
		return arguments.get(argName);
	}

	@Override
	public boolean isChecked(String checkboxName) {
		// Comparing with Boolean.TRUE turns a missing entry into false rather than failing on
		// unboxing null.
		return Boolean.TRUE.equals(checked.get(checkboxName));
	}

	@Override
	public int setArgument(String argName, String argValue) {
		arguments.put(argName, argValue);
		return S_OK;
	}

	@Override
	public int setChecked(String argName, boolean isChecked) {
		// Registers the name with a null value only if it is absent. A check box given alone still
		// appears in getArgumentsNames, and an argument value already set is kept.
		arguments.putIfAbsent(argName, null);
		checked.put(argName, isChecked);
		return S_OK;
	}

	@Override
	public String[] getConstantsNames() {
		return constants.keySet().toArray(new String[0]);
	}

	@Override
	public String getConstant(String argName) {
		return constants.get(argName);
	}
}
