/*
 * Opens the game window with a puzzle of 50 requested blanks and prints how many milliseconds the
 * startup took.
 */
package sudo;

import ui.SudoMainFrame;

public class Game {
    public static void main(String[] args){
        long startTime = System.currentTimeMillis();


        int gapsNum = 50;
        SudoMainFrame mainFrame = new SudoMainFrame(gapsNum);
        mainFrame.getContentPane().setLayout(null);
        mainFrame.setVisible(true);


        long endTime = System.currentTimeMillis();
        System.out.println("程序运行时间"+(endTime-startTime)+"ms");
    }
}
