/*
 * Runs the island map screen: the constructor pays out any earned milestone bonuses, loads the map
 * artwork and picks the starting stage. After that, update() advances timers and animation,
 * paint() draws, and onKey() handles input. The selected stage is the one value the direction keys
 * change, and updateLayout() turns it into the map scroll, the train position and the banner row.
 * Bonus popups wait in cooldowns and count down one at a time, while coinsPending drains by fee
 * per tick so the shown score climbs toward the saved one. Confirming a stage either starts it
 * through the canvas loading screen or, for stage 3, goes through the midlet and comes back via
 * onPaymentResult.
 */
package unnamed;

import island.IslandCanvas;
import island.IslandMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapScene
    implements ResultListener
{

    /**
     * Builds the scene in a fixed order: bonuses are awarded first because they change
     * coinsPending, which fee is derived from, and nextStage, which decides the starting stage.
     */
    public MapScene(IslandCanvas icanvas)
    {
        // Twelve (x, y) map coordinates for the blinking cursor, read in pairs by paint(); pairs 0
        // to 2 serve nextStage 1 to 3, pair 3 serves both nextStage 4 and 5, and later stages
        // shift down by one pair.
        positions = (new int[] {
            190, 50, 260, 110, 320, 140, 190, 163, 240, 193, 
            278, 207, 200, 250, 75, 210, 130, 290, 203, 380, 
            285, 332, 295, 410
        });
        canvas = icanvas;
        // Each bonus sets its popup slot to 100 and adds to i. The checks run in sequence, so a
        // bossState of 3 that the first branch moves to 4 lets the nextStage 14 branch pay out in
        // the same pass.
        if(IslandSave.bossState == 3 || IslandSave.nextStage == 14 && IslandSave.bossState == 4 || IslandSave.coinsSinceBonus >= 100001 || IslandSave.perfectWins >= 3)
        {
            int i = 0;
            if(IslandSave.bossState == 3)
            {
                cooldowns[3] = 100;
                i += 50000;
                IslandSave.bossState = 4;
            }
            if(IslandSave.nextStage == 14 && IslandSave.bossState == 4)
            {
                cooldowns[0] = 100;
                IslandSave.nextStage = 15;
                i += 100000;
            }
            if(IslandSave.coinsSinceBonus >= 100001)
            {
                cooldowns[1] = 100;
                i += 30000;
                IslandSave.coinsSinceBonus = 0;
            }
            if(IslandSave.perfectWins >= 3)
            {
                cooldowns[2] = 100;
                i += 20000;
                IslandSave.perfectWins = 0;
            }
            // The whole bonus goes into score and is saved at once; coinsPending gets the same
            // amount only as a display backlog, which update() drains and paint() subtracts, so
            // the shown total counts up to the saved one.
            IslandSave.score += i;
            IslandSave.save();
            IslandSave.coinsPending += i;
        }
        // The per-tick drain shrinks relative to the backlog as the backlog grows, then is rounded
        // down to a multiple of ten plus 4. Example: coinsPending 12000 gives j = 200, the 10000
        // band scales it to 120, and fee = 124, so the count-up lasts about 97 ticks; with no
        // backlog fee is 4.
        int j = IslandSave.coinsPending / 60;
        if(IslandSave.coinsPending > 50000)
            j /= 2;
        else
        if(IslandSave.coinsPending > 10000)
            j = (j * 3) / 5;
        else
        if(IslandSave.coinsPending > 4000)
            j = (j << 2) / 5;
        fee = (short)(j - j % 10 + 4);
        Image aimage[] = new Image[ResourceNames.mapNames.length];
        Image aimage1[] = new Image[ResourceNames.mapUiNames.length];
        for(int k = 0; k < aimage.length; k++)
            aimage[k] = ImageLoader.loadImage((new StringBuffer()).append("/map/").append(ResourceNames.mapNames[k]).toString());

        for(int l = 0; l < aimage1.length; l++)
            aimage1[l] = ImageLoader.loadImage((new StringBuffer()).append("/mapui/").append(ResourceNames.mapUiNames[l]).toString());

        ImageLoader.release();
        bubbleImage = aimage[15];
        bannerImage = aimage1[0];
        panelImage = aimage[16];
        markerImage = aimage[17];
        // Indexed by stage - 1 in paint(), so the thirteen entries line up with stages 1 to 13,
        // each taken from a different map image.
        trainImages = new Image[13];
        trainImages[0] = aimage[1];
        trainImages[1] = aimage[2];
        trainImages[2] = aimage[11];
        trainImages[3] = aimage[3];
        trainImages[4] = aimage[5];
        trainImages[5] = aimage[0];
        trainImages[6] = aimage[4];
        trainImages[7] = aimage[8];
        trainImages[8] = aimage[10];
        trainImages[9] = aimage[6];
        trainImages[10] = aimage[7];
        trainImages[11] = aimage[9];
        trainImages[12] = aimage[12];
        mapImage = aimage[13];
        bottomImage = aimage1[2];
        topImage = aimage1[1];
        canvas.purchaseMenu.image = aimage[18];
        canvas.purchaseMenu.setBounds(0, 0, 103, 62, 0, 62, 103, 62);
        cursorImage = aimage[14];
        stage = 1;
        state = 1;
        frame = 0;
        markerFrame = 0;
        tickCount = 0;
        delayTicks = 0;
        // A nextStage beyond 13, such as 15 after the final-stage bonus, starts the selection on
        // stage 4.
        if(IslandSave.nextStage <= 13)
            stage = IslandSave.nextStage;
        else
            stage = 4;
        updateLayout();
    }

    public final void paint(Graphics g)
    {
        g.drawImage(mapImage, originX, originY, 0);
        if(state == 1)
        {
            // blink is false for 7 of every 20 ticks (see update()), which makes the train flash.
            if(blink)
                g.drawImage(trainImages[stage - 1], originX + offsetX, originY + offsetY, 0);
            Graphics graphics = g;
            MapScene mapscene = this;
            if(IslandSave.nextStage <= 13)
            {
                // Converts nextStage to the start of its pair in positions. Example: nextStage 6
                // gives 10, reduced to 8, so the cursor is centred at (240, 193) relative to the
                // map origin.
                int l = IslandSave.nextStage - 1 << 1;
                if(l > 7)
                    l -= 2;
                graphics.drawRegion(mapscene.cursorImage, mapscene.frame * 31, 0, 31, 30, 0, mapscene.originX + mapscene.positions[l], mapscene.originY + mapscene.positions[l + 1], 3);
            }
            // While bossState is 1, a second cursor marks pair 1, the spot used for nextStage 2.
            if(IslandSave.bossState == 1)
                graphics.drawRegion(mapscene.cursorImage, mapscene.frame * 31, 0, 31, 30, 0, mapscene.originX + mapscene.positions[2], mapscene.originY + mapscene.positions[3], 3);
            paintMarkers(g);
        } else
        {
            paintMarkers(g);
            // States 2 to 4 each pick one 43-pixel row of the panel, centred on the 240 by 320
            // screen; only state 2 adds the two button images.
            g.drawRegion(panelImage, 0, 43 * (state - 2), 134, 43, 0, 120, 160, 3);
            if(state == 2)
            {
                g.drawImage(canvas.buttonImage, 178, 174, 3);
                g.drawImage(canvas.frameImage, 61, 174, 3);
            }
        }
        // Slots waiting at 100, or just counted to 99, stay hidden, so only the slot update() is
        // currently decrementing is shown, from 98 down to 1.
        for(int i = 0; i < 4; i++)
            if(cooldowns[i] > 0 && cooldowns[i] < 99)
                g.drawRegion(bubbleImage, i * 134, 0, 134, 129, 0, 120, 160, 3);

        g.drawRegion(bannerImage, 0, selection * 17 + 102, 82, 17, 0, 120, 320, 33);
        g.drawImage(bottomImage, 120, 320, 33);
        g.drawImage(topImage, 120, 0, 17);
        // Shows the saved score minus the backlog, so the number rises as update() drains
        // coinsPending.
        IslandCanvas.drawNumber(g, IslandSave.score - IslandSave.coinsPending, 136, 4, true, false);
    }

    /**
     * Draws an animated marker for each of the twelve wins entries above zero, at the matching
     * pair in markerPositions.
     */
    private void paintMarkers(Graphics g)
    {
        for(int i = 0; i < 12; i++)
            if(IslandSave.wins[i] > 0)
                g.drawRegion(markerImage, markerFrame * 23, 0, 23, 23, 0, originX + markerPositions[i << 1], originY + markerPositions[(i << 1) + 1], 3);

    }

    public final void update()
    {
        tickCount++;
        // The clamp stops coinsPending from going below zero when the remainder is smaller than
        // fee.
        if(IslandSave.coinsPending > 0)
            if(IslandSave.coinsPending >= fee)
                IslandSave.coinsPending -= fee;
            else
                IslandSave.coinsPending = 0;
        // Only the highest-numbered nonzero slot counts down, so popups play one after another in
        // the order 3, 2, 1, 0.
        if(cooldowns[3] > 0)
            cooldowns[3]--;
        else
        if(cooldowns[2] > 0)
            cooldowns[2]--;
        else
        if(cooldowns[1] > 0)
            cooldowns[1]--;
        else
            cooldowns[0]--;
        // The train is hidden on ticks 0 to 6 of every 20 and shown on the other 13.
        if(tickCount % 20 == 0)
            blink = false;
        else
        if(tickCount % 20 == 7)
            blink = true;
        // frame cycles 0 to 4 once every 4 ticks and picks a 31-pixel column of cursorImage;
        // markerFrame below cycles 0 to 2 every 5 ticks over 23-pixel columns.
        if(tickCount % 4 == 0)
        {
            frame++;
            if(frame > 4)
                frame = 0;
        }
        if(tickCount % 5 == 0)
        {
            markerFrame++;
            if(markerFrame > 2)
                markerFrame = 0;
        }
        // Notices in states 3 and 4 close by themselves once the 30 ticks set by setState() run
        // out.
        if(delayTicks > 0)
            delayTicks--;
        else
        if(state == 3 || state == 4)
            setState(1);
    }

    /**
     * Converts a map stage to a 1-based level number used for wins and mapIndex: 1 stays 1, 2
     * becomes 12, 3 becomes 2, 4 becomes -1, and 5 to 13 drop by two (5 gives 3, 13 gives 11).
     * Both wins lookups test stage 4 first, since -1 would give index -2.
     */
    private static byte mapStage(byte p1)
    {
        byte byte0 = p1;
        if(byte0 == 2)
            byte0 = 12;
        else
        if(byte0 > 2 && byte0 < 4)
            byte0--;
        else
        if(byte0 == 4)
            byte0 = -1;
        else
        if(byte0 > 4)
            byte0 -= 2;
        return byte0;
    }

    /**
     * Starts the chosen stage: choosing stage 2 while bossState is 1 moves bossState to 2, then
     * the level number is stored and the canvas switches to state 30 with loading scene 40.
     */
    private void applyStage()
    {
        if(stage == 2 && IslandSave.bossState == 1)
            IslandSave.bossState = 2;
        IslandSave.mapIndex = mapStage(stage);
        canvas.setState((byte)30);
        canvas.loadingScreen.setScene((byte)40);
    }

    /**
     * States 3 and 4 get a 30-tick timer and then fall through to the default assignment; state 1
     * clears the timer, and any other state leaves it unchanged.
     */
    private void setState(int i)
    {
        switch(i)
        {
        case 3:
        case 4:
            delayTicks = 30;
            // fall through

        default:
            state = (byte)i;
            break;

        case 1:
            delayTicks = 0;
            state = (byte)i;
            break;
        }
    }

    /**
     * Stage 3 goes through the midlet while slot is 0, passing this scene as the listener that
     * receives onPaymentResult; otherwise the stage starts at once.
     */
    private void confirm()
    {
        if(stage == 3 && IslandSave.slot == 0)
            canvas.midlet.enterLevel(this, 0);
        else
            applyStage();
    }

    /**
     * Handles one key code: the fire codes (-5, or 53 for KEY_NUM5) and the codes -6 and -7 act
     * according to state, and the four direction pairs move stage only while state is 1.
     */
    public final void onKey(int c)
    {
        // Any key first dismisses the topmost bonus popup
        if(c != 0 && (cooldowns[0] > 0 || cooldowns[1] > 0 || cooldowns[2] > 0 || cooldowns[3] > 0))
        {
            if(cooldowns[3] > 0)
                cooldowns[3] = 0;
            else
            if(cooldowns[2] > 0)
                cooldowns[2] = 0;
            else
            if(cooldowns[1] > 0)
                cooldowns[1] = 0;
            else
                cooldowns[0] = 0;
            return;
        }
        if(c == -5 || c == 53)
            switch(state)
            {
            // In state 1 the fire key acts on the stage. Stage 4 goes straight to loading scene
            // 102. Stage 2 with bossState below 1 shows notice 3. A stage that is not nextStage,
            // not an available boss and not yet won shows notice 4. Any other stage opens the
            // confirm panel (state 2).
            case 1:
                if(stage == 4)
                {
                    canvas.setState((byte)30);
                    canvas.loadingScreen.setScene((byte)102);
                } else
                if(stage == 2 && IslandSave.bossState < 1)
                    setState(3);
                else
                if(stage != IslandSave.nextStage && (stage != 2 || IslandSave.bossState != 1) && IslandSave.wins[mapStage(stage) - 1] <= 0)
                    setState(4);
                else
                    setState(2);
                break;

            case 3:
            case 4:
                setState(1);
                break;

            case 2:
                confirm();
                break;
            }
        if(c == -6)
            switch(state)
            {
            case 2:
                confirm();
                break;

            case 3:
            case 4:
                setState(1);
                break;

            // In state 1, both -6 and -7 open the canvas purchase menu in state 68 and differ only
            // in the mode they pass (2 or 1).
            case 1:
                canvas.purchaseMenu.setMode((byte)2);
                canvas.purchaseMenu.setIndex((byte)0);
                canvas.setState((byte)68);
                canvas.purchaseMenu.start();
                break;
            }
        if(c == -7)
            switch(state)
            {
            case 2:
            case 3:
            case 4:
                setState(1);
                break;

            case 1:
                canvas.purchaseMenu.setMode((byte)1);
                canvas.purchaseMenu.setIndex((byte)0);
                canvas.setState((byte)68);
                canvas.purchaseMenu.start();
                break;
            }
        // Direction keys move the selection only when no panel or notice is open; states 2 to 4
        // stop here.
        if(state != 1)
            return;
        // Each direction switch is a hand-made neighbour table for the map: stages with no case
        // stay where they are, and updateLayout() runs either way. Example: from stage 1, down
        // gives 5, then right gives 6, then down gives 8.
        if(c == -1 || c == 50)
        {
            switch(stage)
            {
            case 2:
            case 4:
            case 5:
                stage = 1;
                break;

            case 3:
            case 6:
                stage = 2;
                break;

            case 7:
                stage = 3;
                break;

            case 9:
                stage = 4;
                break;

            case 12:
                stage = 8;
                break;

            case 10:
                stage = 9;
                break;

            case 11:
                stage = 10;
                break;

            case 8:
                stage = 5;
                break;

            case 13:
                stage = 12;
                break;

            case 1:
            default:
                break;
            }
            updateLayout();
        }
        if(c == -2 || c == 56)
        {
            switch(stage)
            {
            case 1:
                stage = 5;
                break;

            case 2:
                stage = 6;
                break;

            case 5:
            case 6:
                stage = 8;
                break;

            case 3:
                stage = 7;
                break;

            case 7:
                stage = 8;
                break;

            case 4:
                stage = 9;
                break;

            case 9:
                stage = 10;
                break;

            case 10:
                stage = 11;
                break;

            case 8:
                stage = 12;
                break;

            case 11:
            case 12:
                stage = 13;
                break;

            default:
                break;
            }
            updateLayout();
        }
        if(c == -3 || c == 52)
        {
            switch(stage)
            {
            case 1:
            case 5:
                stage = 4;
                break;

            case 2:
                stage = 1;
                break;

            case 3:
                stage = 2;
                break;

            case 4:
                stage = 9;
                break;

            case 6:
                stage = 5;
                break;

            case 7:
                stage = 6;
                break;

            case 8:
                stage = 10;
                break;

            case 10:
                stage = 9;
                break;

            case 11:
                stage = 10;
                break;

            case 12:
                stage = 11;
                break;

            case 13:
                stage = 11;
                break;

            case 9:
            default:
                break;
            }
            updateLayout();
        }
        if(c == -4 || c == 54)
        {
            switch(stage)
            {
            case 1:
                stage = 2;
                break;

            case 7:
                stage = 3;
                break;

            case 6:
                stage = 7;
                break;

            case 2:
                stage = 3;
                break;

            case 9:
                stage = 10;
                break;

            case 10:
                stage = 8;
                break;

            case 8:
                stage = 6;
                break;

            case 5:
                stage = 6;
                break;

            case 4:
                stage = 5;
                break;

            case 11:
                stage = 12;
                break;

            default:
                break;
            }
            updateLayout();
        }
    }

    /**
     * Sets the map scroll (originX, originY) and the train offset inside the map for the current
     * stage; stages outside 1 to 13 keep the previous values. The banner row then follows: 3 for
     * stage 1, 0 for stage 4, 1 for nextStage or an available boss, 4 for a won stage other than
     * 2, and 2 otherwise.
     */
    private void updateLayout()
    {
        switch(stage)
        {
        case 1:
            originX = -60;
            originY = 0;
            offsetX = 62;
            offsetY = 0;
            break;

        case 2:
            originX = -90;
            originY = 0;
            offsetX = 203;
            offsetY = 56;
            break;

        case 3:
            originX = -134;
            originY = 0;
            offsetX = 260;
            offsetY = 99;
            break;

        case 4:
            originX = -20;
            originY = -20;
            offsetX = 46;
            offsetY = 47;
            break;

        case 5:
            originX = -70;
            originY = -40;
            offsetX = 146;
            offsetY = 151;
            break;

        case 6:
            originX = -130;
            originY = -70;
            offsetX = 174;
            offsetY = 143;
            break;

        case 7:
            originX = -130;
            originY = -70;
            offsetX = 225;
            offsetY = 162;
            break;

        case 8:
            originX = -130;
            originY = -70;
            offsetX = 154;
            offsetY = 116;
            break;

        case 9:
            originX = 0;
            originY = -80;
            offsetX = 18;
            offsetY = 176;
            break;

        case 10:
            originX = -10;
            originY = -100;
            offsetX = 51;
            offsetY = 220;
            break;

        case 11:
            originX = -90;
            originY = -150;
            offsetX = 148;
            offsetY = 289;
            break;

        case 12:
            originX = -134;
            originY = -150;
            offsetX = 231;
            offsetY = 299;
            break;

        case 13:
            originX = -134;
            originY = -152;
            offsetX = 262;
            offsetY = 376;
            break;
        }
        if(stage == 1)
            selection = 3;
        else
        if(stage == 4)
            selection = 0;
        else
        if(stage == IslandSave.nextStage || stage == 2 && IslandSave.bossState == 1)
            selection = 1;
        else
        if(stage != 2 && IslandSave.wins[mapStage(stage) - 1] > 0)
            selection = 4;
        else
            selection = 2;
    }

    /**
     * Drops the coordinate arrays and any coin backlog left over; score already holds the full
     * bonus from the constructor, so only the count-up display is cut short.
     */
    public final void dispose()
    {
        positions = null;
        markerPositions = null;
        IslandSave.coinsPending = 0;
    }

    private IslandCanvas canvas;
    private Image cursorImage;
    private Image mapImage;
    private Image markerImage;
    private Image panelImage;
    private Image bubbleImage;
    private Image bannerImage;
    private Image trainImages[];
    private Image topImage;
    private Image bottomImage;
    /**
     * Popup timers: slot 3 is set by the bossState bonus, 0 by the nextStage 14 bonus, 1 by
     * coinsSinceBonus and 2 by perfectWins. A value of 100 means queued, 1 to 98 means visible,
     * and 0 means done.
     */
    private int cooldowns[] = new int[4];
    private short originX;
    private short originY;
    private short offsetX;
    private short offsetY;
    /**
     * Coins removed from coinsPending on each update(), fixed once in the constructor.
     */
    private short fee;
    private int tickCount;
    /**
     * Ticks left before a state 3 or 4 notice closes itself.
     */
    private int delayTicks;
    /**
     * 1 is the free map view, 2 the confirm panel, and 3 and 4 the timed notices.
     */
    private byte state;
    private byte stage;
    private byte selection;
    private boolean blink;
    private int frame;
    private int markerFrame;
    /**
     * Twelve (x, y) marker spots, one pair per wins entry.
     */
    private short markerPositions[] = {
        190, 50, 328, 155, 205, 160, 225, 205, 280, 205, 
        226, 267, 65, 222, 140, 269, 200, 374, 295, 335, 
        300, 413, 260, 110
    };
    private int positions[];

    /**
     * Result callback for the midlet flow started in confirm(). Success increments slot and saves
     * before starting the stage; failure returns to the map view. Both paths print which branch
     * ran and set IslandMidlet.state to 2.
     */
    public final void onPaymentResult(boolean flag)
    {
        if(flag)
        {
            IslandSave.slot++;
            IslandSave.save();
            applyStage();
            System.out.println("callback-----\u652F\u4ED8\u6210\u529F");
        } else
        {
            setState(1);
            System.out.println("callback-----\u672A\u5B8C\u6210\u652F\u4ED8");
        }
        IslandMidlet.state = 2;
    }
}
