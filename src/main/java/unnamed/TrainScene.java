/*
 * Runs a scripted tutorial on top of TowerGame by switching stage between play (1), text pages (2)
 * and action prompts (3). In stage 1, tick counts frames and opens the next text or prompt when
 * timer reaches the threshold for the current stepCounter. Stage 3 watches the board until the
 * prompted action is done, then sets step to 6 so the next key returns to play. onKey lets only
 * the prompted action and the arrow and soft keys through to TowerGame. After the last step a key
 * press records the win, saves and leaves.
 */
package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 教学关卡
// stage: 1 => 游戏进行, 2 => 文字提示, 3 => 操作提示
public final class TrainScene extends TowerGame
{

    // 当前教学步骤内的计时
    private int timer;

    // 目标格的闪烁提示图
    private Image sparkImage;

    // 文字提示图，每页高100
    private Image banner;

    // 操作提示图，每页高50
    private Image overlayImage;

    // 已完成的教学步骤数
    private byte stepCounter;

    // 文字提示的页码
    private byte phase;

    // 操作提示的页码
    private byte step;

    // 目标格在spots中的序号
    private byte targetIndex;

    // 提示出现后忽略按键的剩余帧数
    private int cooldown;

    // 是否显示目标格提示
    private boolean targeting;

    // 目标格坐标表，每两项为一组(列, 行)
    private byte[] spots = {0, 7, 2, 8, 2, 10, 5, 9, 1, 8};

    public TrainScene(IslandCanvas game)
    {
        super(game);

        Image aimage[] = new Image[ResourceNames.trainNames.length];

        for (int i = 0; i < aimage.length; i++)
            aimage[i] = ImageLoader.loadImage("/train/" + ResourceNames.trainNames[i]);

        ImageLoader.release();
        sparkImage = aimage[0];
        overlayImage = aimage[1];
        banner = ImageLoader.loadImage("/train/" + ResourceNames.trainTextName);
    }

    /**
     * Resets the script to stage 1 with timer and stepCounter at 0, so the first text page opens
     * 10 counted frames after isIntroDone() turns true.
     */
    public final void initLevel()
    {
        super.initLevel();
        timer = 0;
        stage = 1;
        stepCounter = 0;
        phase = step = targetIndex = 0;
        cooldown = 0;
        targeting = false;
    }

    public final void advanceIntro()
    {
        super.advanceIntro();
    }

