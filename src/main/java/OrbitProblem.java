/*
 * Declares what an orbit problem offers the rest of the program: a state derivative at time t for
 * an integrator, a gravitational parameter, and stored ephemeris and latitude-longitude-altitude
 * lists read back by index. It also covers per-spacecraft file output that is opened, filled and
 * closed, and an epoch set from calendar fields and read back as a string or through
 * getEpochTimeMJD.
 */
import java.util.Vector;

public interface OrbitProblem {
    public double[] deriv(double[] state, double[] deriv, double t);

    public void setGM(double gm);
    public double getGM();
    
    public void setVerbose(boolean verbose);
    public boolean getVerbose();
    public void setSTKOutput(boolean STKOutput);
    public boolean getSTKOutput();
    public void setSTKFileName(String filename);
    
    public void setStoreEphemeris(boolean storeEphemeris);
    public boolean getStoreEphemeris();
    public void addState2Ephemeris(StateVector state);
    public int getEphemerisLength();

    public StateVector getEphemerisItem(int i);

    public void openSTKFile(int spacecraftNumber);
    public void addSTKState(double t, double x, double y, double z, double vx, double vy, double vz);
    public void closeSTKFile();
    public boolean getStoreLLA();
    public void addState2LLA(double[] lla);
    public int getLLALength();
    public double[] getLLAItem(int i);
    public String getEpochTime();
    public void setEpochTime(int epochYear, int epochMonth, int epochDay,
                 int hour, int minute, double second);
    public double getEpochTimeMJD();
    public Vector getEphemerisVector();
}
