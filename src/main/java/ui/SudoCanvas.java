/*
 * Game board: shows a puzzle as 81 cells, takes keyboard digits into the blanks and lets the mouse
 * clear or highlight them, tracking entries in realtimeMatrix. The puzzle itself stays in
 * primSudoObject; givens are drawn bold and get no listeners. Each entry is checked against
 * realtimeMatrix's row, column and block, and a conflict turns the cell red. setBgColorByBlocks
 * colours the nine blocks and is shared with GetInput.
 */
package ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sudo.UNCSudo;

public class SudoCanvas extends JPanel {

	private static final long serialVersionUID = -7149433808654826891L;
	public SudoCell[][] cells;
	public UNCSudo primSudoObject;
	/**
	 * Player's grid: starts as a copy of the puzzle, takes each typed digit and is reset to 0 by a
	 * right-click clear; null after the no-arg constructor.
	 */
	public int[][] realtimeMatrix;
	/**
	 * Numeric string announcement(Red border)
	 */
	public String redBorderNum;
	/**
	 * row*9+col, in array indices, of the cell last highlighted cyan.
	 */
	private int cyanCellIndex;
	private String IS_NOT_NUMBER = "神说，要输入数字";
	
	public UNCSudo getPrimSudo(){
		return this.primSudoObject;
	}

	public SudoCell[][] getCells(){
		return this.cells;
	}

	public SudoCanvas(int gaps) {
		this.redBorderNum = "0";
		this.cyanCellIndex = 0;
		this.cells = new SudoCell[9][9];
		this.primSudoObject = new UNCSudo(gaps);
		// Get a copy of the primitive table and alter this copy
		// during the game process
		this.realtimeMatrix = UNCSudo.deepClone(this.primSudoObject.getPrimTable());
		this.setLayout(null);
		this.setSize(370, 420);
		this.setBorder(new TitledBorder("游戏区"));
		this.loadArray2Cells(primSudoObject.getPrimTable(), true);
	}

	/**
	 * Empty grid with no listeners; realtimeMatrix and redBorderNum stay null, and the handlers
	 * that read them are never attached because listenStat is false.
	 */
	public SudoCanvas() {
		this.cells = new SudoCell[9][9];
		this.primSudoObject = new UNCSudo(); // The bottom grid just for clear!
		this.setLayout(null);
		this.setSize(370, 420);
		this.setBorder(new TitledBorder("请输入..."));
		this.loadArray2Cells(primSudoObject.getPrimTable(), false);
	}
	
	/**
	 * primSudoObject keeps the given array itself, while realtimeMatrix is a copy.
	 */
	public SudoCanvas(int[][] T) {
		this.redBorderNum = "0";
		this.cyanCellIndex = 0;
		this.cells = new SudoCell[9][9];
		this.primSudoObject = new UNCSudo(T);
		this.realtimeMatrix = UNCSudo.deepClone(this.primSudoObject.getPrimTable());
		this.setLayout(null);
		this.setSize(370, 420);
		this.setBorder(new TitledBorder("游戏区"));
		this.loadArray2Cells(primSudoObject.getPrimTable(), true);
	}

