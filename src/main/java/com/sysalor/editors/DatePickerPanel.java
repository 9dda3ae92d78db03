/*
 * Shows a month as a Monday-first grid of day buttons under a month combo box, a year field and a
 * year spinner, with a time field below, and keeps one picked date and time. setCalendar lays out
 * the days of the month shown; the month box, Enter in the year field and the spinner all rebuild
 * the grid through updateSelection, which reads month, year and time back from those controls.
 * Pressing a day stores it with the shown month, year and time in selectedDate, and refreshView
 * paints it green and writes its time into the time field. A double-click can confirm the dialog
 * made by createDialog.
 */
package com.sysalor.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import com.sysalor.layout.ComponentFactory;
import com.sysalor.license.check.LicenseGuard;
import com.sysalor.util.IntParser;

class DatePickerPanel extends JPanel implements DateValueHandler {
    /**
     * Its selected index is used directly as the Calendar.MONTH value, so it must hold exactly
     * twelve entries in calendar order.
     */
    private JComboBox monthBox;

    /**
     * Holds the shown year as text; it is read back with IntParser whenever the grid is rebuilt or
     * the spinner moves.
     */
    JTextField yearField;

    /**
     * One UI instance shared by every day and header button; the buttons made in createDayButton
     * keep it even when the look and feel tries to install another.
     */
    static ComponentUI buttonUi = DayButtonUI.createUI(null);

    private JPanel daysPanel;

    private YearSpinner yearSpinner;

    /**
     * The 42 day cells, six weeks of seven, filled by setCalendar from the first day's column
     * onward; cells without a day have empty text.
     */
    private JButton[] dayButtons;

    /**
     * Cleared while setCalendar sets the month box itself, so the item listener does not start
     * another rebuild.
     */
    private boolean listenToMonth = true;

    private String[] monthNames;

    /**
     * The picked date and time, or null until a day is pressed or setSelectedDate runs;
     * refreshView and clearHighlight do nothing while it is null.
     */
    private Calendar selectedDate;

    private TimeField timeField;

    /**
     * Set only by createDialog; while null, a double-click on a day does nothing.
     */
    private ActionListener okListener = null;

    private boolean suppressed = false;

    /**
     * These listener objects are shared: the key listener by the year field, the mouse listeners
     * by all 42 day buttons.
     */
    private DayKeyListener keyListener = new DayKeyListener(this);

    private DayMouseListener mouseListener = new DayMouseListener(this);

    private DayMotionListener mouseMotionListener = new DayMotionListener(this);

    /**
     * Creates a new DatePickerPanel object.
     */
    public DatePickerPanel() {
        LicenseGuard.start();
        setLayout(new BorderLayout());
        add(createTopPanel(), BorderLayout.NORTH);
        add(getDaysPanel(), BorderLayout.CENTER);
        add(createTimePanel(), BorderLayout.SOUTH);
        // The top panel creates the month box and year field and the time panel creates the time
        // field; setToday needs all of them plus the day buttons, so it must run last.
        setToday();
    }

    /**
     * Returns every day cell to a blank, disabled state: content clears the day number and
     * highlight restores the grey background and drops the icon, while pressed state, border and
     * the extra label are reset in either case.
     */
    private void resetButtons(boolean content, boolean highlight) {
        for (int i = 0; i < dayButtons.length; i++) {
            JButton b = dayButtons[i];
            b.getModel().setPressed(false);
            if (highlight) {
                b.setBackground(Color.lightGray);
                b.setIcon(null);
            }
            if (content) {
                b.setText("");
            }
            b.setBorderPainted(true);
            b.putClientProperty("extra", null);
            b.setEnabled(false);
        }
    }

