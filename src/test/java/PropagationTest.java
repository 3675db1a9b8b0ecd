/*
 * Checks the element-to-state conversion against cases with known answers and a full circular
 * period. It also checks the epoch conversions and what one integration writes to each output.
 * Finally it checks the points, indices and colour the test expects from an orbit's drawing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The two-body problem, the integrator and the orbit's drawing.
 */
public class PropagationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fixes the epoch at 1 Jul 2005 12:00 UTC, which is MJD 53552.5.
     */
    private static TwoBodyProblem problem(boolean storeLLA) {
        TwoBodyProblem problem = new TwoBodyProblem(storeLLA);
        problem.setGM(SSS.GM);
        problem.setEpochTime(2005, 7, 1, 12, 0, 0.0);
        return problem;
    }

    @Test
    public void elementsToStateKnownCases() {
        // With e = 0, i = 90, RAAN = 90 and M = 90, the body sits on +Z and moves along -Y at the
        // circular speed sqrt(GM/a).
        double v = Math.sqrt(SSS.GM / 7e6);
        assertArrayEquals(new double[] {0, 0, 7e6, 0, -v, 0},
                SSS.elementsToState(7e6, 0.0, 90, 90, 0, 90, SSS.GM), 1e-6);
        double[] s = SSS.elementsToState(7e6, 0.1, 30, 40, 50, 90, SSS.GM);
        double r = Math.sqrt(s[0] * s[0] + s[1] * s[1] + s[2] * s[2]);
        double vv = s[3] * s[3] + s[4] * s[4] + s[5] * s[5];
        // Vis-viva: the energy v²/2 − GM/r must equal −GM/(2a) = −GM/14e6.
        assertEquals(-SSS.GM / 14e6, vv / 2 - SSS.GM / r, 1e-3);
        // Recovers the eccentric anomaly from r = a(1 − e cos E), then checks Kepler's equation E
        // − e sin E = 90°.
        double eccentricAnomaly = Math.acos((1 - r / 7e6) / 0.1);
        assertEquals(Math.PI / 2, eccentricAnomaly - 0.1 * Math.sin(eccentricAnomaly), 1e-9);
    }

    @Test
    public void circularOrbitReturnsAfterOnePeriod() {
        TwoBodyProblem problem = problem(false);
        double[] start = SSS.elementsToState(7e6, 0.0, 30, 40, 0, 0, SSS.GM);
        // The period 2π·sqrt(a³/GM) is about 5828.5 s. With 10 s steps that is 583 steps, the last
        // one shortened.
        double period = 2 * Math.PI * Math.sqrt(7e6 * 7e6 * 7e6 / SSS.GM);
        double[] end = new RungeKutta4(10.0).integrate(0.0, start, period, problem);
        assertArrayEquals(start, end, 0.1);
    }

    @Test
    public void epochAsStringAndMJD() {
        TwoBodyProblem problem = problem(false);
        assertEquals(53552.5, problem.getEpochTimeMJD(), 1e-9);
        assertEquals("01 Jul 2005 12:00:00.000", problem.getEpochTime());
    }

    @Test
    public void stkFileSamplesAndVerboseFollowTheSteps() throws Exception {
        TwoBodyProblem problem = problem(true);
        // J2000 noon is MJD 51544.5, so the GMST term in latLonAlt is exactly 280.46061837 at t =
        // 0.
        problem.setEpochTime(2000, 1, 1, 12, 0, 0.0);
        problem.setStoreEphemeris(true);
        problem.setSTKOutput(true);
        problem.setSTKFileName(new File(folder.getRoot(), "orbit").getPath());
        problem.setVerbose(true);
        double r = 7e6;
        // The start lies in the x–z plane at 45° latitude and has circular speed.
        double[] start = {r * Math.sqrt(0.5), 0, r * Math.sqrt(0.5), 0, Math.sqrt(SSS.GM / r), 0};
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed));
        try {
            // 150 s in 60 s steps gives ceil(2.5) = 3 steps, ending at 60, 120 and 150 s. Together
            // with the start, that makes 4 records in each output.
            new RungeKutta4(60.0).integrate(0.0, start, 150.0, problem);
        } finally {
            System.setOut(out);
        }
        assertEquals(4, printed.toString().trim().split("\n").length);

        List lines = Files.readAllLines(new File(folder.getRoot(), "orbit1.e").toPath());
        assertEquals("stk.v.4.3", lines.get(0));
        assertEquals("ScenarioEpoch 01 Jan 2000 12:00:00.000", lines.get(2));
        assertEquals("EphemerisTimePosVel", lines.get(5));
        // 6 header lines, 4 states and END make 11 lines, so the last state is at index 9.
        assertEquals(11, lines.size());
        assertEquals("END Ephemeris", lines.get(10));
        String[] last = ((String) lines.get(9)).split(" ");
        assertEquals(150.0, Double.parseDouble(last[0]), 0.0);
        assertEquals(problem.getEphemerisItem(3).state[1], Double.parseDouble(last[1]), 0.0);

        assertEquals(4, problem.getLLALength());
        double[] lla = problem.getLLAItem(0);
        // Latitude is asin(sqrt(0.5)) = 45°. Longitude is 0 − 280.46 = −280.46, which wraps by
        // +360 to 79.54.
        assertEquals(45.0, lla[0], 1e-9);
        assertEquals(360.0 - 280.46061837, lla[1], 1e-9);
        assertEquals(r - 6378136.3, lla[2], 1e-6);
    }

    @Test
    public void orbitIsOnePolylineAndRecolours() {
        Vector ephemeris = new Vector();
        for (int i = 0; i < 3; i++) {
            ephemeris.add(new StateVector(i, new double[] {6378136.3 * i, 2 * 6378136.3, 3 * 6378136.3, 0, 0, 0}));
        }
        // Each point's J2000 X, Y, Z maps to Java 3D z, x, y in Earth radii. Point 2, at (2R, 2R,
        // 3R), is expected at (2, 3, 2), and neighbouring points are expected to be joined as
        // segments sharing vertices.
        Orbit3dObject orbit = new Orbit3dObject(ephemeris, 3, Color.red);
        Point3f point = new Point3f();
        orbit.orbitPoints.getCoordinate(2, point);
        assertEquals(new Point3f(2f, 3f, 2f), point);
        int[] indices = new int[4];
        orbit.orbitPoints.getCoordinateIndices(0, indices);
        assertArrayEquals(new int[] {0, 1, 1, 2}, indices);
        orbit.changeColor(Color.blue);
        Color3f color = new Color3f();
        orbit.orbitPoints.getColor(2, color);
        assertEquals(new Color3f(Color.blue), color);
    }
}
