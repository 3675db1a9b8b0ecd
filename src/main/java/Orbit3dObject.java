/*
 * Turns an ephemeris of StateVector objects into a Java3D shape whose lines join consecutive
 * positions in one color. createGeometry fills one vertex and one color per state, plus index
 * pairs for the segments. changeColor later rewrites every vertex color of the stored array.
 */
import java.awt.Color;
import java.util.Vector;

import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedLineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class Orbit3dObject extends Shape3D {

    /**
     * Vertex count, kept so that changeColor can walk every vertex.
     */
    int lenOfEphemeris;
    IndexedLineArray orbitPoints;

    public Orbit3dObject(Vector ephemeris, int ephemLen, Color orbitColor) {
        super();
        lenOfEphemeris = ephemLen;
        this.setGeometry(createGeometry(ephemeris, ephemLen, orbitColor));
    }

    public Geometry createGeometry(Vector ephemeris, int ephemLen, Color orbitColor) {
        // each segment between consecutive points needs two indices
        int numIndices = (ephemLen - 1) * 2;

        orbitPoints = new IndexedLineArray(ephemLen, GeometryArray.COORDINATES
                | GeometryArray.COLOR_3, numIndices);

        // Needed for setColor calls once the shape is live or compiled in a scene.
        orbitPoints.setCapability(GeometryArray.ALLOW_COLOR_WRITE);

        StateVector tempState = (StateVector) ephemeris.get(0);
        // ECI axes are reordered for Java3D's Y-up view, positions scaled to Earth radii
        orbitPoints.setCoordinate(0, new Point3f( (float) (tempState.state[2] / RungeKutta4.EARTH_RADIUS), (float) (tempState.state[3] / RungeKutta4.EARTH_RADIUS), (float) (tempState.state[1] / RungeKutta4.EARTH_RADIUS)));
        orbitPoints.setCoordinateIndex(0, 0);
        orbitPoints.setColor(0, new Color3f(orbitColor));

        for (int i = 1; i < ephemLen; i++) {
            tempState = (StateVector) ephemeris.get(i);
            orbitPoints.setCoordinate(i, new Point3f( (float) (tempState.state[2] / RungeKutta4.EARTH_RADIUS), (float) (tempState.state[3] / RungeKutta4.EARTH_RADIUS), (float) (tempState.state[1] / RungeKutta4.EARTH_RADIUS)));
            orbitPoints.setColor(i, new Color3f(orbitColor));
            // Segment i-1 ends at vertex i, and segment i starts there. With ephemLen 3 the
            // indices are 0,1,1,2, giving segments 0-1 and 1-2.
            orbitPoints.setCoordinateIndex(2 * i - 1, i);
            if (i < ephemLen - 1) {
                orbitPoints.setCoordinateIndex(2 * i, i);
            }
        }

        return orbitPoints;
    }

    public void changeColor(Color color) {
        for (int i = 0; i < lenOfEphemeris; i++) {
            orbitPoints.setColor(i, new Color3f(color));
        }
    }

}
