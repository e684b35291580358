package unnamed;

import island.IslandCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 102, the village "敌后根据地" on map stage 4: goods bought with the map's coins (IslandSave.score).
 */
public final class VillageMenu {
    private static final String[] NAMES = { "\u8DD1\u978B", "\u5927\u540A\u8F66", "\u952F\u6761", "\u7784\u51C6\u955C",
        "\u5FEB\u901F\u88C5\u586B", "\u5F3A\u5316\u5F39\u836F", "\u4F18\u60E0\u5361", "\u8D4F\u91D1", "\u50A8\u5907\u91D1",
        "\u8DF3\u8DC3\u8BAD\u7EC3" };
    private static final int[] PRICES = { 3000, 3000, 5000, 8000, 2000, 3000, 5000, 2000, 3000, 4000 };
    /** highest level of each good; 1 for those owned or not */
    private static final int[] LEVELS = { 1, 1, 1, 1, 5, 5, 1, 5, 3, 3 };

    private IslandCanvas canvas;
    private byte selected;
    private byte alertTimer;
    private int tick;

    public VillageMenu(IslandCanvas canvas) {
        this.canvas = canvas;
        this.selected = 0;
    }

    private int level(int good) {
        switch (good) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Goods 0..3 are bits 1, 2, 4 and 8 of flags[0].
                return (IslandSave.flags[0] & (1 << good)) != 0 ? 1 : 0;
            case 4:
                return IslandSave.flags[1];
            case 5:
                return IslandSave.flags[2];
            case 6:
                return (IslandSave.upgrades[0] & 128) != 0 ? 1 : 0;
            case 7:
                return IslandSave.upgrades[3];
            case 8:
                return IslandSave.upgrades[4];
            default:
                // Good 9, jump training.
                return IslandSave.jumpTraining;
        }
    }

    /** each level costs the price once more */
    private int price(int good) {
        // E.g. reload (good 4) at level 2 costs 2000 * 3 = 6000. A single-level good costs its
        // price once.
        return PRICES[good] * (this.level(good) + 1);
    }

    private void buy(int good) {
        // At the highest level nothing is charged and no alert is shown.
        if (this.level(good) >= LEVELS[good]) {
            return;
        }
        if (IslandSave.score < this.price(good)) {
            // Shows the shortage box for 30 ticks.
            this.alertTimer = 30;
            return;
        }
        // The price is taken before the level rises, so the charge is for the level being bought.
        IslandSave.score -= this.price(good);
        switch (good) {
            case 0:
            case 1:
            case 2:
            case 3:
                // OR, so a bit already owned stays set.
                IslandSave.flags[0] |= 1 << good;
                break;
            case 4:
                ++IslandSave.flags[1];
                break;
            case 5:
                ++IslandSave.flags[2];
                break;
            case 6:
                IslandSave.upgrades[0] |= 128;
                break;
            case 7:
                ++IslandSave.upgrades[3];
                break;
            case 8:
                ++IslandSave.upgrades[4];
                break;
            default:
                ++IslandSave.jumpTraining;
                break;
        }
        // Saved after every purchase, so coins and goods stay in step in the record.
        IslandSave.save();
    }

    public final void handleKey(int key) {
        if (key == -1 || key == 50) {
            // Adding NAMES.length - 1 wraps from the first good to the last without going
            // negative.
            this.selected = (byte) ((this.selected + NAMES.length - 1) % NAMES.length);
        }
        if (key == -2 || key == 56) {
            this.selected = (byte) ((this.selected + 1) % NAMES.length);
        }
        if (key == -6 || key == -5 || key == 53) {
            this.buy(this.selected);
        }
        if (key == -7) {
            this.canvas.setState((byte) 30);
            // Leaves through the loading screen to the map (scene 100).
            this.canvas.loadingScreen.setScene((byte) 100);
        }
    }

    public final void update() {
        ++this.tick;
        if (this.alertTimer > 0) {
            --this.alertTimer;
        }
    }

    public final void paint(Graphics g) {
        this.canvas.drawBackground(g);
        g.setColor(0xffffff);
        g.setFont(IslandSave.font);
        g.drawString("\u654C\u540E\u6839\u636E\u5730", 120, 4, 17);
        IslandCanvas.drawNumber(g, IslandSave.score, 136, 28, true, false);
        for (int good = 0; good < NAMES.length; good++) {
            int y = 48 + good * 24;
            g.drawString(NAMES[good], 30, y, 20);
            // A good at its highest level shows the owned label (one-level goods) or its level
            // instead of a price.
            if (this.level(good) >= LEVELS[good]) {
                g.drawString(LEVELS[good] == 1 ? "\u5DF2\u62E5\u6709" : "Lv" + this.level(good), 210, y, 24);
            } else {
                // Drawn with true when the map coins cover the price.
                IslandCanvas.drawNumber(g, this.price(good), 210, y + 4, IslandSave.score >= this.price(good), false);
            }
        }
        if (this.tick % 15 < 8) {
            IslandCanvas.drawIndicator(g, 10, 48 + this.selected * 24, 30);
        }
        if (this.alertTimer > 0) {
            g.setColor(0);
            g.fillRect(40, 140, 160, 40);
            g.setColor(0xffffff);
            g.drawString("\u91D1\u5E01\u4E0D\u8DB3", 120, 160, 65);
        }
        g.drawImage(this.canvas.frameImage, 0, 320, 36);
        g.drawImage(this.canvas.buttonImage, 240, 320, 40);
    }

    public final void release() {
        this.canvas = null;
    }
}
