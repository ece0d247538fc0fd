/*
 * Holder with public fields for one named path: alignment, speed, sample count and point data.
 */
package com.weltavio.awin4.common.theme;

/**
 * Holder for property info
 * 
 */
public class PathProperty {
	public String name;
	public Alignment align;
	public boolean continuous;
	public float speed;
	public int samples;
	public float[][] data;
}
