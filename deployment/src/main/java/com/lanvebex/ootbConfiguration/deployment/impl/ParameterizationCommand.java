package com.lanvebex.ootbConfiguration.deployment.impl;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.lanvebex.vplmsecurity.PLMSecurityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Class ParameterizationCommand
 */

public class ParameterizationCommand extends ParameterDeploymentImplBase implements IOtbParameter {
  private static final String DEFAULT_ARGUMENT = "Argument";
  private static final String COMMAND_NAME = "Command";

	private String getCommandName(IOtbParameterArgs args) {

		String commandName = null;

		String[] constantsNames = args.getConstantsNames();
		if(constantsNames == null) {
			return commandName;
		}
		for(String constantName : constantsNames) {
			// The first constant named Command, in any letter case, wins; null if there is none or
			// no constants at all.
			if(constantName.equalsIgnoreCase(COMMAND_NAME)) {
				return (args.getConstant(constantName));
			}
		}

		return commandName;

	}
/*
 * Return the role and group assicated to the command 
 * @return string with role and group name seprated by coma
 * @param command , command name in the Database
 */
	private String getValue(Context context, String command) {

		String value = null;
		// Callers split this dump on commas to get the single users.
		String query = "print command $1 select user dump;";
		
		// Null means no context or an exception; a null MQL result becomes an empty string
		// instead.
		if (null == context) {
			debug("ParameterizationCommand::getValue Error : Context is null");
			return value;
		}
		try {

			value = executeMQL(context, query, command);
			if (value == null) {
				value = "";
				debug("ParameterizationCommand::getValue Error : executeMQL result is null");
			}
		} catch (Exception e) {
			debug("ParameterizationCommand::getValue: Error : Exception caught " + e.getMessage());
		}
		return value;
	}
	/*
	 * Check an item available
	 * @return true or false 
	 * @param args , IOtbParameterArgs
	 * @param roleName , roleName in string
	 */

	private boolean isRoleExistInConstant(IOtbParameterArgs args,String roleName) {
		
		String[] constantsNames = args.getConstantsNames();
		
		if (constantsNames == null) {
			debug("ParameterizationCommand::deployParameter:isRoleExistInConstant Warning : getConstantsNames name return null.");
			return false;
		}

		for (String constantName : constantsNames) {
			// The Command constant is skipped, and other values are compared case-sensitively.
			if (!constantName.equalsIgnoreCase(COMMAND_NAME)) {
				if (roleName.equals(args.getConstant(constantName))) {
					return true;
				}
			}
		}	
		      return false;	
	}
    /*
     * check the role/group exit as per 
     * @return boolean true or false
     * @param context , Context object
     * @param command, command in string format 
     * @param roleName , roleName in string
     */
	boolean isRoleAssociatedToCommand(Context context, String commandName, String roleName) {
		
		String output = getValue(context, commandName);
		
		// The dump is matched on whole comma-separated entries, not as a substring.
		if (output != null && Arrays.asList(output.split(",")).contains(roleName)) {
			return true;
		}
		return false;
	}
    /*
     * List the roles/groups blocked on the command
     * @return list of blocked roles
     * @param context , Context object
     * @param command, command 
     */
	List<String> listOfBlockedRoles(Context context,String command) {
		String tokenzier = "|";

		String blocked = "";
		List<String> listOfBlockedRole = new ArrayList<>();
		String mql_query = "print command $1 select $2 dump $3";
		List<String> args = new ArrayList();
		args.add(command);
		args.add("blocked[user]");
		args.add(tokenzier);
		String output = executeMQL(context, mql_query, args.toArray(new String[0]));

		if (output == null) {
			blocked = "";
			debug("ParameterizationCommand::listOfBlockedRole Error : executeMQL result is null");
		} else {
					blocked = output.trim();
			// A dump of FALSE means nothing is blocked and yields an empty list.
			if (blocked.trim().compareToIgnoreCase("FALSE") == 0) {
				return listOfBlockedRole;
			}
			// The pipe is escaped because split takes a regular expression and a bare "|" matches
			// the empty string. Entries with no comma are skipped, and for the rest only the field
			// after the first comma is kept.
			String[] actualValue = blocked.split("\\" + tokenzier);

			for (int i = 0; i < actualValue.length; i++) {
				actualValue[i].trim();
				String[] userAndAccess = actualValue[i].split(",");

				if (userAndAccess.length > 1) {
					listOfBlockedRole.add(userAndAccess[1]);
				}
			}
		}
		return listOfBlockedRole;
	}
    /*
     * check the role/group Blocked or not  
     * @return boolean true or false
     * @param context , Context object
     * @param command, command in string format 
     * @param role , roleName in string
     */
	boolean isRoleBlocked(Context context, String command, String role) {
		List<String> args;
		// Blocked is the default: a null result, an exception, or any output other than TRUE or
		// FALSE reports the role as blocked.
		boolean roleBlocked = true;
		try {

			String mql_query = "print command $1 select $2 dump";
			args = new ArrayList<String>();
			args.add(command);
			args.add("blocked" + "[" + "user" + "," + role + "]");
			String output = executeMQL(context, mql_query, args.toArray(new String[0]));
			
			if (output == null) {
				roleBlocked = true;
				debug("ParameterizationCommand::isUserBlocked Error : executeMQL result is null");
			    return roleBlocked;
			} else {
				                   String blocked = output.trim();
				               if (blocked.compareToIgnoreCase("TRUE") == 0) {
				                   roleBlocked = true;
				                   return roleBlocked;
				               } else if (blocked.compareToIgnoreCase("FALSE") == 0) {
				            	   roleBlocked = false;
				              return roleBlocked;
				               }
			}
		} catch (Exception e) {
			debug("ParameterizationCommand::isUserBlocked: Error : Exception caught " + e.getMessage());
		}
		
		return roleBlocked;
	    
	}
	
