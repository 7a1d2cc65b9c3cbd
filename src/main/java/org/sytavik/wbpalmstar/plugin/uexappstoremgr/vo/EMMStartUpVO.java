/*
 * Plain holder for an upgrade strategy id and a new version string, both null until set.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.vo;

public class EMMStartUpVO {
	private String strategyId;
	private String newVersion;

	public String getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(String strategyId) {
		this.strategyId = strategyId;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
}
