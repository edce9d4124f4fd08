/*
 * Reuses all of MyInformationFragment's loading and clicks; only the showPermissions hook returns
 * false.
 */
package com.bratevio.vcanmou.fragment;

/**
 * 管理员的账号页：同 MyInformationFragment，不显示权限列表（管理员拥有全部权限）
 */
public class MyInformationFragment4Master extends MyInformationFragment {

	@Override
	protected boolean showPermissions() {
		return false;
	}
}
