/*
 * Drives the Swing sudoku windows the way a player would: key and mouse events go straight to a
 * component's registered listeners on the event dispatch thread, then the test checks cell text,
 * colours, borders, labels and message dialogs. Each test opens a SudoMainFrame through newGame,
 * Game.main or the no-argument constructor, and locates it with shownFrame. It then walks the
 * component tree with find, button and labels. closeWindows disposes every window after each test,
 * so the next lookup sees only the new frame. dialog queues its action asynchronously because a
 * modal dialog blocks the thread that opens it.
 */
package ui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Test;

import sudo.CSudo;
import sudo.Game;
import sudo.UNCSudo;

/** Drives the real windows as a player does; needs a display (xvfb-run -a). */
public class SudoMainFrameTest {

    /**
     * Disposing everything keeps shownFrame from picking up a frame left showing by an earlier
     * test.
     */
    @After
    public void closeWindows() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    public void startOpensPuzzleWithOneSolution() throws Exception {
        // Game.main's output is captured to check its timing line, and System.out is restored in
        // finally.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            Game.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString("UTF-8").trim().matches("程序运行时间\\d+ms"));
        SudoMainFrame frame = shownFrame();
        assertEquals("SUDOKU 阿明制造", frame.getTitle());
        SudoCanvas c = find(frame, SudoCanvas.class);
        // The starting puzzle (0 means blank) must have at most 50 blanks and exactly one
        // solution, and each cell's text must be its given digit or empty.
        int[][] prim = c.primSudoObject.getPrimTable();
        assertTrue(UNCSudo.zeroNumber(prim) <= 50);
        assertEquals(1, UNCSudo.solutions(prim).size());
        for (int i = 0; i < 81; i++)
            assertEquals(prim[i / 9][i % 9] == 0 ? "" : "" + prim[i / 9][i % 9], c.cells[i / 9][i % 9].getText());
    }

    @Test
    public void typingShowsDigitsAndMarksClashes() throws Exception {
        SudoMainFrame frame = newGame();
        SudoCanvas c = find(frame, SudoCanvas.class);
        int[][] sol = c.primSudoObject.getUltiTable();
        int[][] prim = c.primSudoObject.getPrimTable();
        // Scans in row-major order for the first blank whose right-hand neighbour holds a given;
        // the neighbour wraps to column 0 within the same row. For example, if cell 3 is blank and
        // cell 4 holds 6, then a=3 and clash=6.
        int a = 0; // an empty cell with a given beside it in its row
        while (prim[a / 9][a % 9] != 0 || prim[a / 9][(a + 1) % 9] == 0)
            a++;
        // b is a blank distinct from a: the first blank, or the second one if a is itself the
        // first.
        int clash = prim[a / 9][(a + 1) % 9], b = emptyCells(c).get(a == emptyCells(c).get(0) ? 1 : 0);
        SudoCell cell = c.cells[a / 9][a % 9];
        Color block = cell.getBackground();
        // Typing the neighbour's digit repeats a value in a's row and turns the cell red. Typing
        // the solution digit with the keypad code must restore the block colour and store the
        // digit in realtimeMatrix.
        key(cell, KeyEvent.VK_0 + clash, (char) ('0' + clash));
        assertEquals("" + clash, cell.getText());
        assertEquals(Color.RED, cell.getBackground());
        int right = sol[a / 9][a % 9];
        key(cell, KeyEvent.VK_NUMPAD0 + right, (char) ('0' + right));
        assertEquals("" + right, cell.getText());
        assertEquals(block, cell.getBackground());
        assertEquals(right, c.realtimeMatrix[a / 9][a % 9]);

        int digit = sol[b / 9][b % 9];
        // Selecting a digit on the panel and then typing it into b must give b the thick red
        // border used for cells holding the selected digit.
        click(button(frame, "" + digit), false);
        SudoCell other = c.cells[b / 9][b % 9];
        key(other, KeyEvent.VK_0 + digit, (char) ('0' + digit));
        assertBorder(other, Color.RED, 4);
        // A letter key is expected to open a message dialog instead of entering anything.
        assertEquals("神说，要输入数字", dialog(() -> key(other, KeyEvent.VK_A, 'a')));
    }

