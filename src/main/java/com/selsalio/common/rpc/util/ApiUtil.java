/*
 * Exposes the base API utility in this package and adds only a static logger.
 */
package com.selsalio.common.rpc.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiUtil extends com.selsalio.apibase.util.ApiUtil {
	static Logger logger = LoggerFactory.getLogger(ApiUtil.class);
}
