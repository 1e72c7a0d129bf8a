/*
 * Builds the main Sudoku window on an absolute layout in one of two modes. Play mode shows a
 * SudoCanvas puzzle with a chosen number of blank cells, plus check, answer, restart and
 * digit-picker controls. Input mode shows a GetInput grid whose entries can be solved. The
 * play-mode controls share the canvas's realtimeMatrix, which holds the current entries, and
 * compare or reset it against the puzzle object's starting and solution tables. Switching mode or
 * difficulty always disposes this frame and shows a newly built one, and disposal stops this
 * frame's two timers through a window listener.
 */
package ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import sudo.UNCSudo;

/**
 * Each constructor assembles a different set of controls. A frame holds either sudoCanvas or
 * getInputCanvas, and every handler only reads the canvas that its own mode created.
 */
public class SudoMainFrame extends JFrame {
    private static final long serialVersionUID = -2146742872007091058L;

    /**
     * Number of blank cells requested from SudoCanvas. Only the play-mode constructor sets it, to
     * 45 or 55 when it is reached through the difficulty buttons.
     */
    private int gaps; // 挖洞数量
    /**
     * Seconds counted by Timer_usedTime. Each tick increments it before display, so the label
     * first reads 1 after about one second. Every new frame starts again at zero.
     */
    private int usedTime; // 游戏开始后计时

    // 属性
    private SudoCanvas sudoCanvas;
    private GetInput getInputCanvas; // “自己输入数独自己求解”窗口
    private PanelFuction btnHelp;
    /**
     * Created and started inside addPanelTime, so a constructor may call stop only after
     * addPanelTime has run; an earlier call would find the field still null.
     */
    private javax.swing.Timer Timer_usedTime; // Java计时器
    // 常量
    private final int easyGapNumber = 45; // 挖洞量
    private final int hardGapNumber = 55;
    /**
     * Shown when the live entries equal the solution table; CHECK_ERROR is shown for any mismatch.
     */
    private final String CHECK_RIGHT = "哎呦不错哟"; // Hint信息
    private final String CHECK_ERROR = "抱歉。。。";

    // 构造器1：自己输入数独自己求解
    public SudoMainFrame() {
        // Input mode. The timer panel is added, but its counter is stopped at once, before its
        // first one-second tick, so the used-time label stays blank while the clock label keeps
        // updating.
        this.gaps = 0;
        this.usedTime = 0;
        init();
        addMainGameArea();// 1. 主画面
        addBtn_ShowAnswer(780, 240, 160, 40);// 2. “查看答案”按钮
        addBtn_SolveMyInputSudo(780, 130, 160, 40);// 3. “输入我的数独”按钮
        addPanelTime(600, 500, 170, 70);// 4. 计时型面板
        Timer_usedTime.stop();
        addPanelDifSelec(790, 500, 190, 70, 80, 35);// 5. 选择重新游戏难度型面板
    }

    // 构造器2：开始新一轮游戏的构造
    // 1. 重新生成一个gaps大小的随机数独
    // 2. “从头再来”按钮再次点击，恢复初始输入
    public SudoMainFrame(int gapsNum) {
        // Play mode. The canvas is built with gapsNum blanks, and the restart, check, answer and
        // digit handlers all read its cells, realtimeMatrix and primSudoObject. The used-time
        // counter is left running.
        this.gaps = gapsNum;
        this.usedTime = 0;
        init();
        addMainGameArea(gaps);// 1.
        addPanelFucHelp(590, 30, 380, 100, 160, 60);// 2.
        addBtn_Restart(615, 130, 140, 40);// 3. “从头再来”按钮
        addBtn_SolveMyInputSudo(805, 130, 140, 40);// 4. “输入我的数独”按钮
        addPanelNumberSelection(600, 180, 380, 300);// 5.
        addPanelTime(600, 500, 170, 70);// 6.
        addPanelDifSelec(790, 500, 190, 70, 80, 35);// 7.
    }

