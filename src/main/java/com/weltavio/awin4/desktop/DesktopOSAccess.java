package com.weltavio.awin4.desktop;

import com.weltavio.awin4.common.osaccess.OSAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: a desktop has no list of installed phone packages. It returns the names given,
 * comma-separated, in the system property "awin4.installed", and none when it is unset.
 */
public class DesktopOSAccess implements OSAccess {

	public static final String PROPERTY = "awin4.installed";

	@Override
	public List<String> installedPackages() {
		String value = System.getProperty(PROPERTY, "");
		List<String> list = new ArrayList<>();
		for (String name : value.split(",")) {
			if (!name.trim().isEmpty()) {
				list.add(name.trim());
			}
		}
		return list;
	}
}
