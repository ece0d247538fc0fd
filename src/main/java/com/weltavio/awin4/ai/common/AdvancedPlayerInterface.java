/*
 * Player that also has a changeable name and a read-only level.
 */
package com.weltavio.awin4.ai.common;

public interface AdvancedPlayerInterface extends PlayerInterface {
    public String getName();
    public void setName(String name);
    public int getLevel();
}
