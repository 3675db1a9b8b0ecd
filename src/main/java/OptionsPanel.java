/*
 * Builds an options panel with an editable epoch text field and three 3D-view controls, and keeps
 * their values in fields that the getters and setters expose. The epoch calendar is the caller's
 * own object, and it is changed in place whenever a typed or set date parses. Radio-button clicks
 * and slider moves go to actionPerformed and stateChanged, which update the flags and call
 * threeDPanel. The setters only change the fields and widgets, except setAmbientLevel, whose
 * slider change reaches threeDPanel through stateChanged. An epoch edit takes effect only when
 * Enter is pressed in the field.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OptionsPanel extends JPanel implements ActionListener, ChangeListener {

    /**
     * Full output format; the two shorter patterns below are used only for parsing, with the
     * millisecond one tried first.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");
    private GregorianCalendar epochTimeDate;
    private JTextField dateTimeBox;
    private SimpleDateFormat dateformatShort1 = new SimpleDateFormat("dd MMM y H:m:s.S");
    private SimpleDateFormat dateformatShort2 = new SimpleDateFormat("dd MMM y H:m:s");
    /**
     * These record what the 3D view currently shows; actionPerformed checks them so that a
     * repeated click does not call threeDPanel a second time.
     */
    private boolean earthAxisOn = true;
    private boolean moonShowOn = true;
    /**
     * Percent level from 0 to 100; stateChanged divides it by 100 to get the emissivity.
     */
    private int ambientLight = 15;
    /**
     * The On/Off pairs are not in a ButtonGroup, so actionPerformed keeps each pair mutually
     * exclusive by hand.
     */
    private JRadioButton axisOn, axisOff;
    private JRadioButton moonOn, moonOff;
    private JSlider ambientSlider;
    private JLabel ambientValLabel;
    private ThreeDPanel threeDPanel;

    public OptionsPanel(GregorianCalendar epochTimeDate, ThreeDPanel threeDPanel) {
        // false turns off double buffering for this panel.
        super(false);
        this.epochTimeDate = epochTimeDate;
        this.threeDPanel = threeDPanel;

        this.setLayout(new BorderLayout());

        JPanel epochGroup = new JPanel(new FlowLayout(FlowLayout.LEFT));
        epochGroup.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Scenario Epoch"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JLabel startEpochLabel = new JLabel("Scenario Starting Epoch: ");
        epochGroup.add(startEpochLabel);
        String dateString = dateformat.format(epochTimeDate.getTime());
        // The leading space is part of the shown text; getEpochTimeDateString formats without it.
        dateTimeBox = new JTextField(new StringBuffer(" ").append(dateString).toString());
        dateTimeBox.setMaximumSize(new Dimension(150, (int) (dateTimeBox.getPreferredSize().getHeight() + 5)));
        dateTimeBox.setMinimumSize(new Dimension(150, (int) (dateTimeBox.getPreferredSize().getHeight() + 5)));
        dateTimeBox.addActionListener(this);
        epochGroup.add(dateTimeBox);

        this.add(epochGroup, BorderLayout.NORTH);

        // Ten grid rows but only three are filled, so each option row takes a tenth of the group's
        // height.
        JPanel viewOptionsGroup = new JPanel(new GridLayout(10, 1));
        viewOptionsGroup.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("3D View Options"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JPanel axisPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel axisLabel = new JLabel("Show Earth J2000 Axis: ");
        axisPanel.add(axisLabel);
        axisOn = new JRadioButton("On", true);
        axisPanel.add(axisOn);
        axisOn.addActionListener(this);
        axisOff = new JRadioButton("Off", false);
        axisPanel.add(axisOff);
        axisOff.addActionListener(this);
        viewOptionsGroup.add(axisPanel);

        JPanel moonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel moonLabel = new JLabel("Show Moon: ");
        moonPanel.add(moonLabel);
        moonOn = new JRadioButton("On", true);
        moonPanel.add(moonOn);
        moonOn.addActionListener(this);
        moonOff = new JRadioButton("Off", false);
        moonPanel.add(moonOff);
        moonOff.addActionListener(this);
        viewOptionsGroup.add(moonPanel);

        JPanel ambientPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel ambientLabel = new JLabel("Ambient Light Level: ");
        ambientPanel.add(ambientLabel);
        JLabel ambientMinLabel = new JLabel(" 0");
        ambientPanel.add(ambientMinLabel);
        // The range 0..100 and the start value must match the min, max and default labels.
        ambientSlider = new JSlider(0, 100, ambientLight);
        ambientPanel.add(ambientSlider);
        ambientSlider.addChangeListener(this);
        JLabel ambientMaxLabel = new JLabel("100  ");
        ambientPanel.add(ambientMaxLabel);
        // The starting text must agree with ambientLight; stateChanged and setAmbientLevel rewrite
        // it in the same format.
        ambientValLabel = new JLabel(", Value = 15  ");
        ambientPanel.add(ambientValLabel);
        JLabel ambientDefLabel = new JLabel(" (Default 15)");
        ambientPanel.add(ambientDefLabel);
        viewOptionsGroup.add(ambientPanel);

        this.add(viewOptionsGroup, BorderLayout.CENTER);

        JLabel noteLabel = new JLabel("(Note: You must hit enter after making changes.)");
        // Added last, so it follows the epoch field in the left-aligned flow.
        epochGroup.add(noteLabel);

    }

    /**
     * Handles Enter in the epoch field and clicks on the four radio buttons. The checks are
     * separate ifs, but each event has one source, so only one branch runs.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == dateTimeBox) {
            try {
                // The parse is tried with milliseconds, then without. On success the field is
                // rewritten in the full format, so hour 9, minute 5, second 3 typed as 9:5:3 shows
                // back as 09:05:03.000.
                epochTimeDate.setTime(dateformatShort1.parse(dateTimeBox.getText()));
                dateTimeBox.setText(new StringBuffer(" ").append(dateformat.format(epochTimeDate.getTime())).toString());
            } catch (Exception e2) {
                try {
                    epochTimeDate.setTime(dateformatShort2.parse(dateTimeBox.getText()));
                    dateTimeBox.setText(new StringBuffer(" ").append(dateformat.format(epochTimeDate.getTime())).toString());
                } catch (Exception e3) {
                    // Both parses failed, so the calendar is untouched and the field shows the
                    // last accepted epoch again, here without the leading space.
                    dateTimeBox.setText(dateformat.format(epochTimeDate.getTime()));
                }
            }
        }
        if (e.getSource() == axisOn) {
            // Without a ButtonGroup, a click on an already chosen button deselects it. This branch
            // selects it again and skips threeDPanel, so the axis is not added twice.
            if (earthAxisOn) {
                axisOn.setSelected(true);
            } else {
                // Switching on: clear the other button, record the state, then add the axis to the
                // scene.
                axisOff.setSelected(false);
                axisOn.setSelected(true);
                earthAxisOn = true;
                threeDPanel.addAxis();
            }
        }
        if (e.getSource() == axisOff) {
            if (!earthAxisOn) {
                axisOff.setSelected(true);
            } else {
                axisOn.setSelected(false);
                axisOff.setSelected(true);
                earthAxisOn = false;
                threeDPanel.removeAxis();
            }
        }
        // Same pattern as the axis pair, calling addMoon and removeMoon instead.
        if (e.getSource() == moonOn) {
            if (moonShowOn) {
                moonOn.setSelected(true);
            } else {
                moonOff.setSelected(false);
                moonOn.setSelected(true);
                moonShowOn = true;
                threeDPanel.addMoon();
            }
        }
        if (e.getSource() == moonOff) {
            if (!moonShowOn) {
                moonOff.setSelected(true);
            } else {
                moonOn.setSelected(false);
                moonOff.setSelected(true);
                moonShowOn = false;
                threeDPanel.removeMoon();
            }
        }
    }

    /**
     * Runs for every slider change, including drags and setValue calls from setAmbientLevel; for
     * example, value 15 gives emissivity 0.15f.
     */
    public void stateChanged(ChangeEvent e) {
        ambientLight = ambientSlider.getValue();
        ambientValLabel.setText(new StringBuffer(", Value = ").append(ambientLight).append("  ").toString());
        threeDPanel.setEmissivity((float) (ambientLight / 100.0));
    }

    public String getEpochTimeDateString() {
        return dateformat.format(epochTimeDate.getTime());
    }

    public boolean getEarthAxisOn() {
        return earthAxisOn;
    }

    public boolean getMoonShowOn() {
        return moonShowOn;
    }

    public int getAmbientLevel() {
        return ambientLight;
    }

    /**
     * Uses the same two-pattern parse as the field's Enter handler. A string matching neither
     * pattern leaves both the calendar and the field unchanged, with no message.
     */
    public void setEpochTimeDateString(String date) {
        try {
            epochTimeDate.setTime(dateformatShort1.parse(date));
            dateTimeBox.setText(new StringBuffer(" ").append(dateformat.format(epochTimeDate.getTime())).toString());
        } catch (Exception e2) {
            try {
                epochTimeDate.setTime(dateformatShort2.parse(date));
                dateTimeBox.setText(new StringBuffer(" ").append(dateformat.format(epochTimeDate.getTime())).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets only the flag and the buttons. setSelected fires no action event, so threeDPanel is not
     * asked to add or remove the axis here.
     */
    public void setEarthAxisOn(boolean on) {
        earthAxisOn = on;
        axisOn.setSelected(on);
        axisOff.setSelected(!on);
    }

    /**
     * As in setEarthAxisOn, threeDPanel is not told about the change.
     */
    public void setMoonShowOn(boolean on) {
        moonShowOn = on;
        moonOn.setSelected(on);
        moonOff.setSelected(!on);
    }

    /**
     * When the slider value actually changes, its change event runs stateChanged, which also
     * updates threeDPanel; the label is then written again here.
     */
    public void setAmbientLevel(int val) {
        ambientLight = val;
        ambientSlider.setValue(ambientLight);
        ambientValLabel.setText(new StringBuffer(", Value = ").append(ambientLight).append("  ").toString());
    }
}
