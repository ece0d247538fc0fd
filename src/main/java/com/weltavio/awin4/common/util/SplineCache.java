package com.weltavio.awin4.common.util;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

/**
 * Enables retrieving values by time percentage, or distance-along-path (arclength)
 * Saves redoing the spline stuff every frame, needs to have correct number of samples.
 * 
 */
public class SplineCache {

    private Vector2[] values;

    private float[] pathLength;

    private float length;

    /**
     * samples must be 2 or more. With 1, the parameter step below is 0/0, which gives NaN.
     */
    public SplineCache(Path<Vector2> path, int samples) {
        length = path.approxLength(samples);
        // Guards the division below: a zero-length path then gives 0 for every distance fraction
        // instead of NaN.
        if (length <= 0) {
            length = 0.0001f;
        }
        pathLength = new float[samples];
        values = new Vector2[samples];
        Vector2 out = new Vector2();
        Vector2 last = new Vector2();
        boolean first = true;
        float dist = 0f;
        float distPercent = 0f;
        for (int i = 0; i < samples; i++) {
            float p = (float) i / (float) (samples - 1);
            path.valueAt(out, p);
            values[i] = new Vector2(out.x, out.y);
            if (!first) { // ignore first
                dist += Vector2.len(out.x - last.x, out.y - last.y);
            } else {
                first = false;
            }
            // set next "last"
            last.x = out.x;
            last.y = out.y;

            // Cumulative chord length as a fraction of approxLength. For example, 5 along a path
            // of length 10 gives 0.5. The last entry need not be exactly 1.
            distPercent = dist / length;
            pathLength[i] = distPercent;
        }
    }

    public void getValue(Vector2 out, int idx) {
        out.x = values[idx].x;
        out.y = values[idx].y;
    }

    public int size() {
        return values.length;
    }

    public float length() {
        return length;
    }

    /**
     * Retrieves a value along a path based on time.  Approximates spacing.
     * 
     * @param out
     *            to store value including temp space
     * @param percent
     *            path in percent note that this is time based (for dt spacing)
     */
    public void getValueTime(Vector2 out, float percent) {
        int n = values.length - 1;
        // Linear blend by parameter. For example, 11 samples (n = 10) at percent 0.35 blend
        // entries 3 and 4 with f = 0.5. percent must be in 0..1; at 1 both indices are n.
        int idx1 = (int) (n * percent);
        int idx2 = idx1 + 1;

        if (idx2 > n) {
            idx2 = n;
        }

        float f = (n * percent) - idx1;
        out.x = (values[idx1].x * (1f - f)) + (values[idx2].x * f);
        out.y = (values[idx1].y * (1f - f)) + (values[idx2].y * f);
    }

    /**
     * Retrieves a value along a path based on distance.  Approximates spacing.
     * 
     * @param out
     *            to store value including temp space
     * @param percent
     *            path in percent of the distance along the path
     */
    public void getValueLength(Vector2 out, float percent) {
        // Linear scan for the first sample whose fraction reaches percent, then a blend back
        // toward the sample before it.
        for (int i = 0; i < pathLength.length; i++) {
            float distPercent = pathLength[i];

            if (distPercent >= percent) {

                // between *this* and last
                int i2 = i - 1;
                float f = 1f;

                // At the first sample i2 is clamped to 0, so both ends are the same point and f =
                // 1 has no effect.
                if (i2 < 0) {
                    i2 = 0;
                } else {
                    // f weights the earlier sample. For example, fractions 0.4 and 0.6 with
                    // percent 0.55 give f = 0.25. The denominator is never zero, because the
                    // earlier fraction was below percent or the loop would have stopped there.
                    f = (distPercent - percent) / (distPercent - pathLength[i2]);
                }

                out.x = (values[i].x * (1f - f)) + (values[i2].x * f);
                out.y = (values[i].y * (1f - f)) + (values[i2].y * f);
                return;
            }
        }

        // A percent beyond every stored fraction returns the end point.
        getValue(out, size() - 1);
    }
}
