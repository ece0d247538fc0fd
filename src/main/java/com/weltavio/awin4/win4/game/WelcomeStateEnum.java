/*
 * Welcome screen states; WelcomeState starts in NOP.
 */
package com.weltavio.awin4.win4.game;

public enum WelcomeStateEnum {NOP, INIT, PARTICLE, INPUT, LEAVE}
