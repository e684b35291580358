/*
 * Shows the panel for one tower slot, with an upper choice to upgrade and a lower choice to sell.
 * setState stores the slot, four indicator flags, level, upgrade cost and refund, and resets the
 * selection. paint draws whichever choice is selected. onKey closes the panel through canvas state
 * 40 and calls upgradeTower or sellTower for the stored slot. A short timer, counted down by tick,
 * keeps a not-enough-gold alert on screen.
 */
package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 状态面板
public final class StatusPanel
{

    private IslandCanvas canvas;

    // 面板背景
    private Image bottomIcon;

    private Image iconFrame;

    private Image iconVoice;

    private Image iconPress;

    private Image iconCenter;

    private Image iconInterior;

    private Image bodyIcon;

    // 数字图条，每格18x13
    private Image levelDigits;

    // 面板中心x坐标
    private short x;

    // 面板中心y坐标
    private short y;

    // 是否选中上方选项
    private boolean upgradeSelected;

    private byte slot;

    // 四个标志位分别决定四处指示图的样式
    private byte flags;

    private byte level;

    // 花费，与IslandSave.gold比较
    private short cost;

    private short refund;

    public StatusPanel(IslandCanvas islandcanvas)
    {
        canvas = islandcanvas;

        // Images are taken by index in the order of ResourceNames.statusNames, so that list needs
        // at least nine entries.
        Image aimage[] = new Image[ResourceNames.statusNames.length];

        for (int i = 0; i < aimage.length; i++)
            aimage[i] = ImageLoader.loadImage("/fui/" + ResourceNames.statusNames[i]);

        ImageLoader.release();

        bottomIcon = aimage[6];

        bodyIcon = aimage[4];

        iconCenter = aimage[3];

        iconVoice = aimage[2];

        iconFrame = aimage[1];

        iconPress = aimage[0];

        iconInterior = aimage[8];

        levelDigits = aimage[7];

        x = 120;
        y = 160;
        upgradeSelected = true;
    }

    /**
     * Called before the panel is shown; it always reopens on the upgrade choice and clears any
     * pending alert.
     */
    public final void setState(byte flags, byte level, byte slot, short cost, short refund)
    {
        this.slot = slot;

        this.flags = flags;

        this.level = level;

        this.cost = cost;

        this.refund = refund;

        upgradeSelected = true;

        timer = 0;
    }

