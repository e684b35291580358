/*
 * Shows the end-of-level panel over the map, either as a plain two-option screen or as a reward
 * screen. In reward mode it works out a coin reward from the level and map, and writes progress
 * and that reward to IslandSave when the right option is confirmed. The constructor fixes the
 * mode, position and reward and loads the result images. tick drives the cursor blink that render
 * reads. onKey moves the selection and either opens a confirmation prompt or returns control to
 * the canvas by setting state 30 and a loading scene.
 */
package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 关卡结束面板：普通模式或结算奖励模式
public final class BuyPanel
{

    // 游戏画布
    private IslandCanvas game;

    // 普通模式的背景图
    private Image idleImage;

    // 结算模式的标记图（上半为首次标记，下半为等级20标记）
    private Image alignImage;

    // 结算模式右侧选项的光标
    private Image cancelImage;

    // 左侧选项的光标
    private Image confirmImage;

    // 结算模式的背景图
    private Image syncImage;

    // 普通模式右侧选项的光标
    private Image clockImage;

    // 面板的x坐标
    private short x;

    // 面板的y坐标
    private short y;

    // 当前是否选中左侧选项
    private boolean selected;

    // 是否为结算奖励模式
    private boolean buyMode;

    // 光标闪烁标志，由tick()切换
    private boolean blink;

    // 是否正在显示确认提示
    private boolean confirming;

    // 是否首次通过该地图
    private boolean firstTime;

    // 帧计数
    private int tick;

    // 等级
    private int level;

    // 本次获得的奖励
    private int cost;

    /**
     * In reward mode IslandSave.mapIndex must be at least 1, because wins is read at mapIndex - 1.
     * level and cost are set only in reward mode and stay 0 otherwise, so the level-20 checks
     * never fire in plain mode.
     */
    public BuyPanel(IslandCanvas game, boolean buyMode, int level)
    {
        this.game = game;
        this.buyMode = buyMode;
        firstTime = false;

        if (!buyMode)
        {
            x = 50;
            y = 100;
        }
        else
        {
            // Worked example: level 20 on map 3 gives 5 * 20 * 11 = 1100, doubled to 2200, then
            // 3300 on a first clear. The 3 / 2 step truncates, so level 7 on map 1 gives 315 and
            // then 472.
            this.level = level;

            // 奖励随等级与地图序号增加
            cost = 5 * level * (IslandSave.mapIndex + 8);

            // 等级20时翻倍
            if (level == 20)
                cost <<= 1;

            // 首次通过该地图时再乘1.5
            if (IslandSave.wins[IslandSave.mapIndex - 1] == 0)
            {
                cost = cost * 3 / 2;
                firstTime = true;
            }

            x = 50;
            y = 80;
        }

        // Images are loaded in the order of ResourceNames.resultNames and picked out by index
        // below, so that list needs at least six entries in this order.
        Image aimage[] = new Image[ResourceNames.resultNames.length];

        for (int i = 0; i < aimage.length; i++)
            aimage[i] = ImageLoader.loadImage("/fui/" + ResourceNames.resultNames[i]);

        ImageLoader.release();

        idleImage = aimage[4];
        confirmImage = aimage[3];
        cancelImage = aimage[2];
        syncImage = aimage[5];
        alignImage = aimage[0];
        clockImage = aimage[1];

        // Each new panel starts with the right option selected and no prompt open.
        selected = confirming = false;
        tick = 0;
    }

