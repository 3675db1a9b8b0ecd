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

    /**
     * Earth's GM in m^3/s^2, also the default in TwoBodyProblem.
     */
    public static final double GM = 3.986004418e14;
    /**
     * Semimajor axis [m], eccentricity, inclination, RAAN, argument of pericenter and mean anomaly
     * at epoch [deg], in the table's row order.
     */
    private double[] elements = {6778137.0, 0.001, 51.6, 0.0, 0.0, 0.0};
    /**
     * GregorianCalendar months count from 0. These fields are in the default time zone, and
     * propagate hands the scenario epoch's fields to TwoBodyProblem, which reads them as UTC.
     */
    private GregorianCalendar startEpoch = new GregorianCalendar(2005, GregorianCalendar.JULY, 1, 12, 0);
    private GregorianCalendar endEpoch = new GregorianCalendar(2005, GregorianCalendar.JULY, 2, 12, 0);
    private GregorianCalendar scenarioEpoch = new GregorianCalendar(2005, GregorianCalendar.JULY, 1, 12, 0);
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");
    OrbitDataTable orbitDataTable;
    OptionsPanel optionsPanel;
    ThreeDPanel threeDPanel;
    OrbitProblem problem;

    public SSS() {
        super("SSS");
        orbitDataTable = new OrbitDataTable(this);
        // filled before the 3D view exists, so the updates this fires don't propagate yet
        for (int i = 0; i < elements.length; i++) {
            showElement(i);
        }
        orbitDataTable.setEpoch(dateformat.format(startEpoch.getTime()));
        orbitDataTable.setEndEpoch(dateformat.format(endEpoch.getTime()));
        // Made after the table is filled, because propagate does nothing until the view exists.
        threeDPanel = new ThreeDPanel();
        optionsPanel = new OptionsPanel(scenarioEpoch, threeDPanel);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Orbit Data", orbitDataTable.getScrollPane());
        tabs.addTab("Options", optionsPanel);
        getContentPane().add(tabs, BorderLayout.WEST);
        getContentPane().add(threeDPanel, BorderLayout.CENTER);
        // The first orbit: one day at 60 s steps gives 1441 samples.
        propagate();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The frame and its Java 3D canvas are built on the Swing event thread.
                new SSS().setVisible(true);
            }
        });
    }

    /**
     * Puts element i into its table row, which hands it back to the matching update method.
     */
    private void showElement(int i) {
        switch (i) {
            case 0: orbitDataTable.setSemiMajorAxis(elements[0]); break;
            case 1: orbitDataTable.setEccentricity(elements[1]); break;
            case 2: orbitDataTable.setInclination(elements[2]); break;
            case 3: orbitDataTable.setLongAscNode(elements[3]); break;
            case 4: orbitDataTable.setArgPerigee(elements[4]); break;
            default: orbitDataTable.setMeanAnomEpoch(elements[5]);
        }
    }

    /**
     * Takes the cell's value (a Double set by the program, a String typed by the user) as element
     * i and propagates again; a value that is not a number puts the last one back in the cell.
     */
    private void updateElement(int i, Object data) {
        try {
            // trim lets a typed value carry surrounding spaces. Null data throws
            // NullPointerException, which is not caught here.
            elements[i] = Double.parseDouble(data.toString().trim());
        } catch (NumberFormatException e) {
            // The old value written back returns here as a Double, so the old orbit is propagated
            // again.
            showElement(i);
            return;
        }
        propagate();
    }

    public void updateSemiMajorAxis(Object data) {
        updateElement(0, data);
    }

    public void updateEccentricity(Object data) {
        updateElement(1, data);
    }

    public void updateInclination(Object data) {
        updateElement(2, data);
    }

    public void updateLongAscNode(Object data) {
        updateElement(3, data);
    }

    public void updateArgPerigee(Object data) {
        updateElement(4, data);
    }

    public void updateMeanAnomEpoch(Object data) {
        updateElement(5, data);
    }

    public void updateStartEpoch(GregorianCalendar epoch) {
        // Only the instant is copied, and the caller's calendar is not kept.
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
        // This does nothing while the constructor fills the table, and an end epoch equal to or
        // before the start keeps the drawn orbit.
        if (threeDPanel == null || !endEpoch.after(startEpoch)) {
            return;
        }
        TwoBodyProblem twoBody = new TwoBodyProblem(false);
        twoBody.setGM(GM);
        twoBody.setStoreEphemeris(true);
        // MONTH counts from 0 and setEpochTime wants 1 to 12. Milliseconds go into the fractional
        // seconds.
        twoBody.setEpochTime(scenarioEpoch.get(GregorianCalendar.YEAR),
                scenarioEpoch.get(GregorianCalendar.MONTH) + 1,
                scenarioEpoch.get(GregorianCalendar.DAY_OF_MONTH),
                scenarioEpoch.get(GregorianCalendar.HOUR_OF_DAY),
                scenarioEpoch.get(GregorianCalendar.MINUTE),
                scenarioEpoch.get(GregorianCalendar.SECOND) + scenarioEpoch.get(GregorianCalendar.MILLISECOND) / 1000.0);
        // Negative when the element epoch is earlier than the scenario epoch: a scenario epoch of
        // 2 Jul 00:00 and a start of 1 Jul 12:00 give -43200 s.
        double t0 = (startEpoch.getTimeInMillis() - scenarioEpoch.getTimeInMillis()) / 1000.0;
        double tf = (endEpoch.getTimeInMillis() - scenarioEpoch.getTimeInMillis()) / 1000.0;
        double[] state = elementsToState(elements[0], elements[1], elements[2], elements[3],
                elements[4], elements[5], GM);
        new RungeKutta4(60.0).integrate(t0, state, tf, twoBody);
        // Replaced only after integration, so problem always holds a finished ephemeris.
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
        double eccAnom = m;
        // Newton's method from E = M, stopping when the correction falls under 1e-14 rad or after
        // 100 rounds.
        for (int k = 0; k < 100; k++) {
            // f(E) = E - e sin E - M divided by f'(E) = 1 - e cos E.
            double delta = (eccAnom - e * Math.sin(eccAnom) - m) / (1.0 - e * Math.cos(eccAnom));
            eccAnom -= delta;
            if (Math.abs(delta) < 1e-14) {
                break;
            }
        }
        double cosE = Math.cos(eccAnom);
        double sinE = Math.sin(eccAnom);
        // Only for ellipses: e above 1 makes this NaN.
        double root = Math.sqrt(1.0 - e * e);
        double r = a * (1.0 - e * cosE);
        // Velocity in the plane is speed times (-sin E, sqrt(1 - e^2) cos E). With e = 0 this is
        // the circular speed sqrt(GM / a).
        double speed = Math.sqrt(gm * a) / r;
        // position and velocity in the orbit plane, x towards the pericenter
        double[] plane = {a * (cosE - e), a * root * sinE, -speed * sinE, speed * root * cosE};
        double cO = Math.cos(Math.toRadians(raan));
        double sO = Math.sin(Math.toRadians(raan));
        double cw = Math.cos(Math.toRadians(argp));
        double sw = Math.sin(Math.toRadians(argp));
        double ci = Math.cos(Math.toRadians(inc));
        double si = Math.sin(Math.toRadians(inc));
        // p points to the pericenter and q 90 degrees ahead of it in the orbit plane, from
        // rotations by RAAN, inclination and argument of pericenter.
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
