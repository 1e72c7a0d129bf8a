/*
 * Prints a puzzle made with 55 requested blanks, its actual blank count and its number of
 * completions, which should be 1, then the run time in seconds.
 */
package sudo;

import java.util.List;

public class test {

    public static void main(String[] args){
        long startTime = System.currentTimeMillis();




        UNCSudo sudo1 = new UNCSudo(55);
        int[][] primT = sudo1.getPrimTable();
        List<int[][]> L = UNCSudo.solutions(primT);
        UNCSudo.print2DArray(primT);
        System.out.println("----------------------------");
        System.out.println(UNCSudo.zeroNumber(primT));
        System.out.println(L.size());



        long endTime = System.currentTimeMillis();
        System.out.println("程序运行时间"+((endTime-startTime)*1.0/1000)+"s");
    }

}
