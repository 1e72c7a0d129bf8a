/*
 * Builds playable puzzles from a CSudo solution and solves or enumerates completions of any 9x9
 * grid, with 0 marking a blank. The gaps constructor creates a solution and blanks random cells,
 * keeping a blank only while solutions finds at most one completion, so the puzzle stays uniquely
 * solvable. solveSudo returns one completion by backtracking, while solutions lists all of them;
 * both use the private isValid and work on deepClone copies.
 */
package sudo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UNCSudo{

    /**
     * Null unless the gaps constructor was used, which getUltiTable and showUltiTable rely on.
     */
    private CSudo cSudo;
    private int[][] primTable;
    private int gapsNumber;

    public int[][] getUltiTable(){
        return cSudo.getUltiTable();
    }

    public int[][] getPrimTable(){
        return primTable;
    }

    public void showPrimTable(){
        for(int i=0; i<=8; i++){
            for(int j=0; j<=8; j++){
                System.out.print(primTable[i][j]+" ");
            }
            System.out.print('\n');
        }
    }

    public void showUltiTable(){
        cSudo.show();
    }

    public UNCSudo(){
        gapsNumber = 0;
        cSudo = null;
        primTable = UNCSudo.genePrimSudo();
    }


    /**
     * gaps is a target only; genePrimSudo may stop short once every cell has been tried.
     */
    public UNCSudo(int gaps){
        gapsNumber = gaps;
        cSudo = new CSudo();
        primTable = UNCSudo.genePrimSudo(cSudo.getUltiTable(), gapsNumber);
    }

    /**
     * Keeps the given array itself, so later writes by the caller show up in the puzzle.
     */
    public UNCSudo(int[][] T){
        gapsNumber = 0;
        cSudo = null;
        primTable = T;
    }

    public static void print2DArray(int[][] array2D){
        for(int i=0; i<=8; i++){
            for(int j=0; j<=8; j++){
                System.out.print(array2D[i][j]+" ");
            }
            System.out.print('\n');
        }
    }

    /**
     * When no completion exists, the caller's own array comes back, not a copy.
     */
    public static int[][] solveSudo(int[][] primT){
        int[][] T = UNCSudo.deepClone(primT);
        boolean hasSolution = solveSudo(T, 0);
        if(hasSolution){
            return T;
        }
        else
            return primT;
    }

    /**
     * Walks cells 0 to 80 in row-major order and skips given cells. A blank tries 1 to 9 and is
     * reset to 0 when the deeper call fails, so a false result leaves the grid as it came in.
     */
    private static boolean solveSudo(int[][] primT, int index){
        if(index > 80){
            return true;
        }
        else{
            boolean allInvalid = true;
            int row = index/9;
            int col = index%9;
            if(primT[row][col] == 0){
                for(int n=1; n<=9; n++){
                    if(UNCSudo.isValid(primT, index, n)){
                        allInvalid = false;
                        primT[row][col] = n;
                        boolean nextStat = solveSudo(primT, index+1);
                        if(!nextStat){
                            allInvalid = true;
                            primT[row][col] = 0;
                        }
                        else{
                            break;
                        }
                    }
                }
                if(allInvalid){
                    return false;
                }
                else {
                    return true;
                }
            }
            else{
                boolean nextStat = solveSudo(primT, index+1);
                if(!nextStat){
                    return false;
                }
                else{
                    return true;
                }
            }
        }
    }

    /**
     * Rejects value if it appears anywhere in the row, column or block, the target cell included,
     * so callers pass only blank cells.
     */
    private static boolean isValid(int[][] primT, int index, int value){
        int row = index/9;
        int col = index%9;

        for(int i=0; i<9; i++){
            if(value==primT[row][i]){
                return false;
            }
        }

        for(int j=0; j<9; j++){
            if(value==primT[j][col]){
                return false;
            }
        }

        int init_row = row/3*3;
        int init_col = col/3*3;
        for(int i=init_row; i<=init_row+2; i++){
            for(int j=init_col; j<=init_col+2; j++){
                if(value==primT[i][j]){
                    return false;
                }
            }
        }
        return true;
    }


    public static int[][] genePrimSudo(){
        int[][] T = new int[9][9];
        for(int i=0; i<9; i++){
            for(int j=0; j<9; j++){
                T[i][j] = 0;
            }
        }
        return T;
    }

    /**
     * Example: with gapsNumber 50, each shuffled index is blanked and restored if the grid gains a
     * second completion. The loop ends after 50 kept blanks or once all 81 positions have been
     * tried, so fewer blanks can result.
     */
    public static int[][] genePrimSudo(int[][] ultiTable, int gapsNumber){
        int[][] T = UNCSudo.deepClone(ultiTable);
        List<Integer> digList = new ArrayList<Integer>();
        for(int i=0; i<81; i++){
            digList.add(i);
        }
        Collections.shuffle(digList);
        while(gapsNumber!=0 && !digList.isEmpty()){
            int randN = digList.remove(0);
            int randRow = randN/9;
            int randCol = randN%9;
            int temp = T[randRow][randCol];
            T[randRow][randCol] = 0;
            // solutions enumerates every completion, so this check grows costly as blanks
            // accumulate.
            if(solutions(T).size()>1){
                T[randRow][randCol] = temp;
                continue;
            }
            T[randRow][randCol] = 0;
            gapsNumber--;
        }
        return T;
    }

    public static boolean judgeTwoArray2D(int[][] X, int[][] Y){
        for(int i=0; i<9; i++){
            for(int j=0; j<9; j++){
                if(X[i][j]!=Y[i][j])
                    return false;
            }
        }
        return true;
    }

    public static int zeroNumber(int[][] T){
        int n = 0;
        for(int i=0; i<9; i++){
            for(int j=0; j<9; j++){
                if(T[i][j]==0) n++;
            }
        }
        return n;
    }

    public static int[][] deepClone(int[][] oldT){
        int[][] T = new int[9][9];
        for(int i=0; i<9; i++){
            for(int j=0; j<9; j++){
                T[i][j] = oldT[i][j];
            }
        }
        return T;
    }

    /**
     * Starts from the first blank; a grid with no blanks yields an empty list, not one entry.
     */
    public static List<int[][]> solutions(int[][] T){
        List<int[][]> L = new ArrayList<int[][]>();
        int index = 81;
        for(int i=0; i<81; i++){
            if(T[i/9][i%9] == 0){
                index = i;
                break;
            }
        }
        if(index<81) L = solutions(T,index);
        return L;
    }

    /**
     * index must be a blank or 81, and newIndex is the next blank after it. Each digit works on
     * its own clone, so every listed solution is a separate array. E.g. with blanks at 3 and 7,
     * index 3 recurses with 7, and 7 recurses with 81, which adds the finished clone.
     */
    private static List<int[][]> solutions(int[][] T, int index){
        List<int[][]> L = new ArrayList<int[][]>();
        if(index==81){
            L.add(T);
            return L;
        }
        int newIndex = 81;
        for(int i=index; i<81; i++){
            if(i>index && T[i/9][i%9] == 0){
                newIndex = i;
                break;
            }
        }
        for(int i=1; i<=9; i++){
            int[][] Temp = UNCSudo.deepClone(T);
            if(UNCSudo.isValid(Temp, index, i)){
                Temp[index/9][index%9] = i;
                L.addAll(solutions(Temp,newIndex));
            }
        }
        return L;
    }
}
