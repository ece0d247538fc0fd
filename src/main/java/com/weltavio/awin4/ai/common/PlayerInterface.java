/*
 * Player with a token color that returns its chosen move from makeTurn.
 */
package com.weltavio.awin4.ai.common;

public interface PlayerInterface {

    public void setColor(Token t);
    public Token getColor();
    public int makeTurn(ModelInterface gf);

}
