/*
 * Abstract base type with no members, fields or behavior.
 */
package com.weltavio.awin4.common.logic;

public abstract class BaseWorldState {
}