    /**
     * Undoes refreshView's green highlight on the selected day's cell, but only when the grid
     * shows the selected date's month and year, since otherwise the cell with that number belongs
     * to another month.
     */
    private void clearHighlight() {
        if (selectedDate == null) {
            return;
        }
        Calendar shown = getSelectedDateTime();
        if (shown.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR)
                || shown.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH)) {
            return;
        }
        String text = String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < dayButtons.length; i++) {
            JButton b = dayButtons[i];
            if (b.getText().equals(text)) {
                b.setBackground(Color.lightGray);
                b.setBorderPainted(true);
                return;
            }
        }
    }

    private JButton createDayButton(String name, MouseListener l,
            MouseMotionListener motionListener) {
        // setUI is overridden so the shared DayButtonUI stays installed even when updateUI or a
        // look-and-feel change passes another UI.
        final JButton b = new JButton(name) {
            public void setUI(ButtonUI ui) {
                super.setUI(buttonUi);
            }
        };
        if (l != null) {
            b.addMouseListener(l);
        }
        if (motionListener != null) {
            b.addMouseMotionListener(motionListener);
        }
        // Buttons without a mouse listener are the weekday headers, which stay disabled.
        if (l == null) {
            b.setEnabled(false);
        }
        b.setMargin(new Insets(2, 2, 2, 2));
        return b;
    }

    private void buildDayButtons() {
        daysPanel.removeAll();
        Object ui = UIManager.get("ButtonUI");
        String uiName = ui.toString();
        // Six rows of seven cover any month: a first day in the last column plus 30 more days
        // reaches only index 36.
        dayButtons = new JButton[42];
        // getShortWeekdays is indexed by the Calendar day constants, so each name is cut to its
        // first letter and then picked by constant below.
        String[] dayNames = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < dayNames.length; i++) {
            if (dayNames[i].length() > 1) {
                dayNames[i] = dayNames[i].substring(0, 1);
            }
        }
        // The header row runs Monday to Sunday, matching the offset computed in setCalendar.
        JButton monday = createDayButton(dayNames[Calendar.MONDAY], null, null);
        daysPanel.add(monday);
        JButton tuesday = createDayButton(dayNames[Calendar.TUESDAY], null,
                null);
        daysPanel.add(tuesday);
        JButton wedneday = createDayButton(dayNames[Calendar.WEDNESDAY], null,
                null);
        daysPanel.add(wedneday);
        JButton thursday = createDayButton(dayNames[Calendar.THURSDAY], null,
                null);
        daysPanel.add(thursday);
        JButton friday = createDayButton(dayNames[Calendar.FRIDAY], null, null);
        daysPanel.add(friday);
        JButton saturday = createDayButton(dayNames[Calendar.SATURDAY], null,
                null);
        daysPanel.add(saturday);
        JButton sunday = createDayButton(dayNames[Calendar.SUNDAY], null, null);
        daysPanel.add(sunday);
        // The initial texts 0 to 41 are placeholders; setCalendar clears and refills them.
        for (int i = 0; i < 42; i++) {
            JButton b = createDayButton(String.valueOf(i), mouseListener,
                    mouseMotionListener);
            b.setVerticalTextPosition(SwingConstants.TOP);
            b.setHorizontalTextPosition(SwingConstants.CENTER);
            b.setHorizontalAlignment(SwingConstants.LEFT);
            b.setVerticalAlignment(SwingConstants.TOP);
            dayButtons[i] = b;
            daysPanel.add(b);
        }
    }

    public static JDialog createDialog(Component parent, String title,
            boolean modal, DatePickerPanel p, ActionListener okListener,
            ActionListener cancelListener) {
        // Stores okListener on the panel so that double-clicking a day can confirm the dialog.
        p.okListener = okListener;
        return new DatePickerDialog(parent, title, modal, p, okListener,
                cancelListener);
    }

    private Calendar toCalendar(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal;
    }

    private JPanel getDaysPanel() {
        if (daysPanel == null) {
            // Seven rows: one of weekday headers and six of days; the grid and its buttons are
            // built only on the first call.
            daysPanel = new JPanel(new GridLayout(7, 7));
            daysPanel.setBorder(new TitledBorder("Date"));
            buildDayButtons();
        }
        return daysPanel;
    }

    /**
     * Returns null for text the default locale's short date format cannot parse.
     */
    private Date parseDate(String s) {
        try {
            return DateFormat.getDateInstance(DateFormat.SHORT).parse(s);
        } catch (ParseException ex) {
        }
        return null;
    }

    /**
     * Month comes from the combo index, year from the year field, the day stays at 1 after clear,
     * and hour and minute come from the text before and after the first colon of the time field; a
     * part that parses to -1 leaves its field at zero. Example: August selected and "09:30" give
     * the first of August of the shown year with hour 9 and minute 30.
     */
    public Calendar getSelectedDateTime() {
        int month = monthBox.getSelectedIndex();
        int year = IntParser.parseInt(yearField.getText());
        GregorianCalendar cal = new GregorianCalendar();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        String timeString = timeField.getText();

        int posDoppelpunkt = timeString.indexOf(":");
        if (posDoppelpunkt != -1) {
            String stundeString = timeString
                    .substring(0, posDoppelpunkt);
            String minuteString = timeString.substring(posDoppelpunkt + 1);
            int stunde = IntParser.parseInt(stundeString);
            int minute = IntParser.parseInt(minuteString);
            if (stunde != -1) {
                cal.set(Calendar.HOUR, stunde);
            }
            if (minute != -1) {
                cal.set(Calendar.MINUTE, minute);
            }
        }
        return cal;
    }

    /**
     * Copies hour of day and minute from the time field into selectedDate and returns that same
     * object, not a copy, so callers share it with the panel. selectedDate must already be set; a
     * time text without a colon leaves it unchanged.
     */
    public Calendar getSelectedDate() {
        String timeString = timeField.getText();

        int posDoppelpunkt = timeString.indexOf(":");
        Date selDate = selectedDate.getTime();
        if (posDoppelpunkt != -1) {
            String stundeString = timeString
                    .substring(0, posDoppelpunkt);
            String minuteString = timeString.substring(posDoppelpunkt + 1);
            int stunde = IntParser.parseInt(stundeString);
            int minute = IntParser.parseInt(minuteString);
            if (stunde != -1) {
                selectedDate.set(Calendar.HOUR_OF_DAY, stunde);
            }
            if (minute != -1) {
                selectedDate.set(Calendar.MINUTE, minute);
            }
            selDate = selectedDate.getTime();
        }
        selDate = selectedDate.getTime();
        return selectedDate;
    }

    private JPanel createTopPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        DateFormatSymbols syms = new DateFormatSymbols();
        monthNames = syms.getMonths();
        // getMonths can end with a thirteenth, empty name; keeping only the first twelve keeps the
        // combo index equal to Calendar.MONTH.
        if (monthNames[monthNames.length - 1].trim().equals("")) {
            String[] newMonthNames = new String[12];
            System.arraycopy(monthNames, 0, newMonthNames, 0, 12);
            monthNames = newMonthNames;
        }
        monthBox = ComponentFactory.createComboBox(monthNames);
        monthBox.addItemListener(new MonthItemListener());
        // Pressing Enter in the year field rebuilds the grid through the shared key listener.
        yearField = ComponentFactory.createTextField(10, "", true, keyListener);
        yearSpinner = new YearSpinner();
        // The panel registers itself as the spinner's handler; onSpin treats mode 0 as one year up
        // and mode 1 as one year down.
        yearSpinner.setHandler(this);
        Dimension prefSize = monthBox.getPreferredSize();
        // Maximum sizes stop the BoxLayout from stretching the combo box and the year field, and
        // the field takes the combo's height so both line up.
        monthBox.setMaximumSize(monthBox.getPreferredSize());
        Dimension tfPrefSize = yearField.getPreferredSize();
        tfPrefSize.height = prefSize.height;
        yearField.setPreferredSize(tfPrefSize);
        yearField.setMaximumSize(tfPrefSize);
        p.add(monthBox);
        p.add(Box.createRigidArea(new Dimension(10, 10)));
        p.add(yearField);
        p.add(yearSpinner);
        p.add(Box.createHorizontalGlue());
        return p;
    }

    private JPanel createTimePanel() {
        JPanel result = new JPanel();
        result.setBorder(new TitledBorder("Time"));
        timeField = new TimeField();
        result.add(timeField);
        return result;
    }

    public void setToday() {
        setDate(new java.util.Date());
    }

    /**
     * Text the short date format cannot parse is ignored and leaves the view as it was.
     */
    public void setDateText(String dateString) {
        Date d;
        try {
            d = DateFormat.getDateInstance(DateFormat.SHORT).parse(dateString);
        } catch (ParseException e) {
            return;
        }
        setDate(d);
    }

    /**
     * Redraws the grid for the month of d without changing selectedDate. d itself is changed while
     * working: it is moved to the first of the month to read its weekday and length, then given
     * its day back at the end.
     */
    public void setCalendar(Calendar d) {
        int date = d.get(Calendar.DATE);
        d.set(Calendar.DATE, 1);
        int maxDays = d.getActualMaximum(Calendar.DATE);
        resetButtons(true, true);
        int day = d.get(Calendar.DAY_OF_WEEK);
        // column of the first day of the month, weeks start on Monday
        int offset = -1;
        switch (day) {
            case Calendar.MONDAY:
                offset = 0;
                break;
            case Calendar.TUESDAY:
                offset = 1;
                break;
            case Calendar.WEDNESDAY:
                offset = 2;
                break;
            case Calendar.THURSDAY:
                offset = 3;
                break;
            case Calendar.FRIDAY:
                offset = 4;
                break;
            case Calendar.SATURDAY:
                offset = 5;
                break;
            case Calendar.SUNDAY:
                offset = 6;
                break;
        }
        // Day n goes to cell n - 1 + offset; for a 30-day month starting on a Sunday, offset 6
        // puts day 1 in cell 6 and day 30 in cell 35.
        for (int i = 0; i < maxDays; i++) {
            JButton b = dayButtons[i + offset];
            b.setText(i + 1 + "");
        }
        // With listenToMonth false, setting the month box triggers no updateSelection, which would
        // rebuild the grid a second time.
        listenToMonth = false;
        int m = d.get(Calendar.MONTH);
        int y = d.get(Calendar.YEAR);
        monthBox.setSelectedIndex(m);
        yearField.setText(String.valueOf(y));
        listenToMonth = true;
        d.set(Calendar.DATE, date);
        // The highlight and time field are restored only if selectedDate lies in the month now
        // shown.
        refreshView();
    }

    public void setDate(Date date) {
        Calendar d = new GregorianCalendar();
        d.setTime(date);
        setCalendar(d);
    }

    /**
     * Rebuilds the grid for whatever month and year the controls now show.
     */
    public void updateSelection() {
        setCalendar(getSelectedDateTime());
    }

    /**
     * A double-click on a cell holding a day sends okListener an ActionEvent with command "OK" and
     * the mouse event's source and id, then closes the surrounding dialog; the day itself was
     * already stored by the press and release handlers, which run before the click event.
     */
    private void handleDayClick(MouseEvent ev) {
        Object source = ev.getSource();
        if (!(source instanceof JButton)) {
            return;
        }
        JButton b = (JButton) source;
        if (ev.getClickCount() == 2 && (!b.getText().equals(""))) {
            if (okListener != null) {
                ActionEvent okEvent = new ActionEvent(ev.getSource(), ev.getID(),
                        "OK");
                okListener.actionPerformed(okEvent);
                ComponentFactory.closeDialog(this);
            }
        }
    }

    /**
     * Paints the selected day's cell green without a border and writes its hour of day and minute
     * into the time field, each padded to two digits, so 9:05 becomes "09:05". Nothing changes
     * when no date is selected or the grid shows another month or year.
     */
    private void refreshView() {
        if (selectedDate == null) {
            return;
        }
        Calendar shown = getSelectedDateTime();
        if (shown.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR)
                || shown.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH)) {
            return;
        }
        String text = String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < dayButtons.length; i++) {
            JButton b = dayButtons[i];
            if (b.getText().equals(text)) {
                b.setBackground(Color.green);
                b.setBorderPainted(false);
                break;
            }
        }
        Date selDate = selectedDate.getTime();
        int stunde = selectedDate.get(Calendar.HOUR_OF_DAY);
        int minute = selectedDate.get(Calendar.MINUTE);
        int sekunde = selectedDate.get(Calendar.SECOND);
        String stundeString;
        if (stunde >= 0 && stunde < 10) {
            stundeString = "0" + stunde;
        } else {
            stundeString = String.valueOf(stunde);
        }
        String minuteString;
        if (minute >= 0 && minute < 10) {
            minuteString = "0" + minute;
        } else {
            minuteString = String.valueOf(minute);
        }
        timeField.setText(stundeString + ":" + minuteString);
    }

    /**
     * Text that parseDate rejects is ignored.
     */
    public void setDateFromText(String text) {
        Date d = parseDate(text);
        if (d != null) {
            setSelectedDate(d);
        }
    }

    /**
     * The old highlight is cleared before selectedDate is replaced, because clearHighlight finds
     * the cell through the old value. The grid is not moved to the new date's month, so a date in
     * another month gets neither highlight nor time-field update.
     */
    public void setSelectedDate(Date date) {
        Calendar newDate = toCalendar(date);
        clearHighlight();
        selectedDate = newDate;
        refreshView();
    }

    /**
     * Mode 0 adds a year and mode 1 subtracts one, then the grid is rebuilt; other modes do
     * nothing. A year read below zero counts as 0 first, so it becomes 1 or -1.
     */
    public void onSpin(ModeChangeEvent ev) {
        if (ev.getMode() == 0) {
            int year = IntParser.parseInt(yearField.getText());
            if (year < 0) {
                year = 0;
            }
            year++;
            yearField.setText(String.valueOf(year));
            updateSelection();
        } else if (ev.getMode() == 1) {
            int year = IntParser.parseInt(yearField.getText());
            if (year < 0) {
                year = 0;
            }
            year--;
            yearField.setText(String.valueOf(year));
            updateSelection();
        }
    }

    /**
     * Draws the grid's buttons without a focus rectangle or pressed shading and with the same text
     * colour whether enabled or not; createUI hands out one shared instance.
     */
    public static class DayButtonUI extends BasicButtonUI {
        private static final DayButtonUI instance = new DayButtonUI();

        public static ComponentUI createUI(JComponent c) {
            return instance;
        }

        protected void installDefaults(AbstractButton b) {
            super.installDefaults(b);
            b.setFocusPainted(false);
        }

        protected void paintButtonPressed(Graphics g, AbstractButton b) {
        }

        protected void paintText(Graphics g, JComponent c, Rectangle textRect,
                String text) {
            AbstractButton b = (AbstractButton) c;
            ButtonModel model = b.getModel();
            FontMetrics fm = g.getFontMetrics();
            Insets i = c.getInsets();
            Rectangle viewRect = new Rectangle();
            viewRect.x = i.left;
            viewRect.y = i.top;
            viewRect.width = b.getWidth() - (i.right + viewRect.x);
            viewRect.height = b.getHeight() - (i.bottom + viewRect.y);
            if (model.isEnabled()) {
                /* paint the text normally */
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                        textRect.x + getTextShiftOffset(), textRect.y
                                + fm.getAscent() + getTextShiftOffset());
            } else {
                /* paint the text disabled */
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                        textRect.x + getTextShiftOffset(), textRect.y
                                + fm.getAscent() + getTextShiftOffset());
            }
            // A non-null "extra" client property is drawn as a second line of text; resetButtons
            // removes it.
            Object value = b.getClientProperty("extra");
            if (value != null) {
                int valign = b.getVerticalAlignment();
                int halign = b.getHorizontalAlignment();
                int valtext = b.getVerticalTextPosition();
                int haltext = b.getHorizontalTextPosition();
                Rectangle bogusIcon = new Rectangle();

                /*
                 * Lay out the extra label; this updates textRect
                 */
                String layout = SwingUtilities.layoutCompoundLabel(c, fm, value
                        .toString(), b.getIcon(), valign, halign, valtext,
                        haltext, viewRect, bogusIcon, textRect, 0);
                // The extra text is shifted down by twice the height of the rectangle
                // layoutCompoundLabel returned, plus 6 pixels.
                BasicGraphicsUtils.drawString(g, layout, model.getMnemonic(),
                        textRect.x, textRect.y + fm.getAscent() + textRect.height
                        * 2 + 6);
            }
        }
    }

    /**
     * Listens on the year field: a typed Enter rebuilds the grid from the month box and year
     * field.
     */
    private static class DayKeyListener extends KeyAdapter {
        private final DatePickerPanel owner;

        private DayKeyListener(DatePickerPanel owner) {
            this.owner = owner;
        }

        public void keyTyped(KeyEvent ev) {
            Object src = ev.getSource();
            if (ev.getKeyChar() == '\n') {
                owner.updateSelection();
            }
        }
    }

    private static class DayMouseListener extends MouseAdapter {
        private final DatePickerPanel owner;

        private DayMouseListener(DatePickerPanel owner) {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent ev) {
            owner.handleDayClick(ev);
        }

        /**
         * The day comes from the button text; month, year and time come from the fields on
         * display. The old highlight is cleared before selectedDate is replaced. An empty cell
         * holds no day and changes nothing.
         */
        public void mousePressed(MouseEvent ev) {
            JButton b = (JButton) ev.getSource();
            if (b.getText().equals("")) {
                return;
            }
            Calendar picked = owner.getSelectedDateTime();
            picked.set(Calendar.DATE, IntParser.parseInt(b.getText()));
            owner.clearHighlight();
            owner.selectedDate = picked;
            owner.refreshView();
        }

        /**
         * Release events go to the button that received the press, so this stores the same day
         * again and refreshes the view, without clearing a highlight.
         */
        public void mouseReleased(MouseEvent ev) {
            JButton b = (JButton) ev.getSource();
            if (b.getText().equals("")) {
                return;
            }
            Calendar picked = owner.getSelectedDateTime();
            picked.set(Calendar.DATE, IntParser.parseInt(b.getText()));
            owner.selectedDate = picked;
            owner.refreshView();
        }

        public void mouseExited(MouseEvent ev) {
            JButton b = (JButton) ev.getSource();
        }
    }

    private static class DayMotionListener extends MouseMotionAdapter {
        private final DatePickerPanel owner;

        private DayMotionListener(DatePickerPanel owner) {
            this.owner = owner;
        }

        public void mouseDragged(MouseEvent ev) {
            JButton b = (JButton) ev.getSource();
        }
    }

    /**
     * Reacts only to SELECTED, since a month change also fires DESELECTED for the old item, and
     * only while listenToMonth is set.
     */
    private class MonthItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            if ((ev.getStateChange() == ItemEvent.SELECTED)
                    && listenToMonth
                    && ev.getSource() == monthBox) {
                updateSelection();
            }
        }
    }
}
