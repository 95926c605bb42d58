/*
 * Stores one on/off setting for XVL output in a database page named
 * "DerivedOutputFormatGeneration", reading and writing it through MQL commands. Callers exchange
 * the two POSSIBLE_VALUES strings: the first maps to DOFParameterGenerateXVLFormat=TRUE in the
 * page content and the second to =FALSE. Both getValue and setValue first create the page with
 * FALSE content when pageExists reports it missing, so reading a fresh database yields the disable
 * value. A MatrixException is logged rather than propagated, and the failure is signalled by
 * returning null from getValue or 4 from setValue.
 */
package com.lanvebex.ootbConfiguration.dofparameter.impl;

import com.lanvebex.ootbConfiguration.dofparameter.itf.IDOFParameter;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DOFParameterGenerateXVLFormat
  implements IDOFParameter
{

	private static final String CLASS_NAME ="DOFParameterGenerateXVLFormat";

 /**
  * The order matters: index 0 corresponds to TRUE on the page and index 1 to FALSE.
  */
 private static final String[] POSSIBLE_VALUES = { "EnableXVLFormatOutput", "DisableXVLFormatOutput" };
 private static final String PAGE_NAME = "DerivedOutputFormatGeneration";
 private static final Logger logger = LoggerFactory.getLogger("DOFParameterization");
 
	protected final void debug(String message) {
	
		logger.debug("DOFParameterGenerateXVLFormat::" + message);
		
	}
      
 public String getName()
    throws Exception
  {
    return CLASS_NAME;
  }

  public String[] getPossibleValues()
    throws Exception
  {
    return POSSIBLE_VALUES;
  }

  public int setValue(Context context, String value) throws Exception
  {
    return setXVLFormatValue(context, value);
  }

  public String getValue(Context context) throws Exception
  {
    try
    {
      if (context == null)
      {
        throw new MatrixException("Context is null");
      }
      if (!pageExists(context))
      {
          debug("read - No page " + getPageName() + " found.");
        
      	  MqlUtil.mqlCommand(context,"add page $1 content $2",new String[] {getPageName(),CLASS_NAME+"=FALSE"});
      }
      // The dumped content is trimmed before parsing so that surrounding whitespace does not end
      // up in the property text.
      String strResult = MqlUtil.mqlCommand(context, "print page $1 select content dump", new String[] { getPageName() });

      strResult = strResult.trim();

      // The page content is a properties file holding CLASS_NAME=TRUE or CLASS_NAME=FALSE
      Properties properties = new Properties();
      try
      {
        // A load failure is only logged. The properties then stay empty, the lookup returns null,
        // and the unsupported-value branch is taken.
        properties.load(new ByteArrayInputStream(strResult.getBytes()));
      }
      catch (Exception e)
      {
    	  debug("getValue(): properties couldn't be loaded");
      }
      String pageValue = properties.getProperty(CLASS_NAME);

      // The match is exact and case-sensitive, so page content of
      // DOFParameterGenerateXVLFormat=true counts as unsupported.
      if ("TRUE".equals(pageValue))
      {
        return POSSIBLE_VALUES[0];
      }
      if ("FALSE".equals(pageValue))
      {
        return POSSIBLE_VALUES[1];
      }
      // This exception is thrown inside the try and caught below, so an unrecognised value makes
      // getValue return null.
      throw new MatrixException("ERROR: Unsupported page value");
    }
    catch (MatrixException e)
    {
    	debug("getValue(): Exception caught");
      e.printStackTrace();
    }
    return null;
  }

  private static final String getPageName()
  {
    return PAGE_NAME;
  }

  private boolean pageExists(Context context)
  {
    try
    {
      String pageNameToList = MqlUtil.mqlCommand(context, "list page $1", new String[] { getPageName() });

      // An existing page is listed by its name, compared case-insensitively after trimming. A
      // FrameworkException counts as the page not existing.
      if ((pageNameToList != null) && (getPageName().equalsIgnoreCase(pageNameToList.trim())))
      {
        return true;
      }
      return false;
    }
    catch (FrameworkException e)
    {
      e.printStackTrace();
    }return false;
  }

  private boolean isValidPossibleValue(String value)
  {
    boolean result = false;
    // Every entry is scanned with an exact, case-sensitive comparison; the loop does not stop at
    // the first match.
    for (int i = 0; i < POSSIBLE_VALUES.length; i++)
    {
      if (value.equals(POSSIBLE_VALUES[i]))
      {
        result = true;
      }
    }
    return result;
  }

  private int setXVLFormatValue(Context context, String parameterValue)
  {
    // The value stays 4, meaning failure, unless every step completes and sets it to 0.
    int returnCode = 4;
    try
    {
      if (context == null)
      {
        throw new MatrixException("ERROR: Context is null");
      }
      if (!isValidPossibleValue(parameterValue))
      {
        throw new MatrixException("Parameter value " + parameterValue + " is not valid");
      }
      if (!pageExists(context))
      {
    	  debug("read - No page " + getPageName() + " found.");
        MqlUtil.mqlCommand(context,"add page $1 content $2",new String[] {getPageName(),CLASS_NAME+"=FALSE"});

      }
      String propertiesValue = "";
      StringBuffer pageContentModified = new StringBuffer();
      pageContentModified.append("modify page $1 content $2");
      // For example, "EnableXVLFormatOutput" writes DOFParameterGenerateXVLFormat=TRUE and
      // "DisableXVLFormatOutput" writes =FALSE. Either way the whole page content is replaced by
      // that single line.
      if (parameterValue.equals(POSSIBLE_VALUES[0]))
      {
    	  propertiesValue = CLASS_NAME+"=TRUE";
      }
      else
      {
    	  propertiesValue = CLASS_NAME+"=FALSE";
      }
    	 MqlUtil.mqlCommand(context, pageContentModified.toString(), new String[] { PAGE_NAME, propertiesValue });

      returnCode = 0;
    }
    catch (MatrixException e)
    {
    	debug("setXVLFormatValue(): Exception caught");
      e.printStackTrace();
    }
    return returnCode;
  }

}