    public final void render(Graphics g)
    {
        // Draw order is the map (when a tower game exists), then the canvas background, then the
        // panel on top.
        if (game.towerGame != null)
        {
            game.towerGame.paintMap(g);
        }

        game.drawBackground(g);

        if (!buyMode)
        {
            g.drawImage(idleImage, x, y, Graphics.TOP | Graphics.LEFT);

            // 闪烁时绘制当前选项的光标
            if (blink)
                if (selected)
                {
                    g.drawImage(confirmImage, x + 26, y + 109, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    g.drawImage(clockImage, x + 94, y + 109, Graphics.TOP | Graphics.LEFT);
                }
        }
        else
        {
            g.drawImage(syncImage, x, y, Graphics.TOP | Graphics.LEFT);

            // Both marks can show at once on a first clear at level 20.
            if (firstTime)
                g.drawRegion(alignImage, 0, 0, 24, 13, 0, x + 88, y + 10, Graphics.TOP | Graphics.LEFT);

            if (level == 20)
                g.drawRegion(alignImage, 0, 13, 24, 13, 0, x + 103, y + 40, Graphics.TOP | Graphics.LEFT);

            IslandCanvas.drawNumber(g, level, x + 100, y + 147, false, true);

            IslandCanvas.drawNumber(g, cost, x + 90, y + 163, false, true);

            // 闪烁时绘制当前选项的光标
            if (blink)
                if (selected)
                {
                    g.drawImage(confirmImage, x + 21, y + 109, Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    g.drawImage(cancelImage, x + 97, y + 96, Graphics.TOP | Graphics.LEFT);
                }

            // 确认提示
            if (confirming)
            {
                // The prompt is centred on the fixed screen point (120, 160) rather than placed
                // relative to the panel, and the two soft-key images are drawn beneath it.
                g.drawImage(game.purchaseMenu.overlayImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

                g.drawImage(game.frameImage, 60, 173, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(game.buttonImage, 180, 173, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    // 每15帧为一个周期切换光标的显示
    public final void tick()
    {
        // Since tick is incremented before the test, blink first turns on at tick 15 and off at
        // 23. The cursor is then shown for 8 ticks and hidden for 7 in each 15-tick cycle.
        tick++;

        if (tick % 15 == 0)
            blink = true;

        else if (tick % 15 == 8)
            blink = false;
    }

    /**
     * Left and right only move the selection, and they still work while the prompt is open. The
     * soft keys -6 and -7 act only in reward mode while the prompt is shown.
     */
    public final void onKey(int keycode)
    {
        // 左移选中左侧选项
        if (keycode == -3 || keycode == Canvas.KEY_NUM4)
            selected = true;

        // 右移选中右侧选项
        if (keycode == -4 || keycode == Canvas.KEY_NUM6)
            selected = false;

        // The else below pairs with if (selected), so confirming the right option records the
        // reward. Confirming the left option leaves through loading scene 40 without touching the
        // save.
        if (keycode == -5 || keycode == Canvas.KEY_NUM5)
            if (selected)
            {
                if (buyMode)
                {
                    // 第一次只显示确认提示，再次确认才离开
                    if (!confirming)
                        confirming = true;

                    else
                    {
                        game.setState((byte) 30);
                        game.loadingScreen.setScene((byte) 40);
                    }
                }
                else
                {
                    game.setState((byte) 30);
                    game.loadingScreen.setScene((byte) 40);
                }
            }
        else
        {
            if (buyMode)
            {
                // When bossState is 2 it becomes 3 instead of nextStage advancing. Example of the
                // skip: nextStage 1 becomes 2 and then 3, and 3 becomes 4 and then 5.
                if (IslandSave.bossState != 2)
                {
                    // 首次通过时推进存档版本，自增后跳过2与4
                    if (IslandSave.wins[IslandSave.mapIndex - 1] == 0 &&
                        IslandSave.nextStage <= 13)
                        if (++IslandSave.nextStage == 4 ||
                            IslandSave.nextStage == 2)
                            IslandSave.nextStage++;

                    // 普通关卡全部通过后开启首领关
                    if (IslandSave.nextStage == 14 && IslandSave.bossState == 0)
                        IslandSave.bossState = 1;
                }
                else
                    IslandSave.bossState = 3;

                // This test and the nextStage test read wins before the increment below, so they
                // see 0 only on the first clear of the map.
                if (level == 20 && IslandSave.wins[IslandSave.mapIndex - 1] == 0)
                    IslandSave.perfectWins++;

                IslandSave.wins[IslandSave.mapIndex - 1]++;

                // The same reward goes into both score and coinsSinceBonus before a single save.
                IslandSave.score += cost;
                IslandSave.coinsSinceBonus += cost;

                IslandSave.save();
            }
            else
                if (IslandSave.bossState == 2)
                    IslandSave.bossState = 1;

            // In both modes flags[4] is cleared and saved when set, before moving to loading scene
            // 100.
            if (IslandSave.flags[4] > 0)
            {
                IslandSave.flags[4] = 0;
                IslandSave.save();
            }

            game.setState((byte) 30);
            game.loadingScreen.setScene((byte) 100);
        }

        // 确认提示中的左软键
        if (keycode == -6 && buyMode && confirming)
        {
            // The left soft key confirms an open prompt the same way a second press of the confirm
            // key does.
            game.setState((byte) 30);
            game.loadingScreen.setScene((byte) 40);
        }

        // 确认提示中的右软键关闭提示
        if (keycode == -7 && buyMode && confirming)
            confirming = false;
    }

    // 释放图片资源
    public final void releaseImages()
    {
        idleImage = confirmImage = cancelImage = syncImage = alignImage = clockImage = null;
    }
}
