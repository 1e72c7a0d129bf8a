/*
 * 50-pixel square button used as one grid cell; placed on a 60-pixel pitch, it leaves 10-pixel
 * gaps between cells.
 */
package ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;

// 为了窗体代码的可读性，单独生成一个类到另一个文件里面去
class SudoCell extends JButton {
    private static final long serialVersionUID = 1L;
    public SudoCell(int x, int y){
        this.setSize(50,50);
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
        this.setFocusPainted(false);
        Font font = new Font("",Font.ITALIC,26);
        this.setFont(font);
        this.setLocation(x,y);
    }
    
}
