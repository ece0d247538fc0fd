/*
 * Evaluates a board with one of two Encog networks, one per color, loaded from internal assets.
 * computeHeuristic encodes the field from the given color's point of view through NNGameHandler,
 * runs the matching network and scales its first output by MAX_SCORE. load must run before any
 * evaluation, and a missing file only logs an error and leaves that network null.
 */
package com.weltavio.awin4.ai.nn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.weltavio.awin4.ai.common.Token;
import com.weltavio.awin4.ai.model.GameField;

import java.io.InputStream;

import org.encog.ml.data.MLData;
import org.encog.ml.data.basic.BasicMLData;
import org.encog.neural.networks.BasicNetwork;
import org.encog.persist.EncogDirectoryPersistence;

public class NNStatisticHeuristic {


    // we rescale to that point - this is independent of the used data set value.
    public static double MAX_SCORE = 200000.0;

    /**
     * Each stays null when its file is absent at load time.
     */
    BasicNetwork networkRED = null;
    BasicNetwork networkBLUE = null;

    NNGameHandler nngamehandler = new NNGameHandler();

    public double computeHeuristic(GameField field, Token color)
    {
        BasicNetwork network;
        // Any color other than RED, including EMPTY, uses the BLUE network.
        if (color == Token.RED) network = networkRED; else network = networkBLUE;

        // inputs is the neural network input
        double[] inputs;
        inputs=nngamehandler.toNNInput(field,color);

        MLData inputData = new BasicMLData(inputs);
        MLData compData = network.compute(inputData);

        // For example, a network output of 0.25 gives 0.25 × 200000 = 50000.
        double scoreCompute = MAX_SCORE * compData.getData(0);

        return scoreCompute;
    }


    // data loading

    public void load(String fileRed, String fileBlue)
    {
        FileHandle fhr = Gdx.files.internal(fileRed);

        if (fhr.exists())
        {
            InputStream streamr = fhr.read();
            Gdx.app.debug(this.getClass().getSimpleName(), "Loading heuristic network from " + fhr.name());
            // The cast assumes the persisted object is a BasicNetwork.
            networkRED = (BasicNetwork) EncogDirectoryPersistence.loadObject(streamr);
            StreamUtils.closeQuietly(streamr);
        }
        else Gdx.app.error(this.getClass().getSimpleName(), "Heuristic data " + fhr.name() + " does not exist.");


        FileHandle fhb = Gdx.files.internal(fileBlue);

        if (fhb.exists())
        {
            InputStream streamb = fhb.read();
            Gdx.app.debug(this.getClass().getSimpleName(), "Loading heuristic network from " + fhb.name());
            networkBLUE = (BasicNetwork) EncogDirectoryPersistence.loadObject(streamb);
            StreamUtils.closeQuietly(streamb);
        }
        else Gdx.app.error(this.getClass().getSimpleName(), "Heuristic data " + fhb.name() + " does not exist.");
    }
}
