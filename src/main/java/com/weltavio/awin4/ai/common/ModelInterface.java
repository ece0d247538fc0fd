/*
 * Board model; cells are read by x and y but written by one int.
 */
package com.weltavio.awin4.ai.common;

public interface ModelInterface {

    public int getWidth();
    public int getHeight();

    public Token getFieldStatus(int x, int y);
    public void setFieldStatus(int s, Token t);

}
