/*
 * Builds one Java 3D scene under a single root group: a unit-radius Earth lit by one directional
 * light, the axis lines, the Moon and the current orbit. Capabilities are set on the root, the
 * Earth's material and each swappable branch before the scene goes live in the constructor. That
 * lets the options later detach and re-add the axis and Moon groups, change the Earth's emissive
 * colour and replace the orbit branch.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.universe.SimpleUniverse;

/**
 * The Java 3D view, in Earth radii: the Earth, its J2000 axis, the Moon and the orbit. Java 3D
 * x, y, z are J2000 Y, Z, X, as in Orbit3dObject.
 */
public class ThreeDPanel extends JPanel {

    /**
     * Root of everything drawn; once it is added to the universe, only the changes its
     * capabilities allow can be made to it.
     */
    private BranchGroup scene = new BranchGroup();
    BranchGroup axisGroup = new BranchGroup();
    BranchGroup moonGroup = new BranchGroup();
    BranchGroup orbitGroup;
    Material earthMaterial = new Material();

    public ThreeDPanel() {
        super(new BorderLayout());
        Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        canvas.setPreferredSize(new Dimension(600, 500));
        add(canvas, BorderLayout.CENTER);
        SimpleUniverse universe = new SimpleUniverse(canvas);
        // A radius of 1000 Earth radii covers the Moon at about 60 units, so both the light and
        // the mouse behaviour act everywhere in the scene.
        BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000.0);

        // Without EXTEND, adding the axis, Moon or orbit group to the live scene would fail;
        // without WRITE, those children could not be detached from it.
        scene.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        scene.setCapability(Group.ALLOW_CHILDREN_WRITE);

        // WRITE lets setEmissivity change the colour after the scene is live, and READ lets the
        // emissive colour be read back.
        earthMaterial.setCapability(Material.ALLOW_COMPONENT_READ);
        earthMaterial.setCapability(Material.ALLOW_COMPONENT_WRITE);
        earthMaterial.setDiffuseColor(0.2f, 0.4f, 1f);
        earthMaterial.setSpecularColor(0f, 0f, 0f);
        setEmissivity(0.15f);
        Appearance earthLook = new Appearance();
        earthLook.setMaterial(earthMaterial);
        scene.addChild(new Sphere(1.0f, Sphere.GENERATE_NORMALS, 60, earthLook));

        DirectionalLight sun = new DirectionalLight(new Color3f(1f, 1f, 1f), new Vector3f(-1f, 0f, 0f));
        sun.setInfluencingBounds(bounds);
        scene.addChild(sun);

        // J2000 X red, Y green, Z blue, two Earth radii long
        LineArray axis = new LineArray(6, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
        // Index 0 is J2000 X, drawn along Java 3D z; index 1 is Y, along x; index 2 is Z, along y.
        Point3f[] ends = {new Point3f(0f, 0f, 2f), new Point3f(2f, 0f, 0f), new Point3f(0f, 2f, 0f)};
        Color3f[] colors = {new Color3f(1f, 0f, 0f), new Color3f(0f, 1f, 0f), new Color3f(0f, 0f, 1f)};
        for (int i = 0; i < 3; i++) {
            // Vertices 2i and 2i+1 form segment i from the origin, both ends the same colour so
            // each axis is one solid colour.
            axis.setCoordinate(2 * i, new Point3f());
            axis.setCoordinate(2 * i + 1, ends[i]);
            axis.setColor(2 * i, colors[i]);
            axis.setColor(2 * i + 1, colors[i]);
        }
        axisGroup.setCapability(BranchGroup.ALLOW_DETACH);
        axisGroup.addChild(new Shape3D(axis));
        scene.addChild(axisGroup);

        // the Moon at its mean distance along J2000 -X, behind the Earth as first seen
        Transform3D moonPlace = new Transform3D();
        // 384400 / 6378.1363 ≈ 60.27 Earth radii along Java 3D -z, which is J2000 -X; the Moon's
        // radius works out to about 0.272.
        moonPlace.setTranslation(new Vector3d(0.0, 0.0, -384400.0 / 6378.1363));
        TransformGroup moonTransform = new TransformGroup(moonPlace);
        Appearance moonLook = new Appearance();
        moonLook.setMaterial(new Material());
        moonTransform.addChild(new Sphere((float) (1737.4 / 6378.1363), Sphere.GENERATE_NORMALS, 30, moonLook));
        moonGroup.setCapability(BranchGroup.ALLOW_DETACH);
        moonGroup.addChild(moonTransform);
        scene.addChild(moonGroup);

        Transform3D eye = new Transform3D();
        // The eye sits about 4.18 Earth radii from the centre, with Java 3D y (J2000 Z) up. lookAt
        // yields a view transform, so it is inverted to place the viewing platform.
        eye.lookAt(new Point3d(2.5, 1.5, 3.0), new Point3d(), new Vector3d(0.0, 1.0, 0.0));
        eye.invert();
        universe.getViewingPlatform().getViewPlatformTransform().setTransform(eye);
        OrbitBehavior mouse = new OrbitBehavior(canvas, OrbitBehavior.REVERSE_ROTATE | OrbitBehavior.PROPORTIONAL_ZOOM);
        mouse.setSchedulingBounds(bounds);
        // A minimum radius of 1.2 keeps the zooming eye outside the Earth's surface.
        mouse.setMinRadius(1.2);
        mouse.setZoomFactor(0.5);
        universe.getViewingPlatform().setViewPlatformBehavior(mouse);
        // A back clip distance of 200 units keeps the Moon, about 60 units away, inside the view.
        universe.getViewer().getView().setBackClipDistance(200.0);

        // From here the scene is live, and the capabilities set above become binding.
        universe.addBranchGraph(scene);
    }

    public void addAxis() {
        // Expects axisGroup to be detached; a group that already has a parent cannot be added a
        // second time.
        scene.addChild(axisGroup);
    }

    public void removeAxis() {
        // ALLOW_DETACH, set in the constructor, is what permits removal from the live scene.
        axisGroup.detach();
    }

    public void addMoon() {
        scene.addChild(moonGroup);
    }

    public void removeMoon() {
        moonGroup.detach();
    }

    /**
     * The Earth's emissive colour, a grey of this level from 0 to 1.
     */
    public void setEmissivity(float level) {
        // Each component must lie between 0 and 1. An options level of 80 arrives here as 0.8.
        earthMaterial.setEmissiveColor(level, level, level);
    }

    /**
     * Shows this orbit in place of the one drawn before.
     */
    public void setOrbit(Orbit3dObject orbit) {
        // A fresh group gets ALLOW_DETACH before it goes live, so the next call can detach it.
        // orbitGroup is null only before the first orbit.
        BranchGroup group = new BranchGroup();
        group.setCapability(BranchGroup.ALLOW_DETACH);
        group.addChild(orbit);
        if (orbitGroup != null) {
            orbitGroup.detach();
        }
        orbitGroup = group;
        scene.addChild(group);
    }
}
