/*
 * Exposes a two-valued create setting stored as the property XSR.EnableProductSpecificationCreate
 * on the ProductSpecificationType type. getValue consults the cache entry
 * CommandProductSpecCreateValue first and loads it from the type property on a miss. setValue
 * validates the value, writes "true" or "false" into the property, then blanks the cache entry so
 * the following getValue reads the database. Unlike XSRProdSpeTypesOptional, which shares the same
 * type and structure, a missing, unrecognised or unreadable value here counts as enabled.
 */
package com.lanvebex.ootbConfiguration.specparameters.impl;

import com.lanvebex.ootbConfiguration.specparameters.itf.SpecParameterItf;
import com.matrixone.apps.domain.util.CacheUtil;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.framework.ui.UIUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSRProdSpecOptional implements SpecParameterItf {
	
		private static final String	CLASS_NAME				= "XSRProdSpecOptional";
		private static final String prdType		  		    = "ProductSpecificationType";
		private static final String propertyName			= "XSR.EnableProductSpecificationCreate";
		private static final String propertySel				= "property[XSR.EnableProductSpecificationCreate].value";

		private static final String MQL_EXPR_SELECTABLE		= "print type $1 select $2 dump";

		private static final String MQL_EXPR_MOD_TYPE		= "mod type $1 add property $2 value $3";

		/**
		 * Index 0 enables and is stored as "true"; index 1 disables and is stored as "false".
		 */
		private static final String[] POSSIBLE_VALUES   	= {"EnableCreatePrdSpec", "DisableCreatePrdSpec"};


		private static final Logger logger = LoggerFactory.getLogger("SPECParameterization");
		private static final String cacheName = "CommandProductSpecCreateValue";

		protected final void debug(String msg) { logger.debug( "XSRProdSpecOptional::" + msg);}

		@Override
		public String getName() throws Exception { return CLASS_NAME; }
		@Override
		public String[] getPossibleValues() throws Exception { return POSSIBLE_VALUES; }
		@Override
		public int setValue(Context context, String value) throws Exception { return setCreatePrdSpec_Optional(context, value); }

		@Override
		public String getValue(Context context) throws Exception {
			try{
				if(context==null) throw new MatrixException("Context is null");

				String valueCache = (String)CacheUtil.getCacheObject(context, cacheName);
				// Null or blank counts as a miss, so the "" written by setCreatePrdSpec_Optional
				// forces a fresh read; an empty read is cached as "" and re-read each time.
				if(! UIUtil.isNotNullAndNotEmpty(valueCache)) {
					valueCache = getInfo(context);
					CacheUtil.setCacheObject(context, cacheName, valueCache);
				}

				if("true".equalsIgnoreCase(valueCache)) {
					return POSSIBLE_VALUES[0];
				} else if("false".equalsIgnoreCase(valueCache)) {
					return POSSIBLE_VALUES[1];
				}
				// Anything other than true or false, e.g. no property set yet, reads as enabled.
				return POSSIBLE_VALUES[0];
			}
			catch(MatrixException e){
				debug("getValue(): Exception caught");
				e.printStackTrace();
			}

			// Reached after a null context or a failed MqlUtil read, which also report enabled.
			return POSSIBLE_VALUES[0];
		}
		private boolean isValidPossibleValue(String value){

			boolean possibleValueAllowed = false;

			for(int i=0; i< POSSIBLE_VALUES.length; i++) {
				// Every entry is compared even after a match; a null value throws
				// NullPointerException, which escapes the MatrixException catch below.
				if(value.equals(POSSIBLE_VALUES[i])) {
					possibleValueAllowed = true;
				}
			}
			return possibleValueAllowed;

		}
		// getting status
		private String getInfo(Context context) throws FrameworkException {

			String status = MqlUtil.mqlCommand(context, MQL_EXPR_SELECTABLE , new String[]{prdType, propertySel});
			// Trimming lets the case-insensitive true/false checks match despite surrounding
			// whitespace.
			status = status.trim();
			return status;
		}

		private void modifyTypeProp(Context context, String value) throws Exception
		{
			MqlUtil.mqlCommand(context, MQL_EXPR_MOD_TYPE, new String[]{prdType, propertyName, value});
		}
		private int setCreatePrdSpec_Optional(Context context, String value) throws Exception{

			try{
				// Returns -2 for a value outside POSSIBLE_VALUES, -1 for a null context or a failed update.
				if(context==null) throw new MatrixException("ERROR: Context is null");

				if(!isValidPossibleValue(value)) throw new MatrixException("Parameter value "+value+" is not valid");

				/**
				 * Store the selected value as the type property
				 */
				if(value.equals(POSSIBLE_VALUES[0])) {
					modifyTypeProp(context, "true");
				} else if(value.equals(POSSIBLE_VALUES[1])) {
					modifyTypeProp(context, "false");
				}
				// Blanking the entry rather than storing the new value forces the next getValue to
				// re-read the property.
				CacheUtil.setCacheObject(context, cacheName, "");
			}
			catch(MatrixException me){
				// Also blanked on failure, so no stale value survives an attempted change.
				CacheUtil.setCacheObject(context, cacheName, "");
				debug("setCreatePrdSpec_Optional(): Exception caught");
				me.printStackTrace();
				return value != null && isValidPossibleValue(value) ? -1 : -2;
			}

			return 0;
		}
	}
