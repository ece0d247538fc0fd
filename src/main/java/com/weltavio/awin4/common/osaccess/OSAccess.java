/*
 * Declares one query that returns installed package names as strings.
 */
package com.weltavio.awin4.common.osaccess;

import java.util.List;

public interface OSAccess {

    public List<String> installedPackages();
}