    @Test
    public void rightClickClearsAndLeftClickHighlights() throws Exception {
        SudoCanvas c = find(newGame(), SudoCanvas.class);
        List<Integer> empty = emptyCells(c);
        SudoCell a = c.cells[empty.get(1) / 9][empty.get(1) % 9];
        SudoCell b = c.cells[empty.get(2) / 9][empty.get(2) % 9];
        Color blockA = a.getBackground(), blockB = b.getBackground();
        // A right click after typing must clear the text, the stored value and the colour. A left
        // click highlights the cell cyan, and clicking b afterwards returns a to its block colour.
        key(a, KeyEvent.VK_5, '5');
        click(a, true);
        assertEquals("", a.getText());
        assertEquals(blockA, a.getBackground());
        assertEquals(0, c.realtimeMatrix[empty.get(1) / 9][empty.get(1) % 9]);
        click(a, false);
        assertEquals(Color.CYAN, a.getBackground());
        click(b, false);
        assertEquals(blockA, a.getBackground());
        assertEquals(Color.CYAN, b.getBackground());
        // This check shows that b's cyan came from the click and was not already its block colour.
        assertNotEquals(Color.CYAN, blockB);
    }

    @Test
    public void checkComparesBoardWithSolution() throws Exception {
        SudoMainFrame frame = newGame();
        SudoCanvas c = find(frame, SudoCanvas.class);
        JButton check = button(frame, "检查");
        // On the untouched puzzle the check button shows the failure message; once every blank
        // holds its solution digit, it shows the success message.
        assertEquals("抱歉。。。", dialog(() -> click(check, false)));
        int[][] sol = c.primSudoObject.getUltiTable();
        for (int i : emptyCells(c))
            key(c.cells[i / 9][i % 9], KeyEvent.VK_0 + sol[i / 9][i % 9], (char) ('0' + sol[i / 9][i % 9]));
        assertEquals("哎呦不错哟", dialog(() -> click(check, false)));
    }

    @Test
    public void answerShowsSolutionAndStopsTimer() throws Exception {
        SudoMainFrame frame = newGame();
        SudoCanvas c = find(frame, SudoCanvas.class);
        int[][] sol = UNCSudo.deepClone(c.primSudoObject.getUltiTable());
        int e = emptyCells(c).get(0);
        // The answer button must fill all 81 cells with the solution. The used-time label is read
        // before and after a 1.5 s wait and must not change, which shows the clock stopped.
        click(button(frame, "答案"), false);
        for (int i = 0; i < 81; i++)
            assertEquals("" + sol[i / 9][i % 9], c.cells[i / 9][i % 9].getText());
        String time = labels(frame).get(0).getText();
        Thread.sleep(1500);
        assertEquals(time, labels(frame).get(0).getText());
        JButton check = button(frame, "检查");
        assertEquals("哎呦不错哟", dialog(() -> click(check, false)));
        // sol % 9 + 1 maps each digit to a different one in 1..9 (4→5, 9→1), so the board becomes
        // wrong while the stored solution must still equal the copy taken first.
        int wrong = sol[e / 9][e % 9] % 9 + 1;
        key(c.cells[e / 9][e % 9], KeyEvent.VK_0 + wrong, (char) ('0' + wrong));
        assertEquals("抱歉。。。", dialog(() -> click(check, false)));
        assertTrue(UNCSudo.judgeTwoArray2D(sol, c.primSudoObject.getUltiTable()));
    }

    @Test
    public void restartBringsBackStartingPuzzleEveryTime() throws Exception {
        SudoMainFrame frame = newGame();
        SudoCanvas c = find(frame, SudoCanvas.class);
        int[][] prim = UNCSudo.deepClone(c.primSudoObject.getPrimTable());
        JButton restart = button(frame, "从头再来");
        int e = emptyCells(c).get(0);
        SudoCell cell = c.cells[e / 9][e % 9];
        // Restart is pressed once on a clean board and again after typing and highlighting a cell.
        // Each time, the prim table, realtimeMatrix, cell text, thin black borders and highlight
        // must all return to the start.
        click(restart, false);
        key(cell, KeyEvent.VK_5, '5');
        click(cell, false);
        click(restart, false);
        assertTrue(UNCSudo.judgeTwoArray2D(prim, c.primSudoObject.getPrimTable()));
        assertTrue(UNCSudo.judgeTwoArray2D(prim, c.realtimeMatrix));
        for (int i = 0; i < 81; i++) {
            assertEquals(prim[i / 9][i % 9] == 0 ? "" : "" + prim[i / 9][i % 9], c.cells[i / 9][i % 9].getText());
            assertBorder(c.cells[i / 9][i % 9], Color.BLACK, 1);
        }
        assertNotEquals(Color.CYAN, cell.getBackground());
    }

