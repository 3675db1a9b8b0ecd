import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The program's start: the orbit data and options tabs beside the 3D view. It holds the Keplerian
 * elements and the epochs, and propagates the orbit again after every accepted update.
 */
public class SSS extends JFrame {

    public static final double GM = 3.986004418e14;
    private double semiMajorAxis = 6778137.0;
    private double eccentricity = 0.001;
    private double inclination = 51.6;
    private double longAscNode = 0.0;
    private double argPerigee = 0.0;
    private double meanAnomEpoch = 0.0;
    private GregorianCalendar startEpoch = new GregorianCalendar(2005, 6, 1, 12, 0);
    private GregorianCalendar endEpoch = new GregorianCalendar(2005, 6, 2, 12, 0);
    private GregorianCalendar scenarioEpoch = new GregorianCalendar(2005, 6, 1, 12, 0);
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");
    OrbitDataTable orbitDataTable;
    OptionsPanel optionsPanel;
    ThreeDPanel threeDPanel;
    OrbitProblem problem;

    public SSS() {
        super("SSS");
        threeDPanel = new ThreeDPanel();
        orbitDataTable = new OrbitDataTable(this);
        optionsPanel = new OptionsPanel(scenarioEpoch, threeDPanel);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Orbit Data", orbitDataTable.getScrollPane());
        tabs.addTab("Options", optionsPanel);
        getContentPane().add(tabs, BorderLayout.WEST);
        getContentPane().add(threeDPanel, BorderLayout.CENTER);

        orbitDataTable.setSemiMajorAxis(semiMajorAxis);
        orbitDataTable.setEccentricity(eccentricity);
        orbitDataTable.setInclination(inclination);
        orbitDataTable.setLongAscNode(longAscNode);
        orbitDataTable.setArgPerigee(argPerigee);
        orbitDataTable.setMeanAnomEpoch(meanAnomEpoch);
        orbitDataTable.setEpoch(dateformat.format(startEpoch.getTime()));
        orbitDataTable.setEndEpoch(dateformat.format(endEpoch.getTime()));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new SSS().setVisible(true);
            }
        });
    }

    /**
     * A table cell's value as a number, or null if it is not one.
     */
    private static Double toNumber(Object data) {
        try {
            return Double.valueOf(data.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void updateSemiMajorAxis(Object data) {
        Double value = toNumber(data);
        if (value == null) {
            orbitDataTable.setSemiMajorAxis(semiMajorAxis);
        } else {
            semiMajorAxis = value.doubleValue();
            propagate();
        }
    }

    public void updateEccentricity(Object data) {
        Double value = toNumber(data);
        if (value == null) {
            orbitDataTable.setEccentricity(eccentricity);
        } else {
            eccentricity = value.doubleValue();
            propagate();
        }
    }

    public void updateInclination(Object data) {
        Double value = toNumber(data);
        if (value == null) {
            orbitDataTable.setInclination(inclination);
        } else {
            inclination = value.doubleValue();
            propagate();
        }
    }

    public void updateLongAscNode(Object data) {
        Double value = toNumber(data);
        if (value == null) {
            orbitDataTable.setLongAscNode(longAscNode);
        } else {
            longAscNode = value.doubleValue();
            propagate();
        }
    }

    public void updateArgPerigee(Object data) {
        Double value = toNumber(data);
        if (value == null) {
            orbitDataTable.setArgPerigee(argPerigee);
        } else {
            argPerigee = value.doubleValue();
            propagate();
        }
    }

    public void updateMeanAnomEpoch(Object data) {
        Double value = toNumber(data);
        if (value == null) {
            orbitDataTable.setMeanAnomEpoch(meanAnomEpoch);
        } else {
            meanAnomEpoch = value.doubleValue();
            propagate();
        }
    }

    public void updateStartEpoch(GregorianCalendar epoch) {
        startEpoch.setTime(epoch.getTime());
        propagate();
    }

    public void updateEndEpoch(GregorianCalendar epoch) {
        endEpoch.setTime(epoch.getTime());
        propagate();
    }

    /**
     * Propagates the elements from the element epoch to the end epoch, time counted in seconds
     * from the scenario epoch, and hands the orbit to the 3D view. An end epoch not after the
     * element epoch keeps the last orbit.
     */
    private void propagate() {
        if (!endEpoch.after(startEpoch)) {
            return;
        }
        TwoBodyProblem twoBody = new TwoBodyProblem(false);
        twoBody.setGM(GM);
        twoBody.setStoreEphemeris(true);
        twoBody.setEpochTime(scenarioEpoch.get(GregorianCalendar.YEAR),
                scenarioEpoch.get(GregorianCalendar.MONTH) + 1,
                scenarioEpoch.get(GregorianCalendar.DAY_OF_MONTH),
                scenarioEpoch.get(GregorianCalendar.HOUR_OF_DAY),
                scenarioEpoch.get(GregorianCalendar.MINUTE),
                scenarioEpoch.get(GregorianCalendar.SECOND) + scenarioEpoch.get(GregorianCalendar.MILLISECOND) / 1000.0);
        double t0 = (startEpoch.getTimeInMillis() - scenarioEpoch.getTimeInMillis()) / 1000.0;
        double tf = (endEpoch.getTimeInMillis() - scenarioEpoch.getTimeInMillis()) / 1000.0;
        double[] state = elementsToState(semiMajorAxis, eccentricity, inclination, longAscNode,
                argPerigee, meanAnomEpoch, GM);
        new RungeKutta4(60.0).integrate(t0, state, tf, twoBody);
        problem = twoBody;
        threeDPanel.setOrbit(new Orbit3dObject(twoBody.getEphemerisVector(),
                twoBody.getEphemerisLength(), Color.yellow));
    }

    /**
     * Keplerian elements (metres, degrees) to {x, y, z, vx, vy, vz}, Kepler's equation solved by
     * Newton iteration.
     */
    public static double[] elementsToState(double a, double e, double inc, double raan,
            double argp, double meanAnom, double gm) {
        double m = Math.toRadians(meanAnom);
        double ecc = m;
        for (int k = 0; k < 100; k++) {
            double delta = (ecc - e * Math.sin(ecc) - m) / (1.0 - e * Math.cos(ecc));
            ecc -= delta;
            if (Math.abs(delta) < 1e-14) {
                break;
            }
        }
        double cosE = Math.cos(ecc);
        double sinE = Math.sin(ecc);
        double root = Math.sqrt(1.0 - e * e);
        double r = a * (1.0 - e * cosE);
        double speed = Math.sqrt(gm * a) / r;
        // position and velocity in the orbit plane, x towards the pericenter
        double[] plane = {a * (cosE - e), a * root * sinE, -speed * sinE, speed * root * cosE};
        double cO = Math.cos(Math.toRadians(raan));
        double sO = Math.sin(Math.toRadians(raan));
        double cw = Math.cos(Math.toRadians(argp));
        double sw = Math.sin(Math.toRadians(argp));
        double ci = Math.cos(Math.toRadians(inc));
        double si = Math.sin(Math.toRadians(inc));
        double[] p = {cO * cw - sO * sw * ci, sO * cw + cO * sw * ci, sw * si};
        double[] q = {-cO * sw - sO * cw * ci, -sO * sw + cO * cw * ci, cw * si};
        double[] state = new double[6];
        for (int i = 0; i < 3; i++) {
            state[i] = plane[0] * p[i] + plane[1] * q[i];
            state[i + 3] = plane[2] * p[i] + plane[3] * q[i];
        }
        return state;
    }
}
