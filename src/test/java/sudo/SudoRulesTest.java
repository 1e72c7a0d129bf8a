/*
 * JUnit checks of the sudoku rules: the console program's printed output, grid validity, solving,
 * counting completions and puzzle generation. Each test starts from the completed grid returned by
 * new CSudo().getUltiTable() and changes only deep clones of it, so the original stays intact for
 * later comparison.
 */
package sudo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SudoRulesTest {

    @Test
    public void consoleCheckPrintsUniquePuzzle() throws Exception {
        // System.out is swapped for a UTF-8 buffer while test.main runs and restored in finally,
        // so a main that throws cannot leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The expected layout is nine rows of nine digit-space pairs, a dash rule, a number of at
        // most 55, the line "1", then the runtime line; split drops the trailing empty piece,
        // giving 13 lines.
        String[] lines = buf.toString("UTF-8").split("\n");
        assertEquals(13, lines.length);
        for (int i = 0; i < 9; i++)
            assertTrue(lines[i].matches("([0-9] ){9}"));
        assertEquals("----------------------------", lines[9]);
        assertTrue(Integer.parseInt(lines[10].trim()) <= 55);
        assertEquals("1", lines[11].trim());
        assertTrue(lines[12].matches("程序运行时间[0-9.]+s"));
    }

    @Test
    public void gridValidity() {
        int[][] grid = new CSudo().getUltiTable();
        assertTrue(CSudo.isValid(grid));
        int[][] clash = UNCSudo.deepClone(grid);
        // Copying the neighbouring value puts the same digit twice in row 0, so isValid must
        // reject the grid.
        clash[0][0] = grid[0][1];
        assertFalse(CSudo.isValid(clash));
        int[][] zero = UNCSudo.deepClone(grid);
        // Two blanks in one row must also fail validity.
        zero[4][4] = zero[4][5] = 0;
        assertFalse(CSudo.isValid(zero));
    }

    @Test
    public void solveSudoCompletesOrReturnsInputUnchanged() {
        int[][] grid = new CSudo().getUltiTable();
        int[][] puzzle = UNCSudo.deepClone(grid);
        // The two assignments clear (i, 4i mod 9) and (2i mod 9, i); for example, i=3 clears
        // [3][3] and [6][3]. Only i=0 hits the same cell twice, so 17 distinct cells are blanked.
        for (int i = 0; i < 9; i++)
            puzzle[i][(i * 4) % 9] = puzzle[(i * 2) % 9][i] = 0;
        int[][] solved = UNCSudo.solveSudo(puzzle);
        assertTrue(CSudo.isValid(solved));
        // Every clue left in the puzzle must survive unchanged in the solved grid.
        for (int i = 0; i < 81; i++)
            if (puzzle[i / 9][i % 9] != 0)
                assertEquals(puzzle[i / 9][i % 9], solved[i / 9][i % 9]);

        // With 1..8 across row 0, cell [0][0] can only take 9, but 9 sits at [1][0] in the same
        // column and box. No completion exists, so solveSudo must return the very same array,
        // unmodified.
        int[][] dead = UNCSudo.genePrimSudo();
        for (int k = 1; k <= 8; k++)
            dead[0][k] = k;
        dead[1][0] = 9;
        int[][] before = UNCSudo.deepClone(dead);
        assertSame(dead, UNCSudo.solveSudo(dead));
        assertTrue(UNCSudo.judgeTwoArray2D(before, dead));
    }

    @Test
    public void solutionsCountsEveryCompletion() {
        int[][] grid = new CSudo().getUltiTable();
        // A grid with no blanks is expected to yield an empty list.
        assertEquals(0, UNCSudo.solutions(grid).size());
        int[][] open = UNCSudo.deepClone(grid);
        for (int i = 0; i < 81; i++)
            if (open[i / 9][i % 9] <= 2)
                open[i / 9][i % 9] = 0; // 1 and 2 can swap places
        // Clearing every 1 and 2 leaves 18 blanks, and the grid with those two digits exchanged is
        // also valid, so there must be at least two completions.
        assertTrue(UNCSudo.solutions(open).size() >= 2);
    }

    @Test
    public void genePrimSudoKeepsSingleSolution() {
        int[][] grid = new CSudo().getUltiTable();
        // The puzzle is carved from grid with at most 50 blanks, and its single solution must be
        // that same grid.
        int[][] puzzle = UNCSudo.genePrimSudo(grid, 50);
        assertTrue(UNCSudo.zeroNumber(puzzle) <= 50);
        assertEquals(1, UNCSudo.solutions(puzzle).size());
        assertTrue(UNCSudo.judgeTwoArray2D(grid, UNCSudo.solutions(puzzle).get(0)));
    }
}
