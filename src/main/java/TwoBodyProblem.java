/*
 * Supplies the two-body derivative to the integrator and collects what the integrator hands back
 * after each step. StateVectors go into the ephemeris, latitude/longitude/altitude arrays into
 * their own list, and text lines into an STK ephemeris file. That file must be opened before
 * addSTKState and closed after the last state. The epoch is kept as a modified Julian date in UTC,
 * and it is formatted back in UTC.
 */
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The two-body problem: a point mass around a central body of gravitational parameter GM, in an
 * inertial frame, with the ephemeris, latitude/longitude/altitude samples and STK file that the
 * integrator hands in.
 */
public class TwoBodyProblem implements OrbitProblem {

    private double gm = SSS.GM;
    private boolean verbose = false;
    private boolean STKOutput = false;
    private String STKFileName = "ephemeris";
    /**
     * Stays null until openSTKFile, so addSTKState and closeSTKFile rely on that call coming
     * first.
     */
    private PrintWriter STKFile;
    private boolean storeEphemeris = false;
    /**
     * Only grows; nothing in this class clears it, so each integration into the same problem
     * appends to earlier entries.
     */
    private Vector ephemeris = new Vector();
    private boolean storeLLA;
    private Vector lla = new Vector();
    /**
     * Stays 0 until setEpochTime is called.
     */
    private double epochMJD;
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");

    /**
     * storeLLA: whether latitude/longitude/altitude samples are kept.
     */
    public TwoBodyProblem(boolean storeLLA) {
        this.storeLLA = storeLLA;
        // Formatting in UTC makes getEpochTime match the UTC date given to setEpochTime.
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Fills the given array with the velocity and with -GM·r/|r|³, then returns that same array.
     * At |r| = 7e6 m the acceleration is about 8.13 m/s²; a zero position gives non-finite values.
     */
    public double[] deriv(double[] state, double[] deriv, double t) {
        double r = Math.sqrt(state[0] * state[0] + state[1] * state[1] + state[2] * state[2]);
        double k = -gm / (r * r * r);
        for (int i = 0; i < 3; i++) {
            deriv[i] = state[i + 3];
            deriv[i + 3] = k * state[i];
        }
        return deriv;
    }

    public void setGM(double gm) {
        this.gm = gm;
    }

    public double getGM() {
        return gm;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public void setSTKOutput(boolean STKOutput) {
        this.STKOutput = STKOutput;
    }

    public boolean getSTKOutput() {
        return STKOutput;
    }

    public void setSTKFileName(String filename) {
        STKFileName = filename;
    }

    public void setStoreEphemeris(boolean storeEphemeris) {
        this.storeEphemeris = storeEphemeris;
    }

    public boolean getStoreEphemeris() {
        return storeEphemeris;
    }

    public void addState2Ephemeris(StateVector state) {
        ephemeris.add(state);
    }

    public int getEphemerisLength() {
        return ephemeris.size();
    }

    public StateVector getEphemerisItem(int i) {
        return (StateVector) ephemeris.get(i);
    }

    /**
     * Hands out the stored Vector itself, so later additions are visible through it.
     */
    public Vector getEphemerisVector() {
        return ephemeris;
    }

    /**
     * Creates STKFileName followed by the spacecraft number and ".e", and writes the header.
     */
    public void openSTKFile(int spacecraftNumber) {
        // The default name "ephemeris" with spacecraft 1 becomes "ephemeris1.e".
        String name = new StringBuffer(STKFileName).append(spacecraftNumber).append(".e").toString();
        try {
            STKFile = new PrintWriter(name);
        } catch (FileNotFoundException e) {
            // A file that cannot be created surfaces as an unchecked exception that wraps the
            // FileNotFoundException.
            throw new RuntimeException(e);
        }
        // The header is six lines, so state lines begin at line index 6, and "END Ephemeris"
        // follows them when the file is closed.
        STKFile.println("stk.v.4.3");
        STKFile.println("BEGIN Ephemeris");
        STKFile.println("ScenarioEpoch " + getEpochTime());
        STKFile.println("CentralBody Earth");
        STKFile.println("CoordinateSystem J2000");
        STKFile.println("EphemerisTimePosVel");
    }

    public void addSTKState(double t, double x, double y, double z, double vx, double vy, double vz) {
        STKFile.println(new StringBuffer().append(t).append(" ").append(x).append(" ").append(y)
                .append(" ").append(z).append(" ").append(vx).append(" ").append(vy).append(" ")
                .append(vz).toString());
    }

    public void closeSTKFile() {
        STKFile.println("END Ephemeris");
        STKFile.close();
    }

    public boolean getStoreLLA() {
        return storeLLA;
    }

    public void addState2LLA(double[] lla) {
        this.lla.add(lla);
    }

    public int getLLALength() {
        return lla.size();
    }

    public double[] getLLAItem(int i) {
        return (double[]) lla.get(i);
    }

    public String getEpochTime() {
        // MJD 40587 is 1970-01-01, the Java time origin. For example, 53552.5 gives 12965.5 days,
        // which is 01 Jul 2005 12:00:00.000 UTC.
        return dateformat.format(new Date(Math.round((epochMJD - 40587.0) * 86400000.0)));
    }

    /**
     * The epoch in UTC, month 1 to 12.
     */
    public void setEpochTime(int epochYear, int epochMonth, int epochDay,
                 int hour, int minute, double second) {
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear() drops the current clock's seconds and milliseconds, so only the given fields
        // count; the seconds are then added as a fraction of a day.
        day.clear();
        day.set(epochYear, epochMonth - 1, epochDay, hour, minute);
        epochMJD = day.getTimeInMillis() / 86400000.0 + 40587.0 + second / 86400.0;
    }

    public double getEpochTimeMJD() {
        return epochMJD;
    }
}