	public void loadArray2Cells(final int[][] array2D, final boolean listenStat ) {
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				// Settle down coordinates
				this.cells[i][j] = new SudoCell(10 + 60 * i, 25 + 60 * j);
				// x comes from row index i and y from column j, so array rows are drawn as screen
				// columns. The handlers undo this: a cell at (130, 85) is array [2][1].
				if (array2D[i][j] == 0) {
					cells[i][j].setText("");

					if(listenStat){
						// Set the input and control event
						cells[i][j].addKeyListener(new KeyListener(){
							@Override
							public void keyTyped(KeyEvent e) {}
							@Override
							public void keyPressed(KeyEvent e) {
								int code = e.getKeyCode();
								char ch = e.getKeyChar();
								// Any other key, arrows and modifiers included, opens the warning
								// dialog below.
								if ( (KeyEvent.VK_1<=code & code<=KeyEvent.VK_9) || (KeyEvent.VK_NUMPAD1<=code & code<=KeyEvent.VK_NUMPAD9) ) {
									SudoCell cell = (SudoCell) e.getSource();
									cell.setText(Character.toString(ch));
									// A digit equal to redBorderNum gets a thick red border; any
									// other digit gets the normal border back.
									if(Character.toString(ch).equals(redBorderNum))
										cell.setBorder(BorderFactory.createLineBorder(Color.RED,4));
									else
										cell.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
									int currentI = (cell.getX()-10) / 60;
									int currentJ = (cell.getY()-25) / 60;
									int inputValue = Integer.parseInt(Character.toString(ch));
									// Stored before isFit runs; isFit skips the cell's own
									// position, so the new value is not counted against itself.
									realtimeMatrix[currentI][currentJ] = inputValue;
									if (!isFit(currentI, currentJ, inputValue)) {
										cell.setBackground(Color.RED);
									}
									else{
										setBgColorByBlocks(81, cells, currentI, currentJ);
									}
								} else {
									JOptionPane.showMessageDialog(null,IS_NOT_NUMBER);
								}
							}
							@Override
							public void keyReleased(KeyEvent e) {}
							// Method to verify the user-entered values
							private boolean isFit(int row, int col, int value) {
								// The row and column scans skip only the cell itself. The block
								// scan skips the cell's whole row and column, which those scans
								// already covered.
								for (int i = 0; i < 9; i++) {	//traverse line
									if((i != col ) & (value == realtimeMatrix[row][i])){
										return false;
									}
								}
								for (int j = 0; j < 9; j++) {
									if ((j != row) & (value == realtimeMatrix[j][col])) {
										return false;
									}
								}
								int init_row = row/3*3;
								int init_col = col/3*3;
								for(int i=init_row; i<=init_row+2; i++){
									for(int j=init_col; j<=init_col+2; j++){
										if((i != row) & (j != col) & (value == realtimeMatrix[i][j])){
											return false;
										}
									}
								}
								return true;
							}
						});// anonymous
						cells[i][j].addMouseListener(new MouseListener(){
							@Override
							public void mouseReleased(MouseEvent e) {}
							@Override
							public void mousePressed(MouseEvent e) {}
							@Override
							public void mouseExited(MouseEvent e) {}
							@Override
							public void mouseEntered(MouseEvent e) {}
							@Override
							public void mouseClicked(MouseEvent e) {
								SudoCell cell = (SudoCell) e.getSource();
								int currentI = (cell.getX()-10) / 60;
								int currentJ = (cell.getY()-25) / 60;
								// isMetaDown is true for a right click. The right click clears the
								// entry's text, border, colour and matrix value.
								if (e.isMetaDown() && primSudoObject.getPrimTable()[currentI][currentJ]==0) {
									if(cell.getText().equals(redBorderNum)){
										// 恢复为原边框颜色（非数字框）
										cell.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
									}
									cell.setText("");
									// 恢复为原背景颜色
									setBgColorByBlocks(81, cells, currentI, currentJ);
									realtimeMatrix[currentI][currentJ] = 0;
								}
								// A left click restores the block colour of the previously highlighted cell
								// before highlighting this one. Before the first click the index
								// is 0, so cell (0, 0) gets recoloured.
								else if(primSudoObject.getPrimTable()[currentI][currentJ]==0){
									setBgColorByBlocks(81, cells, cyanCellIndex/9, cyanCellIndex%9);
									cell.setBackground(Color.CYAN);
									cyanCellIndex = currentI*9+currentJ;
								}
							}
						});// anonymous
					}// if(listenStat)
				} else {
					cells[i][j].setText(Integer.toString(array2D[i][j]));
					cells[i][j].setFont(new Font("",Font.BOLD,30));
				}
				SudoCanvas.setBgColorByBlocks(81, cells, i, j);
				this.add(cells[i][j]);
			} // for j
		} // for i
	}

	/**
	 * With cellNumber 81, v = blockRow*10 + blockCol, e.g. cell (4, 7) gives 12 and yellow. The
	 * cases form a Latin square, so adjacent blocks never share a colour. With 9, only i, j in
	 * 0..2 are coloured. Any other cellNumber leaves v at 0, so the cell turns yellow.
	 */
	public static void setBgColorByBlocks(int cellNumber, JButton[][] cells, int i, int j){
		// Initialize the background color of the row, column and block
		int v = 0;
		if(cellNumber==81) v = i/3*10 + j/3;
		if(cellNumber==9) v = i*10+j;
		switch(v){
		case 1:
		case 10:
		case 22:
			cells[i][j].setBackground(Color.GREEN);
			break;
		case 2:
		case 11:
		case 20:
			cells[i][j].setBackground(Color.PINK);
			break;
		case 0:
		case 12:
		case 21:
			cells[i][j].setBackground(Color.YELLOW);
			break;
		default:
			break;
		}
	}
}