    public final void paint(Graphics g)
    {
        g.drawImage(bottomIcon, x, y, Graphics.HCENTER | Graphics.VCENTER);


        if (upgradeSelected)
        {
            g.drawImage(bodyIcon, x - 45, y - 30, Graphics.TOP | Graphics.LEFT);

            g.drawImage(iconCenter, x - 50, y - 8, Graphics.TOP | Graphics.LEFT);

            // For each bit, a set bit draws iconVoice and a clear bit draws iconFrame, at one of
            // four spots. The two images use slightly different y offsets at the first three
            // spots.
            if ((flags & 1) != 0)
                g.drawImage(iconVoice, x - 7, y - 4, Graphics.TOP | Graphics.LEFT);

            else
                g.drawImage(iconFrame, x - 7, y - 3, Graphics.TOP | Graphics.LEFT);

            if ((flags & 2) != 0)
                g.drawImage(iconVoice, x + 70, y - 4, Graphics.TOP | Graphics.LEFT);

            else
                g.drawImage(iconFrame, x + 70, y - 3, Graphics.TOP | Graphics.LEFT);

            if ((flags & 4) != 0)
                g.drawImage(iconVoice, x + 2, y + 15, Graphics.TOP | Graphics.LEFT);

            else
                g.drawImage(iconFrame, x + 2, y + 14, Graphics.TOP | Graphics.LEFT);

            if ((flags & 8) != 0)
                g.drawImage(iconVoice, x + 70, y + 14, Graphics.TOP | Graphics.LEFT);

            else
                g.drawImage(iconFrame, x + 70, y + 14, Graphics.TOP | Graphics.LEFT);


            // The digit strip runs from 9 down to 0, so digit d is cut at x 18 * (9 - d). For
            // level 3 the current level is cut from x 108, and the next level from 18 * (8 - 3) =
            // 90, the cell for 4.
            g.drawRegion(levelDigits, 18 * (9 - level), 0, 18, 13, 0, x - 25, y - 31, Graphics.TOP | Graphics.LEFT);

            IslandCanvas.drawIndicator(g, x - 70, y - 38, 30);

            // 未到9时显示下一级及其花费
            if (level < 9)
            {
                g.drawImage(iconInterior, x - 3, y - 29, Graphics.TOP | Graphics.LEFT);

                g.drawRegion(levelDigits, 18 * (8 - level), 0, 18, 13, 0, x + 5, y - 31, Graphics.TOP | Graphics.LEFT);

                g.drawImage(canvas.selectMenu.itemImage, x + 30, y - 28, Graphics.TOP | Graphics.LEFT);

                // Whether gold covers the cost is passed to drawNumber as its fourth argument.
                IslandCanvas.drawNumber(g, cost, x + 71, y - 27, isAffordable(), true);
            }

            // 花费不足的提示
            if (timer > 0)
                g.drawImage(canvas.selectMenu.alertImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            IslandCanvas.drawIndicator(g, x - 70, y - 5, 30);

            g.drawImage(bodyIcon, x - 45, y - 30, Graphics.TOP | Graphics.LEFT);

            g.drawRegion(levelDigits, 18 * (9 - level), 0, 18, 13, 0, x - 20, y - 31, Graphics.TOP | Graphics.LEFT);

            g.drawImage(iconPress, x - 40, y, Graphics.TOP | Graphics.LEFT);

            IslandCanvas.drawNumber(g, refund, x + 50, y + 3, true, true);
        }

        // The two soft-key images are drawn under both choices.
        g.drawImage(canvas.frameImage, x - 80, y + 26, Graphics.TOP | Graphics.LEFT);
        g.drawImage(canvas.buttonImage, x + 70, y + 26, Graphics.TOP | Graphics.LEFT);
    }

    private boolean isAffordable()
    {
        // A cost equal to the gold counts as affordable.
        if (cost > IslandSave.gold)
            return false;
        return true;
    }

    /**
     * Up keys pick upgrade and down keys pick sell, and -7 closes the panel at once. On -6, -5 or
     * 5, an upgrade at level 9 or more just closes the panel. An affordable upgrade clears
     * smallMode and then upgrades, while a sale sets smallMode and then sells.
     */
    public final void onKey(int i)
    {
        if (i == -1 || i == Canvas.KEY_NUM2)
            upgradeSelected = true;

        if (i == -2 || i == Canvas.KEY_NUM8)
            upgradeSelected = false;

        if (i == -7)
            canvas.setState((byte) 40);

        if (i == -6 || i == -5 || i == Canvas.KEY_NUM5)
            if (upgradeSelected)
            {
                if (level < 9)
                {
                    if (isAffordable())
                    {
                        canvas.setState((byte) 40);

                        IslandSave.smallMode = false;

                        canvas.towerGame.upgradeTower(slot);
                    }

                    // 花费不足时显示提示10帧
                    else
                    {
                        // The panel stays open, and the alert shows for 10 tick calls because
                        // paint draws it while timer is above 0.
                        timer = 10;
                    }
                }
                else
                    canvas.setState((byte) 40);
            }
            else
            {
                canvas.setState((byte) 40);
                IslandSave.smallMode = true;
                canvas.towerGame.sellTower(slot);
            }
    }

    // 提示剩余帧数
    private byte timer;

    public final void tick()
    {
        if (timer > 0)
            timer--;
    }

    // 释放图片资源
    public final void releaseImages()
    {
        bottomIcon = iconVoice = iconPress = iconCenter = iconInterior = bodyIcon = iconFrame = levelDigits = null;
    }
}