    @Test
    public void digitPanelMarksCellsAndFullDigit() throws Exception {
        SudoMainFrame frame = newGame();
        SudoCanvas c = find(frame, SudoCanvas.class);
        // Picks the smallest digit not yet placed nine times. For example, if all nine 1s are
        // givens, n becomes 2.
        int n = 1;
        while (count(c.realtimeMatrix, n) == 9)
            n++;
        JButton digit = button(frame, "" + n);
        Color colour = digit.getBackground();
        click(digit, false);
        // Cells holding n get a 4-pixel red border, and every other cell a 1-pixel black one; the
        // button itself keeps its colour.
        for (int i = 0; i < 81; i++)
            assertBorder(c.cells[i / 9][i % 9], c.realtimeMatrix[i / 9][i % 9] == n ? Color.RED : Color.BLACK,
                    c.realtimeMatrix[i / 9][i % 9] == n ? 4 : 1);
        assertEquals(colour, digit.getBackground());
        // After the answer fills the board, n appears nine times and its button is expected to
        // turn white when clicked.
        click(button(frame, "答案"), false);
        click(digit, false);
        assertEquals(Color.WHITE, digit.getBackground());
    }

    @Test
    public void timePanelCountsAndShowsClock() throws Exception {
        SudoMainFrame frame = newGame();
        // Each wait is longer than one second, so the per-second used-time label must have
        // advanced; the second label shows a date-time clock.
        Thread.sleep(1500);
        String used = labels(frame).get(0).getText();
        assertTrue(used, used.matches("您已用时：\\d+秒"));
        Thread.sleep(1100);
        assertTrue(seconds(labels(frame).get(0).getText()) > seconds(used));
        assertTrue(labels(frame).get(1).getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void easyButtonReplacesWindow() throws Exception {
        SudoMainFrame frame = newGame();
        // The button's action is fired with doClick on the EDT. The old frame must then be
        // disposed, and the new one must have at most 45 blanks.
        edt(() -> button(frame, "简单").doClick());
        assertFalse(frame.isDisplayable());
        assertTrue(UNCSudo.zeroNumber(find(shownFrame(), SudoCanvas.class).primSudoObject.getPrimTable()) <= 45);
    }

    @Test
    public void inputMySudokuOpensInputWindow() throws Exception {
        SudoMainFrame frame = newGame();
        click(button(frame, "输入我的数独"), false);
        assertFalse(frame.isDisplayable());
        assertNotNull(find(shownFrame(), GetInput.class));
    }

    @Test
    public void inputWindowSolvesTypedSudoku() throws Exception {
        // Typed digits (main-row or keypad codes) are kept, and a letter leaves the cell
        // unchanged. The answer button must then fill a valid grid that keeps both typed clues.
        edt(() -> new SudoMainFrame().setVisible(true));
        SudoMainFrame frame = shownFrame();
        GetInput in = find(frame, GetInput.class);
        assertEquals("请输入...", ((TitledBorder) in.getBorder()).getTitle());
        key(in.sc[0][0], KeyEvent.VK_7, '7');
        key(in.sc[3][5], KeyEvent.VK_NUMPAD2, '2');
        key(in.sc[3][5], KeyEvent.VK_A, 'a');
        assertEquals("2", in.sc[3][5].getText());
        click(button(frame, "查看答案"), false);
        int[][] shown = new int[9][9];
        for (int i = 0; i < 81; i++)
            shown[i / 9][i % 9] = Integer.parseInt(in.sc[i / 9][i % 9].getText());
        assertTrue(CSudo.isValid(shown));
        assertEquals(7, shown[0][0]);
        assertEquals(2, shown[3][5]);
        Thread.sleep(1200);
        // In this window the first label stays empty after the wait, while the second still shows
        // the clock.
        assertEquals("", labels(frame).get(0).getText());
        assertTrue(labels(frame).get(1).getText().matches("\\d{4}-.*"));
    }

    // ---- driving the windows as a player does ----

    private static SudoMainFrame newGame() throws Exception {
        // Builds and shows the frame on the EDT, then returns whichever SudoMainFrame is showing.
        edt(() -> new SudoMainFrame(50).setVisible(true));
        return shownFrame();
    }

    /**
     * Returns the last showing SudoMainFrame in getFrames order and fails if none is showing; this
     * relies on replaced frames being disposed.
     */
    private static SudoMainFrame shownFrame() {
        SudoMainFrame shown = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof SudoMainFrame && f.isShowing())
                shown = (SudoMainFrame) f;
        assertNotNull(shown);
        return shown;
    }

    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Calls keyPressed on each listener directly rather than posting to the event queue, so its
     * effects are complete when the call returns; only KEY_PRESSED is sent.
     */
    private static void key(Component c, int code, char ch) {
        Runnable r = () -> {
            for (KeyListener l : c.getKeyListeners())
                l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
        };
        run(r);
    }

    private static void click(Component c, boolean right) {
        Runnable r = () -> {
            // A right click carries both BUTTON3 and META_DOWN_MASK, so listeners checking either
            // the button or the modifier see a right click; only mouseClicked is delivered, at
            // (5,5).
            MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, right ? InputEvent.META_DOWN_MASK : 0,
                    5, 5, 1, false, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
            for (MouseListener l : c.getMouseListeners())
                l.mouseClicked(e);
        };
        run(r);
    }

    private static void run(Runnable r) {
        // Runs inline when already on the EDT, as inside an action queued by dialog; otherwise it
        // waits through invokeAndWait and wraps checked exceptions in AssertionError.
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            try {
                edt(r);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
    }

    /** Runs the action, reads the message dialog it opens and closes it. */
    private static String dialog(Runnable action) throws Exception {
        // The action is queued, not awaited, because invokeAndWait would block until the modal
        // dialog closed. The loop then polls every 50 ms for up to 100 tries (about 5 s). It
        // disposes each showing JDialog containing a JOptionPane and returns that dialog's
        // message.
        SwingUtilities.invokeLater(action);
        for (int t = 0; t < 100; t++) {
            Thread.sleep(50);
            AtomicReference<String> msg = new AtomicReference<>();
            edt(() -> {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class) : null;
                    if (pane != null) {
                        msg.set((String) pane.getMessage());
                        w.dispose();
                    }
                }
            });
            if (msg.get() != null)
                return msg.get();
        }
        throw new AssertionError("no message dialog");
    }