    // 构造器3：输入数独求解界面，参数T未使用
    public SudoMainFrame(int[][] T) {
        // Same controls as the no-argument constructor, with the answer button placed lower. gaps
        // and usedTime keep their default of zero.
        init();
        addMainGameArea();// 1.
        addBtn_SolveMyInputSudo(780, 130, 160, 40);// 2. “输入我的数独”按钮
        addBtn_ShowAnswer(780, 320, 160, 40);// 3.
        addPanelTime(600, 500, 170, 70);// 4. 计时型面板
        Timer_usedTime.stop();
        addPanelDifSelec(790, 500, 190, 70, 80, 35);// 5. 选择重新游戏难度型面板
    }

    private void init() {
        // With a null layout every child is placed by setBounds. The fixed, non-resizable 1000x606
        // size keeps the absolute coordinates used below inside the window; for example, the
        // rightmost panel ends at x 980.
        this.getContentPane().setLayout(null);
        this.setSize(1000, 606);
        this.setLocation(500, 50);
        this.setTitle("SUDOKU 阿明制造");
        this.setResizable(false);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    // 主画面，初始数独格子矩阵
    // 为调用函数 getInputSuduoku() 提供界面
    private void addMainGameArea() // 无参自己输入
    {
        // The input grid fills the left 550x570 area. addBtn_ShowAnswer later reads its array2D
        // and writes into its sc cells.
        getInputCanvas = new GetInput();
        getInputCanvas.setBounds(0, 0, 550, 570);
        this.getContentPane().add(getInputCanvas);
    }

    private void addMainGameArea(int gaps) // 生成gaps大小的随机数独
    {
        // The puzzle canvas takes the same left area as the input grid, leaving x from 550 onward
        // for the control panels.
        sudoCanvas = new SudoCanvas(gaps);
        sudoCanvas.setBounds(0, 0, 550, 570);
        this.getContentPane().add(sudoCanvas);
    }

    // *****************************FUCTIONAL PANELS*********************************//
    // 计时型Timer面板，显示用户做题用时
    private void addPanelTime(int x, int y, int width, int height) {
        final int paddingUp = 10; // 上边距
        final int paddingLeft = 5; // 左边距
        final int fontSize = 16; // 字体大小

        JPanel panelTime = new JPanel();
        panelTime.setLayout(null);
        panelTime.setBorder(new TitledBorder(""));
        panelTime.setBounds(x, y, width, height);

        final JLabel lab1 = new JLabel();
        final JLabel lab2 = new JLabel();
        lab1.setFont(new Font("", Font.ITALIC, fontSize));

        lab2.setFont(new Font("", Font.ITALIC, fontSize));
        // With the values the constructors pass, h = (70 - 10) / 2 = 30. So lab1 spans y 10 to 40
        // and lab2 spans y 40 to 70, each 165 pixels wide.
        int h = (height - paddingUp) / 2; // h为每个标签的高度
        lab1.setBounds(paddingLeft, paddingUp, width - paddingLeft, h);
        lab2.setBounds(paddingLeft, paddingUp + h, width - paddingLeft, h);

        panelTime.add(lab1);
        panelTime.add(lab2);
        this.getContentPane().add(panelTime);

        // Swing timers fire on the event thread, so this listener can change usedTime and the
        // label without locking.
        Timer_usedTime = new javax.swing.Timer(1000, new ActionListener() {// 时间2：起到显示计时的作用
            public void actionPerformed(ActionEvent e) {
                lab1.setText(new StringBuilder("您已用时：").append(++usedTime).append("秒").toString());
            }
        });

        Timer_usedTime.start();
        // A half-second period keeps the shown clock at most about half a second behind the real
        // second.
        javax.swing.Timer sysTimeAction = new javax.swing.Timer(500, new ActionListener() {// 时间1：起到显示系统时间的作用
            @Override
            public void actionPerformed(ActionEvent e) {
                long timeMillis = System.currentTimeMillis(); // 返回毫秒数
                // The pattern shows the full date and a 24-hour time, rebuilt on every tick.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                lab2.setText(df.format(timeMillis));
            }
        });
        sysTimeAction.start(); // 启动显示系统时间的Timer
        // Both timers stop when this frame is disposed, e.g. when it is replaced by a new one.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                Timer_usedTime.stop();
                sysTimeAction.stop();
            }
        });
    }

    // 提供一个"从头再来"按钮
    private void addBtn_Restart(int x, int y, int width, int height) {
        // Only play mode adds this button, because its handler needs sudoCanvas.
        JButton btn = new JButton();
        btn.setBounds(x, y, width, height);
        btn.setText("从头再来");
        btn.setFont(new Font("", Font.ITALIC, 16));
        btn.setFocusPainted(false); // 去除按钮的阴影
        this.getContentPane().add(btn);

        btn.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // realtimeMatrix gets a fresh copy of the starting table, so the check and number
                // buttons work from the original puzzle again. Zero cells are shown blank.
                int[][] T = sudoCanvas.primSudoObject.getPrimTable();
                sudoCanvas.realtimeMatrix = UNCSudo.deepClone(T); // 重置实时变量

                // 将这道最初的数独数组重新放回去
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        // Restores block colours and thin black borders on every cell, removing
                        // the red borders left by the digit picker.
                        SudoCanvas.setBgColorByBlocks(81, sudoCanvas.cells, i, j); // 重置背景颜色
                        sudoCanvas.cells[i][j].setBorder(BorderFactory.createLineBorder(Color.BLACK, 1)); // 重置边框
                        if (T[i][j] == 0) { // 归零的地方就设置成空的
                            sudoCanvas.cells[i][j].setText("");
                        } else {
                            sudoCanvas.cells[i][j].setText(Integer.toString(T[i][j]));
                        }
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    // 1. 查错、2. 输出答案
    private void addPanelFucHelp(int x, int y, int width, int height, int bw, int bh) {
        // The two buttons of the PanelFuction are relabelled here as check (left) and answer
        // (right).
        this.btnHelp = new PanelFuction(x, y, width, height, bw, bh); // 在本类中一次定义的2个按钮全面复用
        btnHelp.btnLeft.setText("检查");
        btnHelp.btnRight.setText("答案");
        Font font = new Font("", Font.ITALIC, 30);
        btnHelp.btnLeft.setFont(font);
        btnHelp.btnRight.setFont(font);
        this.getContentPane().add(btnHelp);

        btnHelp.btnLeft.addMouseListener(new MouseListener() {
            public void mousePressed(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
                // Compares the live entries against the stored solution. After the answer button
                // has copied the solution into realtimeMatrix, a check shows the success message.
                int[][] Tunknow = sudoCanvas.realtimeMatrix;
                int[][] Tanswer = sudoCanvas.primSudoObject.getUltiTable();
                boolean RIGHT = UNCSudo.judgeTwoArray2D(Tanswer, Tunknow); // 调用判断函数
                if (RIGHT)
                    JOptionPane.showMessageDialog(null, CHECK_RIGHT);
                else
                    JOptionPane.showMessageDialog(null, CHECK_ERROR);
            }

            public void mouseReleased(MouseEvent e) { // 以下三种用不到
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        btnHelp.btnRight.addMouseListener(new MouseListener() {
            public void mousePressed(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
                int[][] T = sudoCanvas.primSudoObject.getUltiTable(); // 得到的是唯一一个解答的引用
                // realtimeMatrix gets a copy of the solution, so later entries leave the table the
                // check button compares against unchanged.
                sudoCanvas.realtimeMatrix = UNCSudo.deepClone(T);
                // Fills every cell with its solution digit and recolours it. Stopping the counter
                // freezes the shown time at the moment the answer was revealed.
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        sudoCanvas.cells[i][j].setText(Integer.toString(T[i][j]));
                        setBgColorByBlocks(i, j);
                        Timer_usedTime.stop(); // 停止计时
                    }
                }
            }

            private void setBgColorByBlocks(int i, int j) { // 按所在的宫给格子染色
                // Encodes the block row as tens and the block column as units. For example, cell
                // (4, 7) gives 1*10 + 2 = 12, which is yellow. Each block row and each block
                // column holds all three colours, so side-by-side blocks never share one.
                final int flag = i / 3 * 10 + j / 3;
                switch (flag) {
                    case 0:
                        sudoCanvas.cells[i][j].setBackground(Color.YELLOW);
                        break;
                    case 1:
                        sudoCanvas.cells[i][j].setBackground(Color.GREEN);
                        break;
                    case 2:
                        sudoCanvas.cells[i][j].setBackground(Color.PINK);
                        break;
                    case 10:
                        sudoCanvas.cells[i][j].setBackground(Color.GREEN);
                        break;
                    case 11:
                        sudoCanvas.cells[i][j].setBackground(Color.PINK);
                        break;
                    case 12:
                        sudoCanvas.cells[i][j].setBackground(Color.YELLOW);
                        break;
                    case 20:
                        sudoCanvas.cells[i][j].setBackground(Color.PINK);
                        break;
                    case 21:
                        sudoCanvas.cells[i][j].setBackground(Color.YELLOW);
                        break;
                    case 22:
                        sudoCanvas.cells[i][j].setBackground(Color.GREEN);
                        break;
                    default:;
                }
            }

            public void mouseReleased(MouseEvent e) { // 以下三种用不到
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
    }

    // panel高（>=3）、panel宽（>=3）
    private void addPanelNumberSelection(int x, int y, int width, int height) {
        JPanel numSelec = new JPanel();
        numSelec.setLayout(null);
        numSelec.setBounds(x, y, width, height);

        // Each button takes a third of the panel in each direction. With 380x300 that is 126x100,
        // and the remainder of the integer division is left empty.
        int btnW = width / 3;
        int btnH = height / 3;

        Font font = new Font("", Font.ITALIC, 50);

        JButton[][] buttons = new JButton[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                buttons[i][j] = new JButton();
                // i picks the column (x) and j the row (y), so the label j * 3 + i + 1 reads 1 to
                // 9 left to right, top to bottom. For example, i = 1, j = 0 sits at x 126 and
                // shows 2.
                buttons[i][j].setBounds(i * btnW, j * btnH, btnW, btnH);

                // 对九个按钮分块染色
                int v = i * 10 + j; // 坐标转化
                // Uses the same tens-and-units code and colour pattern as the grid's blocks, so
                // each digit button matches the block at the same position.
                switch (v) {
                    case 0:
                        buttons[i][j].setBackground(Color.YELLOW);
                        break;
                    case 1:
                        buttons[i][j].setBackground(Color.GREEN);
                        break;
                    case 2:
                        buttons[i][j].setBackground(Color.PINK);
                        break;
                    case 10:
                        buttons[i][j].setBackground(Color.GREEN);
                        break;
                    case 11:
                        buttons[i][j].setBackground(Color.PINK);
                        break;
                    case 12:
                        buttons[i][j].setBackground(Color.YELLOW);
                        break;
                    case 20:
                        buttons[i][j].setBackground(Color.PINK);
                        break;
                    case 21:
                        buttons[i][j].setBackground(Color.YELLOW);
                        break;
                    case 22:
                        buttons[i][j].setBackground(Color.GREEN);
                        break;
                    default:;
                }
                buttons[i][j].setFont(font);
                buttons[i][j].setFocusPainted(false); // 去除按钮的阴影
                // JButton的set方法只能用于String型，不能用于Integer型，故手动将integer型转换为String型
                buttons[i][j].setText(Integer.toString(j * 3 + i + 1));
                numSelec.add(buttons[i][j]);

                // 此处用户选择数字事件控制
                buttons[i][j].addMouseListener(new MouseListener() {
                    public void mouseReleased(MouseEvent e) {
                    }

                    public void mousePressed(MouseEvent e) {
                    }

                    public void mouseExited(MouseEvent e) {
                    }

                    public void mouseEntered(MouseEvent e) {
                    }

                    public void mouseClicked(MouseEvent e) {
                        JButton btn = (JButton) e.getSource();
                        // Stores the picked digit as text on the canvas. All borders are then
                        // reset to thin black, and cells holding n in realtimeMatrix get a thick
                        // red one, so only the latest pick stays marked.
                        sudoCanvas.redBorderNum = btn.getText();
                        int n = Integer.parseInt(sudoCanvas.redBorderNum); // set的是String,get的就是String
                        // 变红功能
                        for (int i = 0; i < 9; i++) {
                            for (int j = 0; j < 9; j++) {
                                sudoCanvas.cells[i][j].setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
                                if (sudoCanvas.realtimeMatrix[i][j] == n)
                                    sudoCanvas.cells[i][j].setBorder(BorderFactory.createLineBorder(Color.RED, 4));
                            }
                        }

                        // 计数功能
                        int num = 0;
                        int[][] T = sudoCanvas.realtimeMatrix;
                        for (int i = 0; i < 81; i++) {
                            if (T[i / 9][i % 9] == n)
                                num++;
                        }
                        if (num == 9)
                            btn.setBackground(Color.WHITE); // 该数字已填满
                        else
                            SudoCanvas.setBgColorByBlocks(9, buttons, btn.getX() / (width / 3), btn.getY() / (height / 3));
                    }
                });
                getContentPane().add(numSelec);
            }
        }
    }

    // 用一个新的窗口Frame启动新游戏----简单或困难2种
    private void addPanelDifSelec(int x, int y, int width, int height, int bw, int bh) {
        // The titled border labels this panel as restart-game. The left and right buttons rebuild
        // the window with the easy or the hard blank count.
        PanelFuction difSelec = new PanelFuction(x, y, width, height, bw, bh);
        difSelec.setBorder(new TitledBorder("重新开始游戏"));
        difSelec.btnLeft.setText("简单");
        difSelec.btnRight.setText("较难");
        Font font = new Font("", Font.ITALIC, 20);
        difSelec.btnLeft.setFont(font);
        difSelec.btnRight.setFont(font);
        this.getContentPane().add(difSelec);

        difSelec.btnLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent clickBtnLeft) {
                // Disposing triggers windowClosed, which stops this frame's timers. The
                // replacement frame creates its own timers and starts its counter at zero.
                SudoMainFrame.this.dispose();
                SudoMainFrame jframe = new SudoMainFrame(easyGapNumber);
                jframe.setVisible(true);

            }
        });

        difSelec.btnRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent clickBtnRight) {
                SudoMainFrame.this.dispose();
                SudoMainFrame jframe = new SudoMainFrame(hardGapNumber);
                jframe.setVisible(true);
            }
        });
    }

    // 直接跳到输入数独的页面
    private void addBtn_SolveMyInputSudo(int x, int y, int width, int height) {
        JButton btn = new JButton();
        btn.setBounds(x, y, width, height);
        btn.setText("输入我的数独");
        btn.setFont(new Font("", Font.ITALIC, 16));
        btn.setFocusPainted(false); // 去除按钮的阴影
        this.getContentPane().add(btn);

        btn.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e)
            {
                // Any frame reaches input mode through this button by replacing itself with a
                // frame from the no-argument constructor.
                SudoMainFrame.this.dispose(); // 释放当前窗口
                SudoMainFrame jframe = new SudoMainFrame(); // 无参：输入数独界面
                jframe.setVisible(true); // 是跳转到一个新的Frame最重要的一步！！！
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
    }

    // 结束用户自己做题
    private void addBtn_ShowAnswer(int x, int y, int width, int height) {
        JButton btn = new JButton();
        btn.setBounds(x, y, width, height);
        btn.setText("查看答案");
        btn.setFocusPainted(false); // 去除按钮的阴影
        btn.setFont(new Font("", Font.ITALIC, 16));
        this.getContentPane().add(btn);

        btn.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // Solves whatever was entered in the GetInput grid's array2D and writes all 81
                // digits into its sc cells. Only input-mode frames add this button, so
                // getInputCanvas is set whenever it runs.
                int[][] T = UNCSudo.solveSudo(getInputCanvas.array2D); // 求解用户输入的数独
                for (int i = 0; i < 9; i++) {
                    for (int j = 0; j < 9; j++) {
                        getInputCanvas.sc[i][j].setText(Integer.toString(T[i][j]));
                    }
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });
    }
}
