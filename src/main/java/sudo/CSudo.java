/*
 * Builds a complete, valid 9x9 Sudoku solution at random and checks finished grids. The
 * constructor fills cells in row-major order. Each cell takes the first digit of a fresh shuffle
 * that the private isValid accepts against the cells already filled. If some cell has no legal
 * digit, the whole grid is wiped and filling restarts, so construction ends only with a full grid.
 * getUltiTable returns the live array, so a caller that writes to it changes this object's
 * solution.
 */
package sudo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CSudo {

    private int[][] ultiTable = new int[9][9];

    public int[][] getUltiTable(){
        return ultiTable;
    }

    public CSudo(){
        List<Integer> nine = new ArrayList<Integer>();
        for(int n=1; n<=9; n++){
            nine.add(n);
        }
        // has0 marks a dead end; each outer pass restarts from an all-zero grid because the fill
        // never backtracks a single cell.
        boolean has0 = true;
        while(has0) {
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    this.ultiTable[row][col] = 0;
                }
            }
            has0 = false;
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    Collections.shuffle(nine);
                    for (int i = 0; i < 9; i++) {
                        if (this.isValid(row, col, nine.get(i))) {
                            this.ultiTable[row][col] = nine.get(i);
                            break;
                        }
                    }
                    // A cell still at 0 after all nine digits were tried has no fitting digit;
                    // breaking both loops abandons this attempt.
                    if (this.ultiTable[row][col] == 0) {
                        has0 = true;
                        break;
                    }
                }
                if (has0) {
                    break;
                }
            }
        }
    }

    /**
     * Checks only cells already filled in row-major order: earlier columns of the row, earlier
     * rows of the column, and block cells that come before the target.
     */
    private boolean isValid(int row, int col, int value){
        int i, j;
        for(j=0; j<col; j++){
            if(this.ultiTable[row][j]==value){
                return false;
            }
        }
        for(i=0; i<row; i++){
            if(this.ultiTable[i][col]==value){
                return false;
            }
        }
        // Block origin by integer division, e.g. (4, 5) gives row 3, column 3.
        int init_row = row/3*3;
        int init_col = col/3*3;
        for(i=init_row; i<=row; i++){
            for(j=init_col; j<=init_col+2; j++){
                // Reaching the target cell ends the block scan, since the block cells after it are
                // still empty.
                if(i==row && j==col){
                    return true;
                }
                else{
                    if(this.ultiTable[i][j]==value){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public int get(int row, int col){
        return this.ultiTable[row][col];
    }

    public void show(){
        // Display the ultimate sudoku
        for(int i=0; i<=8; i++){
            for(int j=0; j<=8; j++){
                System.out.print(this.ultiTable[i][j]+" ");
            }
            System.out.print('\n');
        }
    }

    /**
     * Each cell is compared with the rest of its row, column and block, so any duplicate,
     * including two zeros, yields false.
     */
    public static boolean isValid(int[][] ultiTable){
        int row, col, value, init_row, init_col;
        for(int index=0; index<81; index++){
            row = index/9;
            col = index%9;
            value = ultiTable[row][col];

            for(int i=0; i<9; i++){
                if(i!=col && value==ultiTable[row][i]){
                    return false;
                }
            }

            for(int j=0; j<9; j++){
                if(j!=row && value==ultiTable[j][col]){
                    return false;
                }
            }

            init_row = row/3*3;
            init_col = col/3*3;
            for(int i=init_row; i<=init_row+2; i++){
                for(int j=init_col; j<=init_col+2; j++){
                    if(!(i==row && j==col) && value==ultiTable[i][j]){
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