	/*
	 * Role/Group is not assciated with command, command identifed with Name in string 
	 * @return no return
	 * @param context , Context object
	 * @param command, command name  
	 * @param role , roleName in string
	 */
	
	void addRoleToCommand(Context context,String command,String role)
	{

		// Failures are only logged, and the caller gets no status.
		String mql_query = "modify command $1 add user $2";
		try {
			List<String> args = new ArrayList<String>();
			args.add(command);
			args.add(role);
			executeMQL(context, mql_query, args.toArray(new String[0]));
		} catch (Exception e) {
			debug("ParameterizationCommand::addRoleToCommand: Error : Exception caught " + e.getMessage());
		}

	}
	/*
	 * 1. Execute MQL to know Command details
	 * 2. Check Roles/groups (roles) allowed (Unblocked) on command. 
	 * 3. remove the blocked roles from reference XML.
	 * 4. Set the constant IDs of the allowed roles as argument value
	 * @return 0 on success, -1 on failure
	 * @param context , Context object
	 * @param args , IOtbParameterArgs
	 */
	@Override
	public int initParameter(Context context, IOtbParameterArgs args) throws MatrixException {
		// Without a Command constant nothing is read and -1 is returned.
		String commandName = getCommandName(args);
		if (commandName == null) {
			debug("ParameterizationCommand::initParameter Error : commmand name is null.");
			return S_ERROR;
		}
		debug("ParameterizationCommand::initParameter commmand name = " + commandName);
		
		// Check Roles associated to command
		String existingRoles = getValue(context, commandName);
		if (existingRoles == null) {
			existingRoles = "";
			debug("ParameterizationCommand::initParameter Error : getValue return null for command " + commandName);
		} else {
			existingRoles = existingRoles.trim();
		}

		debug("ParameterizationCommand::initParameter existingRoles values = " + existingRoles);
		//Get the roles
		String[] tokens = null;
		// An empty dump leaves tokens null, so no roles are offered as allowed.
		if (!existingRoles.isEmpty()) {
			tokens = existingRoles.split(",");
		}
		//Get the blocked roles
		List<String> listOfBlockedRole = listOfBlockedRoles(context,commandName);

		// Remove the roles which are blocked from Reference XML
		ArrayList<String> rolesToBeSet = new ArrayList<String>();
		
		//Compare the both 
		if (listOfBlockedRole.size() > 0) {
			if (tokens != null && tokens.length > 0) {
				for (int i = 0; i < tokens.length; i++) {

					boolean isMatched = false;
					for (String blockedRole : listOfBlockedRole) {
						if (tokens[i].equals(blockedRole)) {
							isMatched = true;
							// The break must follow the remove at once, since continuing the
							// for-each over the changed list would throw
							// ConcurrentModificationException. Each blocked entry is used up by
							// one match, so a role listed twice in the dump is kept the second
							// time.
							listOfBlockedRole.remove(blockedRole);
							break;
						}
					}
					if (!isMatched) {
						rolesToBeSet.add(tokens[i]);
					}
				}
			}
		} else if (tokens != null) {

			for (int i = 0; i < tokens.length; i++) {
				rolesToBeSet.add(tokens[i]);
			}
		}
		StringBuffer roleSet = new StringBuffer();
		
		// The UI value is the comma-joined names of the constants whose values are allowed roles,
		// in constant order. Example: with constants A="r1" and B="r2", allowed ["r2"] gives "B"
		// and allowed ["r1","r2"] gives "A,B".
		if(rolesToBeSet.size() > 0) {
			String[] constantsNames = args.getConstantsNames();
			
			if(constantsNames == null) {
				debug("ParameterizationCommand::initParameter Error : getConstantsNames return null");
				// Missing constants fail only when there are roles to map; otherwise an empty
				// value is set.
				return S_ERROR;
			}
			for(String constantName: constantsNames) {
				if(constantName.equalsIgnoreCase(COMMAND_NAME)){
					continue;
				}
				String constant = args.getConstant(constantName);
				if(constant != null) {
					for(String role : rolesToBeSet) {
						if(constant.equals(role)) {
							if(roleSet.length() > 0) {
								roleSet.append(",");
								roleSet.append(constantName);
							}else {
								roleSet.append(constantName);
							}
							
						}
					}
				}else {
					debug("ParameterizationCommand::initParameter: Warning : for constant id = " + constantName + " value is not found");
				}
				
			}
		}

		String argumentName =  getMonoArgumentName(args,DEFAULT_ARGUMENT);
		debug("ParameterizationCommand::initParameter argumentName = " + argumentName);
		
		// An empty string is set when no allowed role maps to a constant.
		args.setArgument(argumentName, roleSet.toString());
		debug("ParameterizationCommand::initParameter role/roles to be set in UI = " + roleSet.toString());		
		
		return S_OK;
	}
	/*
	 * 1. Execute MQL to know Command details
	 * 2. Block the roles of the reference not selected by user
	 * 3. Unblock the roles selected by user, adding them to the command if missing
	 * @return 0 on success, -1 on failure
	 * @param context , Context object
	 * @param args , IOtbParameterArgs
	 */
	@Override
	public int deployParameter(Context context,IOtbParameterArgs args) throws MatrixException {
		
		String commandName = getCommandName(args);
		
		if (commandName == null) {
			debug("ParameterizationCommand::deployParameter Error :  commmand name is null.");
			return S_ERROR;
		}
		
		debug("ParameterizationCommand::deployParameter command name " + commandName);
		// Check Roles associated to command
		String existingRoles = getValue(context, commandName);
		if (existingRoles == null) {
			existingRoles = "";
			debug("ParameterizationCommand::deployParameter Error : getValue return null for command " + commandName);
		}

		existingRoles = existingRoles.trim();
		
		debug("ParameterizationCommand::deployParameter existing role in DB : " + existingRoles);

		String[] tokens = null;
		
		if (!existingRoles.isEmpty() || existingRoles.length() > 0) {
			tokens = existingRoles.split(",");
		}

		ArrayList<String> listOfRoles_OR_GroupToBeRestriced = new ArrayList<String>();

		// Only command users that are also values of non-Command constants can be blocked; other
		// users on the command are left as they are.
		if (tokens != null && tokens.length > 0) {
			for (String role : tokens) {
				role = role.trim();
				if (role.length() > 0) {
					if(isRoleExistInConstant(args,role)) {
						listOfRoles_OR_GroupToBeRestriced.add(role);
					}
				}
			}
		}

		String argumentName =  getMonoArgumentName(args,DEFAULT_ARGUMENT);
		
		String roleSelectedByUser = args.getArgument(argumentName);
		debug("ParameterizationCommand::deployParameter: roles ID user selected in UI are " +roleSelectedByUser );
		roleSelectedByUser = roleSelectedByUser.trim();
		
		// Split the selected constant IDs
		String[] rolesSelectedByUserIDs = null;
		if(!roleSelectedByUser.isEmpty()) {
			rolesSelectedByUserIDs = roleSelectedByUser.split(",");
		}
		
		//All selected roles will be stored in this
		ArrayList<String> userSelectedRolesList = new ArrayList<String>();
		
		//For each ID get the constant
		if(rolesSelectedByUserIDs != null && rolesSelectedByUserIDs.length > 0) {
			// IDs are constant names as written by initParameter; unknown IDs are logged and
			// skipped.
			for(String id : rolesSelectedByUserIDs) {
				
				String constant = args.getConstant(id);
				
				if(constant != null) {
					userSelectedRolesList.add(constant);
				}else {
					debug("ParameterizationCommand::deployParameter: Warning for contsant id = " + id  + "value not found");
				}		
			}
		}
		debug("ParameterizationCommand::deployParameter: Number of role selected by user is " + userSelectedRolesList.size());
		
		//Roles selected by user are not to be blocked
		if(userSelectedRolesList.size() > 0 && listOfRoles_OR_GroupToBeRestriced.size() > 0) {
			// Selected roles are taken off the block list. The index loop with break removes at
			// most one entry per selected role.
			for(String user : userSelectedRolesList) {
				for(int i = 0; i < listOfRoles_OR_GroupToBeRestriced.size() ;i++) {
					
					if(listOfRoles_OR_GroupToBeRestriced.get(i).equals(user)){
						listOfRoles_OR_GroupToBeRestriced.remove(i);
						break;
					}
				}
			}
		}
		
		//Already blocked Vs to be blocked
        List<String> listOfBlockedRole = listOfBlockedRoles(context,commandName);

        //Skip the roles already blocked
		if(listOfBlockedRole.size() > 0) {
			for(String blockedRole : listOfBlockedRole) {
				for(int i = 0 ; i < listOfRoles_OR_GroupToBeRestriced.size(); i++ ) {
					if(listOfRoles_OR_GroupToBeRestriced.get(i).equals(blockedRole)){
						listOfRoles_OR_GroupToBeRestriced.remove(i);
						break;
					}
				}
			}
		}

		boolean isFailed = false;

		if (listOfRoles_OR_GroupToBeRestriced.size() > 0) {

			ParamSetupUtilities.Role.addRestrictedRoles(listOfRoles_OR_GroupToBeRestriced);

		  debug("ParameterizationCommand::deployParameter: listOfRoleToBeBlocked : " + listOfRoles_OR_GroupToBeRestriced.toString());
			
		  // Block the group and role
			String cmd_query = null;
			for (String currentUser : listOfRoles_OR_GroupToBeRestriced) {
				try {
				    // A failure on one role fails the deployment once the remaining roles are
				    // processed.
				    cmd_query = "modify command $1 block user $2;";
					List<String> args_list = new ArrayList<String>();
					args_list.add(commandName);
					args_list.add(currentUser);

					String result = executeMQL(context, cmd_query, args_list.toArray(new String[0]));
					if (result == null) {
						isFailed = true;
					}

				} catch (Exception e) {
					debug("ParameterizationCommand::getValue: Error : Exception caught " + e.getMessage());
					isFailed = true;
				}
			}
			if (isFailed) {
				return S_ERROR;
			}
		}
		
		// Executed if user has Unblock roles in reference
		if (userSelectedRolesList.size() > 0) {

			//Store the all the user selected roles
			ParamSetupUtilities.Role.addRestrictedRoles(userSelectedRolesList);
			
			debug("ParameterizationCommand:deployParameter userSelectedRolesList "+userSelectedRolesList.toString());
			
			String cmd_query = "";
			
			// Every selected role is unblocked, whether or not it was blocked before.
			for (String user : userSelectedRolesList) {
				try {
					cmd_query = "modify command $1 unblock user $2;";
					List<String> args_list = new ArrayList<String>();
					args_list.add(commandName);
					args_list.add(user);

					String cmd_query_result = executeMQL(context, cmd_query, args_list.toArray(new String[0]));
					
					// Null or empty unblock output counts as failure. The role is then looked up
					// on the command and added if absent.
					if(cmd_query_result == null || cmd_query_result.isEmpty()) {
						
						debug("ParameterizationCommand::deployParameter: Unblock failed, need to check user " + user + " associated with command");
						boolean isAssociated = isRoleAssociatedToCommand(context, commandName,user);
						
						if(!isAssociated) {
							debug("ParameterizationCommand::deployParameter: user "+user+" doesn't exit");
							addRoleToCommand(context,commandName,user);
						}else {
							debug("ParameterizationCommand::deployParameter: user "+user+" does exit");
						}
					}

				} catch (Exception e) {
					debug("ParameterizationCommand::getValue: Error : Exception caught " + e.getMessage());
				}
			}
			if (isFailed) {
				return S_ERROR;
			}
		}

		PLMSecurityManager plmSecurityManager = new PLMSecurityManager(context);
		// Runs once after all block and unblock calls, on every path that reaches the end.
		plmSecurityManager.invalidateSecuredCommandCache(context);
		
		return S_OK;

	}
}
