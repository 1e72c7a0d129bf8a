/*
 * Panel holding two buttons, each centred in its own half of the panel. They are created without
 * text or listeners and are exposed as public fields.
 */
package ui;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PanelFuction extends JPanel {
	private static final long serialVersionUID = -2535868649528835498L;

	private int buttonWidth;
	private int buttonHeight;
	
	public JButton btnLeft;
	public JButton btnRight;

	public PanelFuction(int x, int y, int width, int height, int bw, int bh) {
		// 接收主窗体传输参数
		this.buttonWidth = bw;
		this.buttonHeight = bh;
		// 初始化本窗体组件
		this.setLayout(null);
		this.setBounds(x, y, width, height);
		this.btnLeft = new JButton();
		this.btnRight = new JButton();
		// 移除掉按钮点击后的虚线
		this.btnLeft.setFocusPainted(false);
		this.btnRight.setFocusPainted(false);
		// 放置按钮
		this.btnLeft.setBounds(width / 4 - this.buttonWidth / 2, height / 2 - this.buttonHeight / 2,
				  this.buttonWidth, this.buttonHeight);
		// Centres fall at a quarter and three quarters of the width: with width 400 and bw 100,
		// the left button starts at x 50 and this one at x 250.
		this.btnRight.setBounds(3 * width / 4 - this.buttonWidth / 2, height / 2 - this.buttonHeight / 2,
				  this.buttonWidth, this.buttonHeight);
		// 加入组件
		this.add(btnLeft);
		this.add(btnRight);
	}
	
}
