/*
 * Shows an SMS purchase confirmation screen: the constructor loads the sms entry of /id.e into
 * Config.smsContent, builds a price notice, wraps it into screen-width lines and enables the two
 * soft-key labels. Labels act as the enable state, because onConfirm and onReturn only act while
 * cmdOk or cmdBack holds pic_ok or pic_back. Confirming blanks the labels and runs SmsThread on a
 * new thread. onSmsResult then swaps the text and labels for failure, partial sending or success.
 * Returning passes the last result to the listener and switches back to backscr, so setListener
 * must be called before the user can return.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class OrderCanvas extends Canvas implements Runnable {
    private ResultListener listener=null;
    public final void setListener(ResultListener listener) {
        this.listener=listener;
    }
    /**
     * Last success flag given to onSmsResult, reported to the listener on return; false until a
     * success arrives.
     */
    private boolean result;
    private static final String pic_ok="确定";
    private static final String pic_back="返回";
    private String cmdOk=pic_ok;
    private String cmdBack=pic_back;
    private byte status;
    /**
     * Display lines produced by showText/addWrappedLine; paint draws maxLines of them starting at
     * scrollLine.
     */
    private Vector lines;
    private int width;
    private int height;
    private int fontHeight;
    private int lineHeight;
    private int maxLines;
    private int x=4;
    private int y=2;
    private int scrollLine=0;
    private Font font;
    private int price=0;
    private String content=null;
    private String title=null;
    private MessageManager sms;
    private MIDlet midlet;
    private Displayable backscr;
    private int[][] matrix=new int[2][4];
    /**
     * Default value, replaced by loadSmsConfig unless reading /id.e throws.
     */
    private String config="8307,dh001,0000,byread,0000";

    public OrderCanvas(MIDlet midlet, Displayable backscr, String first, String second, int price, String content, String title) {
        this.setFullScreenMode(true);
        this.backscr = backscr;
        if (first != null) {
            first.length();
        }

        if (second != null) {
            second.length();
        }

        this.price = price;
        this.content = content;
        this.title = title;
        
        // Must run before the next line so Config.smsContent gets the loaded value rather than the
        // default.
        this.loadSmsConfig();
        Config.smsContent=this.config;
        
        MIDlet owner=midlet;
        OrderCanvas canvas=this;
        this.midlet = owner;
        canvas.lines = new Vector();
        canvas.width = this.getWidth();
        canvas.height = this.getHeight();
        canvas.scrollLine = 0;
        canvas.maxLines = 0;
        // Proportional face, plain style, small size (MIDP Font constants 64, 0, 8); lineHeight
        // adds 2 px of spacing.
        canvas.font = Font.getFont(64, 0, 8);
        canvas.fontHeight = canvas.font.getHeight();
        canvas.lineHeight = canvas.fontHeight + 2;
        canvas.sms = MessageManager.getInstance();
        // touch areas of the left and right soft keys: left, top, right, bottom
        canvas.matrix[0][0] = 2;
        canvas.matrix[0][1] = canvas.height - 30;
        canvas.matrix[0][2] = 36;
        canvas.matrix[0][3] = canvas.height;
        canvas.matrix[1][0] = canvas.width - 36;
        canvas.matrix[1][1] = canvas.height - 30;
        canvas.matrix[1][2] = canvas.width;
        canvas.matrix[1][3] = canvas.height;
        
        this.clearLabels();
        if (SaveData.payLevel > 0 && SaveData.payLevel < 1) {
            canvas.onSmsResult(false, SaveData.payLevel, 0);
        } else {
            StringBuffer text;
            (text = new StringBuffer("")).append(canvas.title);
            text.append("费用为").append(canvas.price).append("元");
            text.append("，不含通信费。 ");
            text.append("\n您将选择使用中国移动通信账户支付业务。点击“确定”即同意向").append(Config.smsAddress);
            text.append("发送短信确认购买。返回则不扣费。");
            canvas.clearLines();
            canvas.showText(text.toString());
            // The notice must be shown before both labels are set, since clearLabels above left
            // both buttons disabled.
            canvas.setLabel(pic_back);
            canvas.setLabel(pic_ok);
        }
    }

    /**
     * Empty labels disable both actions and draw nothing in the bottom bar.
     */
    private void clearLabels() {
        this.cmdOk = "";
        this.cmdBack = "";
    }

    private void setLabel(String label) {
        if (pic_ok.equals(label)) {
            this.cmdOk = pic_ok;
        }

        if (pic_back.equals(label)) {
            this.cmdBack = pic_back;
        }

        // The exit label is mapped to the back label, so it enables onReturn just like pic_back.
        if ("退出".equals(label)) {
            this.cmdBack = pic_back;
        }

    }

    /**
     * Each branch resets lines and labels so only the right action stays enabled. For errorCode 1,
     * only back is enabled. For an unsuccessful result, only OK is enabled, so confirming sends
     * again. For success, only back is enabled and the MessageManager connection is closed once.
     */
    public final void onSmsResult(boolean success, int sentCount, int errorCode) {
        this.result = success;
        if (errorCode == 1) {
            OrderCanvas canvas = this;
            this.clearLines();
            canvas.showText("操作失败！点击”返回“，返回游戏。");
            canvas.clearLabels();
            canvas.setLabel("返回");
            this.repaint();
        } else {
            if (!success) {
                this.clearLabels();
                this.clearLines();
                // Remaining count is 1 - sentCount, e.g. sentCount 0 reports 0 sent and 1 still to
                // send.
                this.showText((new StringBuffer("尊敬的用户，您已经发送")).append(sentCount).append("条短信，还需再发送").append(1 - sentCount).append("条短信。请点击“确定”继续发送").toString());
                this.setLabel("确定");
                this.repaint();
            } else {
                this.status = 50;
                OrderCanvas canvas = this;
                if (this.status == 50) {
                    canvas.status = 0;
                    canvas.clearLabels();
                    canvas.setLabel("返回");
                    canvas.clearLines();
                    canvas.showText((new StringBuffer("购买成功！感谢您购买")).append(canvas.content).append("，费用为").append(canvas.price).append("元。").toString());
                    this.repaint();
                    // Nulling sms after closing keeps a repeated success from closing the
                    // connection twice.
                    if (canvas.sms != null) {
                        MessageManager.closeConnection();
                        canvas.sms = null;
                    }
                }

            }
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x4380BC);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(16777215);
        g.setFont(this.font);
        int drawn = 0;
        int index = this.scrollLine;

        // Draws at most maxLines lines, stopping early at the end of the vector; lineY starts at
        // y, which showText may have moved down to center short text.
        for (int lineY = this.y; drawn < this.maxLines && index < this.lines.size(); lineY += this.lineHeight) {
            g.drawString(this.lines.elementAt(index).toString(), this.x, lineY, 20);
            ++drawn;
            ++index;
        }

        Font.getDefaultFont();
        Object empty = null;
        Font barFont = Font.getFont(0, 1, 0);
        g.setColor(255, 102, 0);
        g.fillRect(0, 0, this.width, 30);
        // Centers the title in the fixed 30 px top bar.
        int titleY = (30 - barFont.getHeight()) / 2;
        g.setColor(16777215);
        g.drawString("订购", 2, titleY, 0);
        // Bottom bar is the bold bar font height plus 8 px. With a 16 px font it is 24 px tall and
        // labelY = height - 20, which centers the text in it.
        int barHeight = barFont.getHeight() + 8;
        int barTop = this.height - barHeight;
        g.setColor(255, 102, 0);
        g.fillRect(0, barTop, this.width, barHeight);
        int labelY = this.height - (barHeight + barFont.getHeight()) / 2;
        g.setColor(16777215);
        g.drawString(this.cmdOk, 2, labelY, 0);
        // Back label is right-aligned with a 2 px margin, measured in the bar font.
        g.drawString(this.cmdBack, this.width - barFont.stringWidth(this.cmdBack) - 2, labelY, 0);
      
    }

    protected final void keyPressed(int keyCode) {
        // Key code -6 confirms and -7 returns; game actions below are checked for every key as
        // well.
        switch (keyCode) {
            case -7:
                this.onReturn();
                break;
            case -6:
                this.onConfirm();
        }

        switch (this.getGameAction(keyCode)) {
            // UP pages back one screen (maxLines lines), clamped at 0; DOWN pages forward only
            // while lines remain past the current page.
            case 1:
                this.scrollLine -= this.maxLines;
                if (this.scrollLine < 0) {
                    this.scrollLine = 0;
                }
                break;
            case 6:
                if (this.scrollLine + this.maxLines < this.lines.size()) {
                    this.scrollLine += this.maxLines;
                }
        }

        this.repaint();
    }

    private boolean inHitArea(int px, int py, int area) {
        // Bounds are exclusive, so a touch exactly on an edge such as x = 2 misses area 0.
        if (px > this.matrix[area][0] && px < this.matrix[area][2] && py > this.matrix[area][1] && py < this.matrix[area][3]) {
            return true;
        } else {
            return false;
        }
    }

    protected final void pointerPressed(int px, int py) {
        // Area 0 (bottom left) matches where paint draws cmdOk, and area 1 (bottom right) matches
        // cmdBack.
        if (this.inHitArea(px, py, 0)) {
            this.onConfirm();
        } else if (this.inHitArea(px, py, 1)) {
            this.onReturn();
        }

    }

    private void onConfirm() {
        // Clearing the labels before starting the thread ignores further presses while sending.
        if (pic_ok.equals(this.cmdOk)) {
            this.clearLines();
            this.clearLabels();
            this.showText("  正在发送...");
            this.repaint();
            SmsThread task = SmsThread.getInstance(this);
            new Thread(task).start();
        }

    }

    private void onReturn() {
        if (pic_back.equals(this.cmdBack)) {
            this.clearLines();
            if (this.backscr != null && this.midlet != null) {
                this.listener.onPaymentResult(this.result);
                Display.getDisplay(this.midlet).setCurrent(this.backscr);
            }
        }

    }

    private void clearLines() {
        if (this.lines != null) {
            this.lines.removeAllElements();
        }

        this.scrollLine = 0;
    }

    private void showText(String text) {
        if (text != null) {
            int start = 0;

            int newline;
            // Splits on '\n' (char 10); each segment is wrapped separately, and empty segments add
            // no line.
            while ((newline = text.indexOf(10, start)) != -1) {
                this.addWrappedLine(text.substring(start, newline));
                start = newline + 1;
            }

            this.addWrappedLine(text.substring(start));
            // Lines that fit between the top and bottom bars. E.g. height 320 and lineHeight 14
            // gives 276 / 14 = 19.
            this.maxLines = (this.height - 44) / this.lineHeight;
            if (this.maxLines > this.lines.size()) {
                // few lines: center them vertically
                this.y = this.fontHeight + 2 + (this.maxLines - this.lines.size()) * this.lineHeight / 2;
                this.maxLines = this.lines.size();
            } else {
                this.y = 2;
            }

        }
    }

    // splits a line into pieces that fit the screen width, growing or shrinking the piece one char at a time
    private void addWrappedLine(String text) {
        // Starts each line at 10 chars. It grows by one while the piece is narrower than width - 8
        // and shrinks while it is not. When the direction flips, it commits: after a
        // grow-then-shrink it drops the last char (fits at 13, fails at 14 → 13 chars); after a
        // shrink-then-grow it keeps the count that fit. The final count is reused as the start for
        // the next line.
        if (text != null && text.length() != 0) {
            int maxWidth = this.width - 8;
            int length = text.length();
            int count = 10;
            int start = 0;
            int lastStep = 0;

            while (true) {
                String piece;
                if (length - start < count) {
                    piece = text.substring(start);
                } else {
                    piece = text.substring(start, start + count);
                }

                int step;
                if (this.font.stringWidth(piece) < maxWidth) {
                    step = 1;
                } else {
                    step = -1;
                }

                // A tail shorter than count that fits is added as the last line.
                if (length - start < count && step > 0) {
                    this.lines.addElement(piece);
                    return;
                }

                if (step + lastStep == 0) {
                    if (step < 0) {
                        --count;
                    }

                    this.lines.addElement(text.substring(start, start + count));
                    start += count;
                    lastStep = 0;
                } else {
                    count += step;
                    lastStep = step;
                }
            }
        }
    }

    // reads the "sms=" entry of /id.e into the config string
    private void loadSmsConfig() {
        InputStream in=this.getClass().getResourceAsStream("/id.e");
        byte[] data=new byte[128];
        try {
            // Reads until end of stream, so data holds the last chunk read; the file is expected
            // to fit in 128 bytes.
            while(in.read(data)!=-1)
                ;
            in.read(data);
            String text=new String(data, "utf-8").trim();
            StringBuffer buffer=new StringBuffer("8307,");
            // Appending "\r" gives the last entry a terminator, so "sms=" at the end of the file
            // is still found. A missing key leaves value empty and config becomes "8307,".
            String source=new StringBuffer(String.valueOf(text)).append("\r").toString();
            String endMark = "\r";
            String key = "sms=";
            String value = "";
            int keyIndex;
            int endIndex;
            if ((keyIndex = source.indexOf(key)) != -1 && (endIndex = source.indexOf(endMark, keyIndex + key.length())) != -1) {
                value = source.substring(keyIndex + key.length(), endIndex);
            }
            if (value != null) {
                value = value.trim();
            }
            this.config=buffer.append(value).toString();
            in.close();
        } catch (Exception e) {}
    }

    public final void run() {
    }
}
