/*
 * Drives the title menu: the constructor loads the menu artwork and checks for a saved record,
 * paint() draws the current mode, and onKey() moves the selection or switches modes. Mode 0 is the
 * six-entry menu, 1 a paged picture viewer, 2 an upward scroll that update() advances, and 3 a
 * prompt shown before a saved game is reset. Leaving the screen goes through startGame(),
 * IslandSave.load(), or a switch to another canvas state, depending on the selection.
 */
package unnamed;

import island.IslandCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen
{

    public MenuScreen(IslandCanvas icanvas)
    {
        canvas = icanvas;
        Image aimage[] = new Image[ResourceNames.menuNames.length];
        Image aimage1[] = new Image[ResourceNames.menuAltNames.length];
        for(int i = 0; i < aimage.length; i++)
            aimage[i] = ImageLoader.loadImage((new StringBuffer()).append("/mmenu/").append(ResourceNames.menuNames[i]).toString());

        for(int j = 0; j < aimage1.length; j++)
            aimage1[j] = ImageLoader.loadImage((new StringBuffer()).append("/mmenu/").append(ResourceNames.menuAltNames[j]).toString());

        titleImage = aimage1[2];
        trainImage = ImageLoader.loadImage((new StringBuffer()).append("/train/").append(ResourceNames.trainTextName).toString());
        selectorImage = aimage[2];
        cursorImage = aimage[1];
        tileImage = aimage[3];
        backgroundImage = aimage1[1];
        slideImage = aimage1[0];
        startImage = aimage[0];
        optionsImage = aimage[4];
        // A stored record named island enables the continue entry (selection 1) and makes it the
        // default; without one, the left and right keys skip entry 1.
        if(RecordStoreUtil.loadRecord("island") == null)
        {
            selection = 0;
            hasSave = false;
        } else
        {
            hasSave = true;
            selection = 1;
        }
        mode = 0;
        tick = 0;
        index = 0;
        slideOffset = 0;
    }

    public final void paint(Graphics g)
    {
        g.drawImage(titleImage, 120, 160, 3);
        g.drawRegion(selectorImage, 0, 14 * selection, 64, 14, 0, 113, 293, 3);
        // The cursor is drawn on 6 of every 10 ticks, so it blinks.
        if(tick % 10 < 6)
            g.drawImage(cursorImage, 112, 293, 3);
        if(mode == 1)
        {
            int i = 320;
            int j = 240;
            Graphics graphics = g;
            MenuScreen menuscreen = this;
            // Tiles a 3 by 13 grid of 81 by 25 cells (243 by 325 pixels), so the 240 by 320 screen
            // is fully covered before the border edges and corners are drawn over it.
            for(int k = 0; k <= 2; k++)
            {
                for(int l = 0; l <= 12; l++)
                    graphics.drawRegion(menuscreen.tileImage, 7, 23, 81, 25, 0, 81 * k, 25 * l, 0);

            }

            for(int i1 = 0; i1 <= 10; i1++)
            {
                graphics.drawRegion(menuscreen.tileImage, 0, 7, 21, 31, 0, 0, 7 + 31 * i1, 20);
                graphics.drawRegion(menuscreen.tileImage, 107, 7, 21, 31, 0, 240, 7 + 31 * i1, 24);
            }

            for(int j1 = 0; j1 <= 24; j1++)
            {
                graphics.drawRegion(menuscreen.tileImage, 6, 0, 25, 13, 0, 6 + 25 * j1, 0, 20);
                graphics.drawRegion(menuscreen.tileImage, 6, 43, 25, 13, 0, 6 + 25 * j1, 320, 36);
            }

            graphics.drawRegion(menuscreen.tileImage, 38, 23, 90, 33, 0, 240, 320, 40);
            graphics.drawRegion(menuscreen.tileImage, 0, 0, 30, 32, 0, 0, 0, 0);
            graphics.drawRegion(menuscreen.tileImage, 93, 0, 35, 31, 0, 240, 0, 24);
            graphics.drawRegion(menuscreen.tileImage, 0, 24, 37, 32, 0, 0, 320, 36);
            graphics.drawRegion(menuscreen.tileImage, 6, 0, 110, 38, 0, 120, 0, 17);
            // Page index shows the 100-pixel strips 2 × index and 2 × index + 1 of trainImage; the
            // last page, index 3, shows only strip 6, so seven strips are read in all.
            if(index < 4)
                g.drawRegion(trainImage, 0, 200 * index, 176, 100, 0, 120, 45, 17);
            if(index < 3)
                g.drawRegion(trainImage, 0, 100 * (2 * index + 1), 176, 100, 0, 120, 155, 17);
            // Arrow pairs from the sprite sheet, rotated by transform 5 (TRANS_ROT90) or 6
            // (TRANS_ROT270), appear only when another page exists in that direction.
            if(index < 3)
            {
                g.drawRegion(IslandCanvas.spriteSheet, 0, 0, 7, 13, 5, 130, 316, 33);
                g.drawRegion(IslandCanvas.spriteSheet, 0, 0, 7, 13, 5, 130, 311, 33);
            }
            if(index > 0)
            {
                g.drawRegion(IslandCanvas.spriteSheet, 0, 0, 7, 13, 6, 110, 313, 33);
                g.drawRegion(IslandCanvas.spriteSheet, 0, 0, 7, 13, 6, 110, 308, 33);
                return;
            }
        } else
        if(mode == 2)
        {
            // The clip keeps the scrolling image inside the 240-pixel square below y 20 and is
            // reset to the full screen afterwards; the image centre starts at y 350 and rises 2
            // pixels per tick.
            g.setClip(0, 20, 240, 240);
            g.drawImage(backgroundImage, 0, 20, 0);
            g.drawImage(slideImage, 120, 350 - slideOffset, 3);
            g.setClip(0, 0, 240, 320);
            return;
        }
        if(mode == 3)
        {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            g.setFont(IslandSave.font);
            g.drawString("\u91CD\u7F6E\u6E38\u620F\uFF1F", 120, 160, 65);
            g.drawString("\u662F", 0, 320, 36);
            g.drawString("\u5426", 240, 320, 40);
        }
    }

    public final void update()
    {
        tick++;
        if(mode == 2)
        {
            slideOffset += 2;
            // After 225 ticks the offset reaches 450 and the scroll returns to the menu on its
            // own.
            if(slideOffset >= 450)
                mode = 0;
        }
    }

    private void startGame()
    {
        IslandSave.reset();
        canvas.setState((byte)30);
        canvas.loadingScreen.setScene((byte)100);
    }

    /**
     * Applies one key code against the current mode: -7 leaves any sub-mode and resets the page,
     * and -6 closes the scroll or accepts the reset prompt.
     */
    public final void onKey(int c)
    {
        if(c == -7 && (mode == 1 || mode == 2 || mode == 3))
        {
            mode = 0;
            index = 0;
        }
        if(c == -6)
            if(mode == 2)
                mode = 0;
            else
            if(mode == 3)
                startGame();
        if(c == -1 && index > 0 && mode == 1)
            index--;
        if(c == -2 && index < 3 && mode == 1)
            index++;
        // Left and right wrap the selection over 0 to 5, skipping 1 when there is no save.
        // Example: with no save, right from 0 lands on 2, and left from 0 wraps to 5.
        if((c == -4 || c == 54) && mode == 0)
        {
            if(selection < 5)
            {
                selection++;
                if(!hasSave && selection == 1)
                    selection++;
            } else
            {
                selection = 0;
            }
        }
        if((c == -3 || c == 52) && mode == 0)
        {
            if(selection > 0)
            {
                selection--;
                if(!hasSave && selection == 1)
                    selection--;
            } else
            {
                selection = 5;
            }
        }
        // Fire from the menu either opens a sub-mode or leaves the screen: a new game asks first
        // (mode 3) only when a save exists, and continue loads the save before switching to
        // loading scene 100, the same scene a new game uses.
        if(c == -5 || c == 53)
        {
            if(mode == 0)
            {
                switch(selection)
                {
                case 0:
                    if(hasSave)
                        mode = 3;
                    else
                        startGame();
                    break;

                case 1:
                    if(hasSave)
                    {
                        IslandSave.load();
                        canvas.setState((byte)30);
                        canvas.loadingScreen.setScene((byte)100);
                    }
                    break;

                case 2:
                    canvas.setState((byte)2);
                    canvas.volumeSlider.loadAndPlayMusic();
                    break;

                case 3:
                    mode = 1;
                    break;

                case 4:
                    mode = 2;
                    slideOffset = 0;
                    break;

                case 5:
                    canvas.midlet.exitGame();
                    break;
                }
                return;
            }
            if(mode == 2)
                mode = 0;
        }
    }

    public final void dispose()
    {
        titleImage = null;
        cursorImage = null;
        tileImage = null;
        backgroundImage = null;
        slideImage = null;
        startImage = null;
        optionsImage = null;
    }

    public Image optionsImage;
    private IslandCanvas canvas;
    private Image titleImage;
    private Image cursorImage;
    private Image tileImage;
    private Image backgroundImage;
    private Image slideImage;
    private Image trainImage;
    public Image startImage;
    private Image selectorImage;
    private short slideOffset;
    private byte selection;
    private byte mode;
    private byte index;
    private int tick;
    private boolean hasSave;
}
