/*
 * Panel of 81 cells where the user types a grid. Each typed digit is stored in array2D, which
 * starts all zero. Cells sit at x = 10 + 60*col and y = 25 + 60*row, and the key handler inverts
 * that layout to find the array position.
 */
package ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sudo.UNCSudo;

public class GetInput extends JPanel {
	private static final long serialVersionUID = 794817499330220572L;
	// Numberical values
	public int[][] array2D;
	SudoCell[][] sc;
	
	// Constructer
	public GetInput(){
		this.setLayout(null);
		this.setSize(370, 420);
		this.setBorder(new TitledBorder("请输入..."));
		sc = new SudoCell[9][9];
		array2D = UNCSudo.genePrimSudo();
		for(int i=0; i<9; i++){ // Rows
			for(int j=0; j<9; j++){ // Cols
				sc[i][j] = new SudoCell(10+60*j, 25+60*i);
				SudoCanvas.setBgColorByBlocks(81, sc, i, j);
				this.add(sc[i][j]);

				sc[i][j].addKeyListener(new KeyListener(){
					@Override
					public void keyTyped(KeyEvent e) {}
					@Override
					public void keyPressed(KeyEvent e) {
						int code = e.getKeyCode();
						char c = e.getKeyChar();
						// Digit keys 1-9 on the main row or the numpad
						boolean isDigit = (KeyEvent.VK_1<=code)&(code<=KeyEvent.VK_9)
								|(KeyEvent.VK_NUMPAD1<=code)&(code<=KeyEvent.VK_NUMPAD9);
						// Other keys are ignored, and a new digit replaces whatever the cell held.
						// E.g. a cell at (190, 145) maps to column 3, row 2.
						if (isDigit) {
							SudoCell cell = (SudoCell) e.getSource();
							cell.setText(Character.toString(c));
							int col = (cell.getX()-10) / 60;
							int row = (cell.getY()-25) / 60;
							array2D[row][col] = Integer.parseInt(Character.toString(c));
						}
					}// override
					@Override
					public void keyReleased(KeyEvent e) {}
				});// anonymous
			}// for j
		}// for i 
	}// constructer
}// class
