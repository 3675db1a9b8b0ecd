/*
 * Builds the whole window before each test and drives it through the table cells, the options
 * panel and the 3D view. Each test then checks the propagated ephemeris that SSS keeps and the
 * live state of the scene groups.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.media.j3d.BranchGroup;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.vecmath.Color3f;

import org.junit.Before;
import org.junit.Test;

/**
 * The window jobs, through SSS as the program joins its parts.
 */
public class SSSTest {

    private SSS sss;
    private JTable table;

    @Before
    public void start() {
        // Every test starts from a fresh window, whose constructor has already propagated the
        // default orbit.
        sss = new SSS();
        table = (JTable) sss.orbitDataTable.getScrollPane().getViewport().getView();
    }

    private double firstRadius() {
        // Index 0 of a state is the time, so x, y and z are indices 1 to 3.
        double[] s = sss.problem.getEphemerisItem(0).state;
        return Math.sqrt(s[1] * s[1] + s[2] * s[2] + s[3] * s[3]);
    }

    @Test
    public void startsWithTabsTableAndDefaultOrbit() {
        JTabbedPane tabs = (JTabbedPane) sss.getContentPane().getComponent(0);
        assertEquals("Orbit Data", tabs.getTitleAt(0));
        assertEquals("Options", tabs.getTitleAt(1));
        assertEquals(new Double(6778137.0), table.getValueAt(0, 1));
        // The end epoch row holds a string, with the leading space the table is expected to show.
        assertEquals(" 02 Jul 2005 12:00:00.000", table.getValueAt(7, 1));
        assertTrue(sss.threeDPanel.orbitGroup.isLive());
        // One day is 86400 s; in 60 s steps that is 1440 steps, plus the starting state, giving
        // 1441 entries.
        assertEquals(1441, sss.problem.getEphemerisLength());
    }

    @Test
    public void typedElementIsPropagatedAndRedrawn() {
        BranchGroup before = sss.threeDPanel.orbitGroup;
        table.setValueAt("7000000", 0, 1);
        // With M = 0 the orbit starts at pericenter, a(1 − e) = 7e6 × 0.999 = 6993000 m.
        assertEquals(7000000.0 * 0.999, firstRadius(), 1.0);
        // The earlier orbit group is detached from the scene, so it is no longer live.
        assertFalse(before.isLive());
        assertTrue(sss.threeDPanel.orbitGroup.isLive());
    }

    @Test
    public void nonNumberShowsLastValueAndChangesNothing() {
        table.setValueAt("7000000", 0, 1);
        // "abc" fails to parse, so the last Double is written back and no propagation runs; the
        // radius stays at 6993000 m.
        table.setValueAt("abc", 0, 1);
        assertEquals(new Double(7000000.0), table.getValueAt(0, 1));
        assertEquals(7000000.0 * 0.999, firstRadius(), 1.0);
    }

    @Test
    public void endEpochEditsRedrawOverNewSpanOrAreRejected() {
        table.setValueAt("5 Aug 2005 10:0:0", 7, 1);
        int last = sss.problem.getEphemerisLength() - 1;
        // The scenario epoch equals the start epoch here, so times run from 0. 1 Jul 12:00 to 5
        // Aug 10:00 is 35 days less 2 hours, which is 3016800 s.
        assertEquals((35 * 24 - 2) * 3600.0, sss.problem.getEphemerisItem(last).state[0], 1e-6);
        table.setValueAt("hello", 7, 1);
        assertEquals(" 05 Aug 2005 10:00:00.000", table.getValueAt(7, 1));
        BranchGroup drawn = sss.threeDPanel.orbitGroup;
        table.setValueAt("30 Jun 2005 12:0:0.5", 7, 1);
        // An end epoch before the start skips propagation, so the drawn group stays the same
        // object.
        assertSame(drawn, sss.threeDPanel.orbitGroup);
    }

    @Test
    public void scenarioEpochIsTheTimeOriginOfTheNextPropagation() {
        sss.optionsPanel.setEpochTimeDateString("2 Jul 2005 0:0:0");
        // The test expects the unparsable text to be rejected and the 2 Jul 00:00 scenario epoch
        // to be kept.
        sss.optionsPanel.setEpochTimeDateString("junk");
        assertEquals("02 Jul 2005 00:00:00.000", sss.optionsPanel.getEpochTimeDateString());
        table.setValueAt("0.01", 1, 1);
        assertEquals("02 Jul 2005 00:00:00.000", sss.problem.getEpochTime());
        // The start epoch, 1 Jul 12:00, is 43200 s before the new scenario epoch, so the first
        // time is −43200.
        assertEquals(-43200.0, sss.problem.getEphemerisItem(0).state[0], 1e-6);
    }

    @Test
    public void viewOptionsChangeTheLiveScene() {
        ThreeDPanel view = sss.threeDPanel;
        view.removeAxis();
        assertFalse(view.axisGroup.isLive());
        view.addAxis();
        assertTrue(view.axisGroup.isLive());
        view.removeMoon();
        assertFalse(view.moonGroup.isLive());
        view.addMoon();
        assertTrue(view.moonGroup.isLive());

        // The test expects an ambient level of 80 to reach the Earth as an emissivity of 0.8.
        sss.optionsPanel.setAmbientLevel(80);
        Color3f emissive = new Color3f();
        view.earthMaterial.getEmissiveColor(emissive);
        assertEquals(0.8f, emissive.x, 1e-6f);
        assertEquals(80, sss.optionsPanel.getAmbientLevel());
    }
}
