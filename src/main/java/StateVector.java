/**
 * One ephemeris entry: state = {t, x, y, z, vx, vy, vz}, seconds, metres and metres per second.
 */
public class StateVector {

    public double[] state = new double[7];

    /**
     * y is {x, y, z, vx, vy, vz}.
     */
    public StateVector(double t, double[] y) {
        state[0] = t;
        // Takes the first six values of y; a shorter y throws.
        System.arraycopy(y, 0, state, 1, 6);
    }
}
