/*
 * Runs the game's single canvas. A background thread loops forever: each frame it polls held keys,
 * updates, paints and flushes whichever screen object the byte screenState selects, then sleeps to
 * pace the loop. Key presses arrive separately through keyPressed and are routed by the same state
 * code, so the switches in keyPressed and run must agree on which codes exist. The shared
 * IslandMidlet.paused flag stops input and updates while painting goes on under an overlay. Static
 * helpers draw digit strips and an indicator from images loaded once during construction.
 */
package island;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.BuyPanel;
import unnamed.ImageLoader;
import unnamed.IslandSave;
import unnamed.LoadingScreen;
import unnamed.MapScene;
import unnamed.MenuScreen;
import unnamed.MusicPrompt;
import unnamed.PurchaseMenu;
import unnamed.SelectMenu;
import unnamed.StatusPanel;
import unnamed.TowerGame;
import unnamed.ResourceNames;
import unnamed.VillageMenu;
import unnamed.VolumeSlider;

public final class IslandCanvas extends GameCanvas implements Runnable {
    public LoadingScreen loadingScreen;
    public TowerGame towerGame;
    public IslandMidlet midlet;
    public SelectMenu selectMenu;
    public BuyPanel buyPanel;
    public MusicPrompt musicPrompt;
    public MenuScreen menuScreen;
    public StatusPanel statusPanel;
    public VolumeSlider volumeSlider;
    public PurchaseMenu purchaseMenu;
    public MapScene mapScene;
    public VillageMenu villageMenu;
    /**
     * Screen code read by every dispatch switch; it starts at 10 and later changes through
     * setState.
     */
    private byte screenState;
    private Random random;
    public static Image spriteSheet;
    private Image tileImage;
    public Image frameImage;
    public Image buttonImage;
    public Image leftArrowImage;
    public Image rightArrowImage;
    private Graphics graphics;
    private static Image numberImage;
    private static Image numberImageDim;
    private static Image numberImageBig;
    private static Image numberImageBigDim;
    private long frameTime;
    private byte sleepMillis;

    protected IslandCanvas(IslandMidlet midlet) {
        super(false);

        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
        this.screenState = 10;
        this.loadImages();

        this.random = new Random();
        this.loadingScreen = new LoadingScreen(this);
        this.menuScreen = new MenuScreen(this);
        this.volumeSlider = new VolumeSlider(this);
        // The thread starts only after every field that run reads is set, because run begins at
        // once. The other screen fields stay null here and are used only when screenState selects
        // them.
        this.musicPrompt = new MusicPrompt(this);
        (new Thread(this)).start();
    }

    private void loadImages() {
        // Loads each image named in ResourceNames.dialogNames from /ui/. The assignments below use
        // the fixed indexes 0 to 9, so that list needs at least ten names in this order.
        Image[] images = new Image[ResourceNames.dialogNames.length];

        for (int index = 0; index < images.length; ++index) {
            images[index] = ImageLoader.loadImage(new StringBuffer("/ui/").append(ResourceNames.dialogNames[index]).toString());
        }

        ImageLoader.release();
        spriteSheet = images[7];
        buttonImage = images[4];
        tileImage = images[1];
        frameImage = images[0];
        numberImage = images[2];
        numberImageDim = images[3];
        numberImageBig = images[5];
        numberImageBigDim = images[6];
        leftArrowImage = images[8];
        rightArrowImage = images[9];
    }

