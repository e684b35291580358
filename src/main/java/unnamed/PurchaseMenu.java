package unnamed;

import island.IslandCanvas;
import island.IslandMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen 68, opened by the soft keys on the map (kind 0) and in battle (kind 2):
 * mode 1 the game menu, mode 2 the shop of the ShopText items that belong to the place.
 */
public final class PurchaseMenu implements ResultListener {
    private static final String[] BATTLE_MENU = { "\u7EE7\u7EED\u6E38\u620F", "\u91CD\u65B0\u5F00\u59CB", "\u8FD4\u56DE\u5730\u56FE" };
    private static final String[] MAP_MENU = { "\u7EE7\u7EED\u6E38\u620F", "\u4E3B\u83DC\u5355" };

    private IslandCanvas canvas;
    /** panel of the map or of the battle: two regions, the shop's then the game menu's */
    public Image image;
    /** battle prompts: restart the level, back to the map */
    public Image upperImage;
    public Image lowerImage;
    /** confirm prompt */
    public Image overlayImage;
    private int[] bounds;
    private byte kind;
    private byte mode;
    private byte index;
    /** the option waiting for its confirmation, -1 none */
    private byte confirming;
    private int tick;

    public PurchaseMenu(IslandCanvas canvas) {
        this.canvas = canvas;
        this.overlayImage = ImageLoader.loadImage("/ui/confirm.png");
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setIndex(byte index) {
        this.index = index;
    }

    /** the shop's region of image, then the game menu's: x, y, width, height each */
    public final void setBounds(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        this.bounds = new int[] { x1, y1, w1, h1, x2, y2, w2, h2 };
    }

    public final void start() {
        this.confirming = -1;
        this.tick = 0;
    }

    /** ShopText item of each shop line */
    private int item(int line) {
        // Battle shop lines are items 2 and 3, map shop lines items 4 and 5. count() gives 2 lines
        // in mode 2.
        return this.kind == 2 ? 2 + line : 4 + line;
    }

    private int count() {
        if (this.mode == 2) {
            return 2;
        }
        return this.kind == 2 ? BATTLE_MENU.length : MAP_MENU.length;
    }

    private String label(int line) {
        if (this.mode == 2) {
            return ShopText.itemNames[this.item(line)];
        }
        return this.kind == 2 ? BATTLE_MENU[line] : MAP_MENU[line];
    }

    private void back() {
        // Back to screen 40 in battle, 100 on the map.
        this.canvas.setState(this.kind == 2 ? (byte) 40 : (byte) 100);
    }

    private void choose() {
        if (this.mode == 2) {
            // The outcome arrives later in onPaymentResult, with this as the listener.
            this.canvas.midlet.enterLevel(this, this.item(this.index));
        } else if (this.index == 0) {
            this.back();
        } else if (this.confirming != this.index) {
            this.confirming = this.index;
        } else {
            this.confirming = -1;
            this.canvas.setState((byte) 30);
            if (this.kind == 0) {
                this.canvas.loadingScreen.setScene((byte) 20);
            } else if (this.index == 1) {
                this.canvas.loadingScreen.setScene((byte) 40);
            } else {
                this.canvas.loadingScreen.setScene((byte) 100);
            }
        }
    }

    public final void handleKey(int key) {
        if (key == -7) {
            // The first -7 cancels a pending confirmation. Only the next one leaves.
            if (this.confirming >= 0) {
                this.confirming = -1;
            } else {
                this.back();
            }
            return;
        }
        // Moving is locked while a confirmation is pending, so the line carried out is the one
        // that was marked.
        if (this.confirming < 0 && (key == -1 || key == 50)) {
            // Adding count() - 1 keeps the value non-negative: from 0 with 3 lines it gives 2.
            this.index = (byte) ((this.index + this.count() - 1) % this.count());
        }
        if (this.confirming < 0 && (key == -2 || key == 56)) {
            this.index = (byte) ((this.index + 1) % this.count());
        }
        if (key == -6 || key == -5 || key == 53) {
            this.choose();
        }
    }

    public final void tick() {
        ++this.tick;
    }

    public final void paint(Graphics g) {
        if (this.kind == 2) {
            this.canvas.towerGame.paintMap(g);
        } else {
            this.canvas.mapScene.paint(g);
        }
        // The shop draws bounds[0..3], the game menu bounds[4..7].
        int region = this.mode == 2 ? 0 : 4;
        g.drawRegion(this.image, this.bounds[region], this.bounds[region + 1], this.bounds[region + 2], this.bounds[region + 3], 0, 120, 160, 3);
        // Lines start 8 below the panel's top edge and are 24 apart. A region 100 high gives top
        // 118.
        int top = 160 - this.bounds[region + 3] / 2 + 8;
        g.setColor(0xffffff);
        g.setFont(IslandSave.font);
        for (int line = 0; line < this.count(); line++) {
            g.drawString(this.label(line), 120, top + line * 24, 17);
        }
        if (this.tick % 15 < 8) {
            IslandCanvas.drawIndicator(g, 60, top + this.index * 24, 30);
        }
        if (this.confirming >= 0) {
            Image prompt = this.overlayImage;
            if (this.kind == 2) {
                // In battle the prompt shown belongs to the marked option: 1 upper, 2 lower.
                prompt = this.confirming == 1 ? this.upperImage : this.lowerImage;
            }
            g.drawImage(prompt, 120, 160, 3);
        }
        g.drawImage(this.canvas.frameImage, 0, 320, 36);
        g.drawImage(this.canvas.buttonImage, 240, 320, 40);
    }

    public final void onPaymentResult(boolean paid) {
        if (paid) {
            // The reward is chosen from index, so the selection must not move between the purchase
            // and this result.
            switch (this.item(this.index)) {
                case 2:
                    IslandSave.gold = 99999;
                    // flags[4] records that battle gold was bought.
                    IslandSave.flags[4] = 1;
                    break;
                case 3:
                    TowerGame.freeze();
                    break;
                case 4:
                    IslandSave.score += 45000;
                    break;
                case 5:
                    // Shoes, crane and saw, plus the full refund bit. Damage is raised to at least
                    // 1, and a higher level stays.
                    IslandSave.flags[0] |= 1 | 2 | 4;
                    IslandSave.upgrades[0] |= 128;
                    if (IslandSave.flags[2] < 1) {
                        IslandSave.flags[2] = 1;
                    }
                    break;
            }
            // Saved only after a paid purchase. The state below is set either way.
            IslandSave.save();
        }
        IslandMidlet.state = 2;
    }
}
