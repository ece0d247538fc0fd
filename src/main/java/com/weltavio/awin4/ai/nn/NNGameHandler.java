package com.weltavio.awin4.ai.nn;

import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.GameField;

public class NNGameHandler {

    static public int sizeOutput() { // das Hauptergebnis ist eine Zahl -1 bis 1
        return 1;
    }

    // Hauptfaktor zum Scalieren
    static public double scale() {
        return 100.0;
    }

    // Wieviele Inputs? Ein Token auf zwei Ausgänge, eins für den Gegner eins für die eigene Farbe
    static public int sizeInput() {
        return 85;
    }

    // die zweite Ausgabe sind Matrix-Daten für das Netzwerk

    public double[] toNNInput(GameField f, Token ourColor) {
        // opponent tokens fill the first block, our own tokens the second block

        int size = f.getHeight() * f.getWidth(); // shift in input data

        // The second block starts at width*height, so 2*width*height must not exceed sizeInput()
        // or the loop overruns the array.
        double input[] = new double[sizeInput()];

        for (int row = 0; row < f.getHeight(); row++) {
            for (int col = 0; col < f.getWidth(); col++) {
                Token c = f.getFieldStatus(col, row);
                if (c != Token.EMPTY) {
                    if (c != ourColor) {
                        // Rows are mirrored so row height-1 fills the first width entries; e.g.
                        // width 7, height 6, row 5, col 2 gives index 2.
                        input[f.getWidth() * (f.getHeight() - 1 - row) + col] = 1.0;
                    }
                    if (c == ourColor) {
                        // Our own tokens land in the same cell, shifted by size into the second
                        // block.
                        input[f.getWidth() * (f.getHeight() - 1 - row) + col + size] = 1.0;
                    }
                }
                // empty is OK as a 0 0
            }
        }

        return input;
    }
}
