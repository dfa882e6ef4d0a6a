/*
 * Single-method contract that RefreshConfigListener invokes whenever a refresh message arrives.
 */
package com.selsalio.common.config.manager;

public interface LoadGlobalConfigurationManager {
	
	public void reloadConfiguration();
}
