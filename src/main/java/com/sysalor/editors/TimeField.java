/*
 * A text field for a time written as HH:MM, edited by typing over single digits. TimeDocument
 * checks each typed character, replaces the character at the caret instead of inserting, and
 * undoes any change that moves the hour out of 0 to 23 or the minutes out of 0 to 59. Delete,
 * Backspace, cut and paste are blocked, a selection across the colon is collapsed, and losing
 * focus pads both parts to two digits. Text of more than one character, as from setText, passes
 * unchecked.
 */
package com.sysalor.editors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.util.IntParser;

class TimeField extends JTextField {
    public TimeField() {
        this(20);
    }

    public TimeField(int cols) {
        super(cols);
        LicenseGuard.start();
        // setText below relies on this document; text longer than one character is stored without
        // checks, so "12:00" is taken as it is.
        setDocument(new TimeDocument(this));
        addCaretListener(new ColonCaretGuard());
        setText("12:00");
        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent ev) {
            }

            // Pads one-digit parts, for example "7:5" becomes "07:05". An hour that does not parse
            // becomes "12" and such a minute becomes "00"; text without a colon gives "12:00".
            public void focusLost(FocusEvent ev) {
                String text = getText();
                int posDoppelpunkt = text.indexOf(':');
                if (posDoppelpunkt < 0) {
                    setText("12:00");
                    return;
                }
                String stundeString = text.substring(0,
                        posDoppelpunkt).trim();
                String minuteString = text.substring(posDoppelpunkt + 1)
                        .trim();
                int stunde = IntParser.parseInt(stundeString);
                int minute = IntParser.parseInt(minuteString);
                if (stunde < 0) {
                    stundeString = "12";
                } else if (stunde < 10) {
                    stundeString = "0" + stunde;
                }
                if (minute < 0) {
                    minuteString = "00";
                } else if (minute < 10) {
                    minuteString = "0" + minute;
                }
                setText(stundeString + ":" + minuteString);
            }
        });
    }

    /**
     * Empty cut and paste keep clipboard actions from removing text or inserting several unchecked
     * characters at once.
     */
    public void cut() {
    }

    public void paste() {
    }

    /**
     * Only the pressed and released events of Delete and Backspace are consumed, so their delete
     * actions never run.
     */
    protected void processComponentKeyEvent(KeyEvent k) {
        if ((k.getID() == KeyEvent.KEY_PRESSED || k.getID() == KeyEvent.KEY_RELEASED)
                && (k.getKeyCode() == KeyEvent.VK_DELETE || k.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
            k.consume();
            return;
        }
        super.processComponentKeyEvent(k);
    }

    /**
     * Replaces the whole text through the document; a BadLocationException is swallowed, leaving
     * whatever removal and insertion had done.
     */
    public void setText(String text) {
        try {
            Document doc = getDocument();
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, null);
        } catch ( BadLocationException ex ) {

        }
    }

    private static class TimeDocument extends PlainDocument {
        private final TimeField owner;

        private TimeDocument(TimeField owner) {
            this.owner = owner;
        }

        public void remove(int offset, int len) throws BadLocationException {
            super.remove(offset, len);
        }

        /**
         * A single character is handled by its offset: 0 and 1 edit the hour, 3 and 4 the minutes,
         * and 2, the colon, writes the first minute digit instead. A non-digit character, or one
         * typed at offset 5 or later, is dropped.
         */
        public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException {
            if (str == null) {
                return;
            }

            /*
             * Strings longer than one character go straight to the superclass
             */
            if (str.length() > 1) {
                super.insertString(offset, str, a);

                return;
            }

            /*
             * Only digits are allowed.
             */
            char[] c = str.toCharArray();

            for (int i = 0; i < c.length; i++) {
                boolean valid = Character.isDigit(c[i]);

                /*
                 * Check allowed positions of colon
                 */
                if (i == 2 && c[i] == ':') {
                    continue;
                }
                if (!valid) {
                    return;
                }
                c[i] = Character.toUpperCase(c[i]);
            }

            if (offset == 0 || offset == 1) {
                insertHours(offset, str, a);
            } else if (offset == 3 || offset == 4) {
                insertMinutes(offset, str, a);
            } else if (offset == 2) {
                int newPos = offset + 1;
                boolean success = insertMinutes(newPos, str, a);
                if (success) {
                    // After a successful write at 3 the caret jumps to 4, past the new digit; on
                    // failure it goes back to the colon.
                    owner.setCaretPosition(4);
                } else {
                    owner.setCaretPosition(2);
                }
            }
        }

        /**
         * Overwrites one minute digit. A text of only "HH:" or "HH:M" is padded with spaces first
         * so positions 3 and 4 exist. Example: typing 7 at offset 3 of "12:05" gives "12:75",
         * which is over 59, so "05" is put back and the caret stays at 3.
         */
        private boolean insertMinutes(int offset, String str, AttributeSet a)
                throws BadLocationException {
            int length = getLength();
            if (length == 3) {
                super.insertString(3, "  ", a);
                return insertMinutes(offset, str, a);
            } else if (length == 4) {
                super.insertString(4, " ", a);
                return insertMinutes(offset, str, a);
            }
            String oldCharacters = getText(3, 2);
            remove(offset, 1);
            super.insertString(offset, str, a);
            int minutes = IntParser.parseInt(getText(3, 2).trim());
            if (minutes < 0 || minutes > 59) {
                remove(3, 2);
                super.insertString(3, oldCharacters, a);
                owner.setCaretPosition(offset);
                return false;
            }
            owner.setCaretPosition(offset + 1);
            return true;
        }

        /**
         * A colon among the first two characters means a one-digit hour, so a "0" is inserted
         * in front first: "5:30" becomes "05:30". Hours outside 0 to 23 are undone, for
         * example typing 3 over "20".
         */
        private boolean insertHours(int offset, String str, AttributeSet a)
                throws BadLocationException {
            String oldCharacters = getText(0, 2);
            if (oldCharacters.indexOf(':') != -1) {
                super.insertString(0, "0", a);
                return insertHours(offset, str, a);
            }
            // Overtype: the character at offset is removed before the new one goes in, so the
            // length stays the same.
            remove(offset, 1);
            super.insertString(offset, str, a);
            int hours = IntParser.parseInt(getText(0, 2).trim());
            if (hours < 0 || hours > 23) {
                remove(0, 2);
                super.insertString(0, oldCharacters, a);
                owner.setCaretPosition(offset);
                return false;
            }
            owner.setCaretPosition(offset + 1);
            return true;
        }
    }

    /**
     * A selection that covers index 2, the colon, is dropped by moving the caret to 0, so
     * select-all followed by typing cannot replace the colon. The listener removes itself while
     * calling select so the caret event that select causes does not re-enter it.
     */
    private class ColonCaretGuard implements CaretListener {
        public void caretUpdate(CaretEvent ev) {
            int dot = ev.getDot();
            int mark = ev.getMark();
            int selStart = Math.min(dot, mark);
            int selEnd = Math.max(dot, mark);
            removeCaretListener(this);
            if (2 >= selStart && 2 < selEnd) {
                select(0, 0);
            }
            addCaretListener(this);
        }
    }
}