    protected final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        // While paused, no screen sees the key: any non-zero key only clears the pause, so the
        // resuming key is swallowed.
        if (!IslandMidlet.paused) {
            switch (this.screenState) {
                case 2 -> this.volumeSlider.onKey(keyCode);
                case 10 -> this.musicPrompt.onKey(keyCode);
                case 20 -> this.menuScreen.onKey(keyCode);
                case 40 -> this.towerGame.onKey(keyCode);
                case 66 -> this.selectMenu.handleKey(keyCode);
                case 67 -> this.statusPanel.onKey(keyCode);
                case 68 -> this.purchaseMenu.handleKey(keyCode);
                case 90 -> this.buyPanel.onKey(keyCode);
                case 100 -> this.mapScene.onKey(keyCode);
                case 102 -> this.villageMenu.handleKey(keyCode);
            }
        } else if (keyCode != 0) {
            IslandMidlet.paused = false;
        }
    }

    protected final void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
    }

    public final void run() {
        while (true) {
            this.frameTime = System.currentTimeMillis();
            if (!IslandMidlet.paused) {
                // Only state 40 polls held keys, passing the bitmask to the game's frog; other
                // screens rely on keyPressed.
                int keyStates = this.getKeyStates();

                switch (this.screenState) {
                    case 40 -> {
                        TowerGame map = this.towerGame;
                        map.frog.handleKey(keyStates);
                    }
                }
            }

            // State 2 has no update step, so the volume slider changes only on key presses; it is
            // painted over the menu screen.
            if (!IslandMidlet.paused) {
                switch (this.screenState) {
                    case 10 -> this.musicPrompt.update();
                    case 20 -> this.menuScreen.update();
                    case 30 -> this.loadingScreen.update();
                    case 40 -> this.towerGame.tick();
                    case 66 -> this.selectMenu.tick();
                    case 67 -> this.statusPanel.tick();
                    case 68 -> this.purchaseMenu.tick();
                    case 90 -> this.buyPanel.tick();
                    case 100 -> this.mapScene.update();
                    case 102 -> this.villageMenu.update();
                }
            }

            this.graphics.setClip(0, 0, 240, 320);
            switch (this.screenState) {
                case 2 -> {
                    this.menuScreen.paint(this.graphics);
                    this.volumeSlider.draw(this.graphics);
                }
                case 10 -> this.musicPrompt.paint(this.graphics);
                case 20 -> this.menuScreen.paint(this.graphics);
                case 30 -> this.loadingScreen.paint(this.graphics);
                case 40 -> this.towerGame.paintMap(this.graphics);
                case 66 -> this.selectMenu.draw(this.graphics);
                case 67 -> this.statusPanel.paint(this.graphics);
                case 68 -> this.purchaseMenu.paint(this.graphics);
                case 90 -> this.buyPanel.render(this.graphics);
                case 100 -> this.mapScene.paint(this.graphics);
                case 102 -> this.villageMenu.paint(this.graphics);
            }

            // Painting still runs while paused, so the tiled background covers the frame just
            // drawn and a white prompt is centred on the baseline at (120,160).
            if (IslandMidlet.paused) {
                this.drawBackground(this.graphics);
                this.graphics.setColor(16777215);
                this.graphics.setFont(IslandSave.font);
                this.graphics.drawString("任意键继续游戏", 120, 160, 65);
            }

            this.flushGraphics();

            this.frameTime = System.currentTimeMillis() - this.frameTime;
            if (Runtime.getRuntime().freeMemory() < 5120L) {
                System.gc();
            }
            
            // Pad short frames to about 33 ms, otherwise sleep briefly
            if (this.frameTime < 30L) {
                // A 12 ms frame sleeps 21 ms, about 33 ms in all. A 31 ms frame gets only 5 ms.
                // The byte cast always fits, since the result is at most 33.
                this.sleepMillis = (byte)(33L - this.frameTime);
            } else {
                this.sleepMillis = 5;
            }

            try {
                Thread.sleep(this.sleepMillis);
            } catch (InterruptedException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 to maxValue inclusive: the remainder of nextInt by maxValue+1 lies between
     * -maxValue and maxValue, and negatives are flipped. With maxValue 5 and nextInt -13, -13 % 6
     * is -1, giving 1. A maxValue of -1 makes the modulus zero and throws ArithmeticException.
     */
    public final int randomInt(int maxValue) {
        int value = 0;
        return (value = this.random.nextInt() % (maxValue + 1)) < 0 ? -value : value;
    }

    public final void setState(byte newState) {
        this.screenState = newState;
    }

    public final void drawBackground(Graphics g) {
        for (int y = 0; y < 11; ++y) {
            for (int x = 0; x < 11; ++x) {
                g.drawImage(this.tileImage, x * 24, y * 30, 0);
            }
        }
    }

    public static void drawIndicator(Graphics g, int x, int y, int state) {
        g.drawRegion(spriteSheet, 0, 0, 7, 13, 5, x, y, 17);
        g.drawRegion(spriteSheet, 0, 0, 7, 13, 7, x, y + 30, 33);
    }

    /**
     * Draws value right-aligned, least significant digit first, stepping left by a fixed 4 or 5
     * pixels. The strip holds digits 0 to 9 side by side, so each cell is a tenth of its width.
     * For 307, 7 lands at rightX, 0 one step left and 3 two steps left. The do-while still draws a
     * single 0 for zero.
     */
    public static void drawNumber(Graphics g, int value, int rightX, int topY, boolean normal, boolean big) {
        Image image;
        int spacing;

        if (big) {
            spacing = 5;
            image = normal ? numberImageBig : numberImageBigDim;
        } else {
            spacing = 4;
            image = normal ? numberImage : numberImageDim;
        }

        int digitWidth = image.getWidth() / 10;
        int digitHeight = image.getHeight();
        int xOffset = 0;
        int digitIndex = 0;

        do {
            // Anchor 24 is TOP|RIGHT, so each digit's right edge sits at the computed x.
            g.drawRegion(image, digitWidth * (value % 10), 0, digitWidth, digitHeight, 0, rightX - digitIndex * spacing, topY, 24);
            value /= 10;
            ++digitIndex;
        } while (value > 0);
    }

    public static void releaseImages(Image[] images) {
        if (images != null) {
            for (int index = 0; index < images.length; ++index) {
                images[index] = null;
            }
        }
    }

    /**
     * Computes 2 to the power exponent by repeated shifting and ignores its first argument.
     * Exponent 3 gives 8, zero or negative gives 1, and 32 or more shifts the bit out to 0.
     */
    public static int pow2(int unused, int exponent) {
        int result = 1;

        for (int factor = 0; factor < exponent; ++factor) {
            result <<= 1;
        }

        return result;
    }
}
