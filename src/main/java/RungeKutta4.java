/**
 * Fixed-step fourth-order Runge-Kutta integrator for an OrbitProblem. At the start and after every
 * step it hands the state to whatever the problem keeps: ephemeris, latitude/longitude/altitude
 * samples, STK file and verbose print.
 */
public class RungeKutta4 {

    public static final double EARTH_RADIUS = 6378136.3;
    private double stepSize;

    public RungeKutta4(double stepSize) {
        this.stepSize = stepSize;
    }

    /**
     * Integrates y0 = {x, y, z, vx, vy, vz} from t0 to tf; the last step is shortened to end at
     * tf. Returns the state at tf.
     */
    public double[] integrate(double t0, double[] y0, double tf, OrbitProblem problem) {
        double[] y = y0.clone();
        // Rounded up so a span that is not a whole number of steps still reaches tf: 150 s at 60 s
        // gives 3 steps. With tf at or before t0 no step is taken, and a copy of y0 is returned.
        int steps = (int) Math.ceil((tf - t0) / stepSize);
        if (problem.getSTKOutput()) {
            // Opened before the first record so the start state is written too. Number 1 makes the
            // file name end in "1.e".
            problem.openSTKFile(1);
        }
        double t = t0;
        // The start is recorded too, so n steps give n + 1 samples.
        record(problem, t, y);
        for (int k = 1; k <= steps; k++) {
            // Step ends are taken from t0 and not summed, so rounding does not build up. The last
            // step ends exactly at tf: 120 to 150 s is a 30 s step.
            double tNext = (k == steps) ? tf : t0 + k * stepSize;
            y = step(problem, t, y, tNext - t);
            t = tNext;
            record(problem, t, y);
        }
        if (problem.getSTKOutput()) {
            problem.closeSTKFile();
        }
        return y;
    }

    private double[] step(OrbitProblem problem, double t, double[] y, double h) {
        // Each stage gets its own new array, so k1 to k4 stay distinct.
        double[] k1 = problem.deriv(y, new double[6], t);
        double[] k2 = problem.deriv(add(y, k1, h / 2), new double[6], t + h / 2);
        double[] k3 = problem.deriv(add(y, k2, h / 2), new double[6], t + h / 2);
        double[] k4 = problem.deriv(add(y, k3, h), new double[6], t + h);
        double[] next = new double[6];
        for (int i = 0; i < 6; i++) {
            next[i] = y[i] + h / 6 * (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]);
        }
        return next;
    }

    private static double[] add(double[] y, double[] k, double h) {
        double[] sum = new double[6];
        for (int i = 0; i < 6; i++) {
            sum[i] = y[i] + h * k[i];
        }
        return sum;
    }

    private void record(OrbitProblem problem, double t, double[] y) {
        if (problem.getStoreEphemeris()) {
            problem.addState2Ephemeris(new StateVector(t, y));
        }
        if (problem.getStoreLLA()) {
            // The sample's MJD is the problem's epoch plus t converted to days.
            problem.addState2LLA(latLonAlt(problem.getEpochTimeMJD() + t / 86400.0, y));
        }
        if (problem.getSTKOutput()) {
            problem.addSTKState(t, y[0], y[1], y[2], y[3], y[4], y[5]);
        }
        if (problem.getVerbose()) {
            System.out.println(new StringBuffer("t = ").append(t).append(" s, r = ").append(y[0])
                    .append(" ").append(y[1]).append(" ").append(y[2]).append(" m").toString());
        }
    }

    /**
     * {latitude deg, longitude deg in -180..180, altitude m} over a spherical Earth, the longitude
     * turned by the Greenwich mean sidereal time at the given MJD.
     */
    static double[] latLonAlt(double mjd, double[] y) {
        double r = Math.sqrt(y[0] * y[0] + y[1] * y[1] + y[2] * y[2]);
        // In degrees, counted in days from MJD 51544.5. It is left unbounded here because the wrap
        // below reduces the longitude.
        double gmst = 280.46061837 + 360.98564736629 * (mjd - 51544.5);
        double lon = Math.toDegrees(Math.atan2(y[1], y[0])) - gmst;
        // Wraps to -180..180: -250 becomes 110.
        lon = lon - 360.0 * Math.floor((lon + 180.0) / 360.0);
        // A state at the origin gives r = 0 and a NaN latitude.
        return new double[] {Math.toDegrees(Math.asin(y[2] / r)), lon, r - EARTH_RADIUS};
    }
}