    /**
     * Depth-first search in child order that returns the first component of the type, or null.
     */
    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                return type.cast(c);
            T inner = c instanceof Container ? find((Container) c, type) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    private static JButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            // Cells are skipped so that a label such as "5" matches the digit-panel button and
            // never a cell showing that digit.
            if (c instanceof JButton && !(c instanceof SudoCell) && text.equals(((JButton) c).getText()))
                return (JButton) c;
            JButton inner = c instanceof Container ? button((Container) c, text) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    /**
     * Collects labels depth-first in component order. Tests rely on index 0 being the used-time
     * label and index 1 the clock.
     */
    private static List<JLabel> labels(Container root) {
        List<JLabel> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel)
                found.add((JLabel) c);
            else if (c instanceof Container)
                found.addAll(labels((Container) c));
        }
        return found;
    }

    /**
     * Row-major indexes 0..80 (row i/9, column i%9) of the blanks in the starting puzzle, not of
     * the current board.
     */
    private static List<Integer> emptyCells(SudoCanvas c) {
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < 81; i++)
            if (c.primSudoObject.getPrimTable()[i / 9][i % 9] == 0)
                empty.add(i);
        return empty;
    }

    private static int count(int[][] t, int n) {
        int k = 0;
        for (int i = 0; i < 81; i++)
            if (t[i / 9][i % 9] == n)
                k++;
        return k;
    }

    /**
     * Strips every non-digit character, so a label reporting 12 seconds yields 12.
     */
    private static int seconds(String used) {
        return Integer.parseInt(used.replaceAll("\\D", ""));
    }

    private static void assertBorder(Component c, Color colour, int thickness) {
        // The casts make a non-cell component, or a border that is not a LineBorder, fail with
        // ClassCastException.
        LineBorder border = (LineBorder) ((SudoCell) c).getBorder();
        assertEquals(colour, border.getLineColor());
        assertEquals(thickness, border.getThickness());
    }
}