    // 在地图上叠加提示
    public final void paintMap(Graphics g)
    {
        // Text pages are 176x100 slices of banner chosen by phase, and prompts are 176x50 slices
        // of overlayImage chosen by step; for example, phase 4 is cut from y 400 and step 3 from y
        // 150.
        super.paintMap(g);

        if (stage == 2)
        {
            g.drawRegion(banner, 0, (phase * 100), 176, 100, 0, 120, 0, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(game.frameImage, 120, 95, Graphics.HCENTER | Graphics.VCENTER);
        }

        else
            if (stage == 3)
                g.drawRegion(overlayImage, 0, step * 50, 176, 50, 0, 120, 0, Graphics.TOP | Graphics.HCENTER);
    }

    // 闪烁绘制目标格
    public final void paintGround(Graphics g, int i, int j)
    {
        // The cell shows for 5 of every 10 ticks. With cells 24 wide and 30 high, targetIndex 3
        // reads spots[6] = 5 and spots[7] = 9 and draws at (i + 120, j + 270).
        if (targeting)
            if ((getTickCount() % 10) < 5)
                g.drawImage(sparkImage,
                        (i + ((spots[targetIndex << 1]) * 24)),
                        (j + ((spots[(targetIndex << 1) + 1]) * 30)),
                        0);
    }

    public final void tick()
    {
        super.tick();

        // cooldown falls every frame, whatever the stage.
        if (cooldown > 0)
            cooldown--;

        // Nothing below runs while isIntroDone() is false.
        if (isIntroDone())
        {
            switch (stage)
            {
                // 按计时依次弹出提示
                case 1:
                {
                    // timer restarts at 0 at every step and only this stage advances it, so each
                    // threshold counts frames of play since the previous prompt closed.
                    timer++;

                    // Order of steps: step 0 opens pages 0 to 3 after 10 frames, step 1 opens page
                    // 4 at 270, step 2 opens page 5 at 410, and step 3 jumps straight to prompt 3
                    // at 900. Step 4 then opens page 6 at 400, step 5 jumps to prompt 5 at 900,
                    // and step 6 waits at least 365 frames for the board to clear.
                    if (timer == 10 && stepCounter == 0)
                    {
                        loadEnemyImage(2);
                        timer = 0;
                        stepCounter++;
                        return;
                    }

                    else if (timer == 270 && stepCounter ==1)
                    {
                        loadEnemyImage(2);
                        phase = 4;
                        timer = 0;
                        stepCounter++;
                        return;
                    }

                    else if (timer == 410 && stepCounter == 2)
                    {
                        loadEnemyImage(2);
                        phase = 5;
                        timer = 0;
                        stepCounter++;
                        return;
                    }

                    else if (timer == 900 && stepCounter == 3)
                    {
                        loadEnemyImage(3);
                        step = 3;
                        targetIndex = 2;
                        targeting = true;
                        timer = 0;
                        stepCounter++;
                        return;
                    }

                    else if (timer == 400 && stepCounter == 4)
                    {
                        loadEnemyImage(2);
                        phase = 6;
                        timer = 0;
                        stepCounter++;

                        return;
                    }

                    else if (timer == 900 && stepCounter == 5)
                    {
                        loadEnemyImage(3);
                        step = 5;
                        targeting = true;
                        targetIndex = 4;
                        timer = 0;
                        stepCounter++;
                        return;
                    }

                    // 最后一步：等场上没有活动的敌人
                    else if (timer >= 365 && stepCounter == 6)
                    {
                        // Every element of sprites is cast to Creature. The final prompt opens on
                        // the first frame where none is active, so the check repeats each frame
                        // until then.
                        int j = 0;

                        for (int k = 0; k < sprites.size(); k++)
                        {
                            Creature creature;

                            if ((creature = (Creature)sprites.elementAt(k)).isActive())
                                j++;
                        }

                        if (j == 0)
                        {
                            loadEnemyImage(3);
                            step = 7;
                            timer = 0;
                            stepCounter++;
                            return;
                        }
                    }
                    break;
                }

                case 2:
                {
                    // Text pages pause the script; only onKey moves them forward.
                    return;
                }

                // 检查玩家是否完成了提示中的操作
                case 3:
                {
                    // Step 0 ends once towers[2] is filled, and step 1 needs the gem visible on
                    // the target cell. The trap checks do not test step.
                    if (step == 0)
                        if (towers[2] != null)
                            step = 6;

                    // Positions map to cells by integer division by 24 and 30, so x 50 and y 215
                    // fall in cell (2, 7).
                    if (gem.isVisible() &&
                            (gem.getX() / 24) == spots[targetIndex << 1] &&
                            (gem.getY() / 30) == spots[(targetIndex << 1) + 1] &&
                            step == 1)
                    {
                        step = 6;
                        targeting = false;
                    }

                    if (trapA != null &&
                            trapA.isPlaying() &&
                        (trapA.getX() / 24) == spots[targetIndex << 1] &&
                        (trapA.getY() / 30) == spots[(targetIndex << 1) + 1])
                    {
                        step = 6;
                        targeting = false;
                    }

                    if (trapB != null &&
                            trapB.isPlaying() &&
                            (trapB.getX() / 24) == spots[targetIndex << 1] &&
                            (trapB.getY() / 30) == spots[(targetIndex << 1) + 1])
                    {
                        step = 6;
                        targeting = false;
                    }
                }
            }
        }
    }

    // 切换教学阶段
    private void loadEnemyImage(int i)
    {
        // Going back to play clears the target blink, while opening text or a prompt starts a 20-
        // or 40-frame cooldown. Only the stage-3 continue path in onKey tests cooldown.
        stage = (byte) i;

        if (stage == 1)
        {
            targeting = false;
        }

        else
            if (stage == 2)
                cooldown = 20;

        else
            if (stage == 3)
                cooldown = 40;
    }

    public final void onKey(int i)
    {
        // 操作提示显示中，冷却结束后按键继续
        if (stage == 3 && i != 0)
            if (cooldown == 0)
            {
                // Any non-zero key continues once cooldown is 0. Because stage becomes 1 here, a 5
                // pressed to close a step-6 prompt is not forwarded again by the checks below.
                if (step == 6)
                {
                    loadEnemyImage(1);
                }

                // 教学完成
                if (step == 7)
                {
                    // 首次完成时推进地图上的下一关，自增后跳过2与4
                    if (IslandSave.wins[IslandSave.mapIndex - 1] == 0 &&
                            IslandSave.nextStage <= 13)
                        if (++IslandSave.nextStage == 4 || IslandSave.nextStage == 2)
                            IslandSave.nextStage++;

                    // wins is read before this increment, so only the first completion moves
                    // nextStage on. The game then leaves to loading scene 100.
                    IslandSave.wins[IslandSave.mapIndex - 1]++;

                    IslandSave.save();

                    game.setState((byte) 30);
                    game.loadingScreen.setScene((byte) 100);
                }
            }

        if (i == -5 || i == Canvas.KEY_NUM5)
        {
            // In prompt 0 the confirm key reaches TowerGame; in text pages it turns the page
            // instead and is not forwarded.
            if (stage == 3)
                if (step == 0)
                    super.onKey(i);

            // 文字提示翻页，最后一页后转到对应的操作提示
            if (stage == 2)
                if (phase < 3)
                    phase++;
                else
                    if (phase == 3)
                        loadEnemyImage(3);
                else
                    if (phase == 4)
                    {
                        // Pages 4, 5 and 6 lead to prompts 1, 2 and 4 with target cells 0, 1 and
                        // 3, while page 3 leads to prompt 0 without a target.
                        loadEnemyImage(3);
                        step = 1;
                        targeting = true;
                    }
                    else
                        if (phase == 5)
                        {
                            loadEnemyImage(3);
                            step = 2;
                            targetIndex = 1;
                            targeting = true;
                        }

                    else
                        if (phase == 6)
                        {
                            loadEnemyImage(3);
                            step = 4;
                            targeting = true;

                            targetIndex = 3;
                        }
        }

        // Key 1 is forwarded only during prompt 1.
        if (i == Canvas.KEY_NUM1)
            if (stage == 3 && step == 1)
                super.onKey(i);

        // 只有光标在目标格上才放行
        if (i == Canvas.KEY_NUM3)
            if (stage == 3 && (step == 2 || step == 3 || step == 4 || step == 5))
            {
                // Example: with targetIndex 1 the cursor must be in cell (2, 8), that is x 48 to
                // 71 and y 240 to 269.
                if ((frog.getX() / 24) == spots[targetIndex << 1] &&
                        (frog.getY() / 30) == spots[(targetIndex << 1) + 1])
                    super.onKey(i);
            }

        // Arrow and soft keys are passed on in every stage, and the numeric keys 2, 4, 6 and 8
        // never are.
        if (i == -7)
            super.onKey(i);

        if (i == -6)
            super.onKey(i);

        if (i == -1)
            super.onKey(i);

        if (i == -2)
            super.onKey(i);

        if (i == -3)
            super.onKey(i);

        if (i == -4)
            super.onKey(i);
    }

    public final void releaseResources()
    {
        super.releaseResources();
    }

}
