package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

/**
 * The game's state, its save in the record store "island", and the level and tower tables.
 */
public final class IslandSave {

    /**
     * One font for the text of every screen.
     */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    // progress (saved)
    /** level being played, 1..12 (1 tutorial, 12 boss) */
    public static byte mapIndex = 1;
    /** next stage open on the world map, 1..15 */
    public static byte nextStage = 1;
    /** 0 locked, 1 open, 2 in the fight, 3 won, 4 paid out */
    public static byte bossState = 0;
    /** wins per level */
    public static byte[] wins = new byte[12];
    /** coins shown on the map */
    public static int score = 0;
    /** coins won but still counting up on the map */
    public static int coinsPending = 0;
    /** coins won since the map's last 30000 bonus */
    public static int coinsSinceBonus = 0;
    /** first wins with the gem at full health whose bonus the map has not paid yet */
    public static byte perfectWins = 0;
    /** paid level activations */
    public static byte slot = 0;
    /** village goods: [0] bits 1 shoes, 2 crane, 4 saw, 8 reach; [1] reload; [2] damage; [4] battle gold bought */
    public static byte[] flags = new byte[5];
    /** village goods: [0] bit 128 full refund; [3] gold per kill; [4] start gold */
    public static int[] upgrades = new int[5];
    /** village good 跳跃训练, 0..3; 3 lets the frog jump rows while carrying the gem */
    public static byte jumpTraining = 0;
    /** 0..20 */
    public static byte savedVolume = 10;

    // battle
    /** gold in the level */
    public static int gold = 0;
    public static boolean smallMode = false;

    // level data
    /**
     * 0 floor, 1 ladder joining the cell to the one above, 5 wall; rows 3 and 9 hold the tower slots.
     * Ladders run down columns 0, 7 and 13; the tutorial's trap spots (2, 8) and (5, 9) are ladders.
     */
    private static final byte[][] MAP = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 },
        { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 } };

    /**
     * All twelve levels share the one MAP array, so changing a cell for one level changes it for
     * every level.
     */
    public static byte[][][] maps = { MAP, MAP, MAP, MAP, MAP, MAP, MAP, MAP, MAP, MAP, MAP, MAP };

    /** creatures' base: column, row, direction (1 right, 2 left) */
    public static byte[][] bases = { { 0, 0, 1 }, { 0, 0, 1 }, { 13, 0, 2 }, { 0, 0, 1 }, { 13, 0, 2 }, { 0, 0, 1 },
        { 13, 0, 2 }, { 0, 0, 1 }, { 13, 0, 2 }, { 0, 0, 1 }, { 13, 0, 2 }, { 0, 0, 1 } };

    /** column, row where creatures start to follow the path */
    public static byte[][] layouts = { { 1, 0 }, { 1, 0 }, { 12, 0 }, { 1, 0 }, { 12, 0 }, { 1, 0 },
        { 12, 0 }, { 1, 0 }, { 12, 0 }, { 1, 0 }, { 12, 0 }, { 1, 0 } };

    /** per level: {start second after the last wave, creature type 1..18, count} */
    public static byte[][][] waves = {
        { { 5, 12, 2 }, { 10, 10, 2 } },
        { { 5, 12, 4 }, { 10, 10, 4 }, { 10, 14, 4 } },
        { { 5, 10, 4 }, { 10, 14, 4 }, { 10, 4, 3 } },
        { { 5, 14, 4 }, { 10, 4, 4 }, { 10, 7, 3 } },
        { { 5, 4, 4 }, { 10, 8, 4 }, { 10, 6, 2 } },
        { { 5, 7, 4 }, { 10, 6, 3 }, { 10, 13, 3 } },
        { { 5, 8, 4 }, { 10, 13, 3 }, { 10, 15, 3 } },
        { { 5, 6, 3 }, { 10, 15, 3 }, { 10, 3, 2 } },
        { { 5, 13, 3 }, { 10, 9, 2 }, { 10, 16, 5 } },
        { { 5, 15, 2 }, { 10, 11, 1 }, { 10, 1, 1 } },
        { { 5, 9, 2 }, { 10, 5, 1 }, { 10, 2, 2 } },
        { { 2, 17, 1 }, { 3, 18, 1 }, { 10, 12, 5 } } };

    /** creatures' strength per level (hp +20 % a step) */
    public static byte[] difficulties = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0 };

    // towers
    /** price per tower type */
    public static short[] towerPrices = { 25, 25, 30, 35, 40, 40, 45, 50 };
    /** tower 3: critical hit multiplier per tier */
    public static byte[] critMultipliers = { 2, 3, 4 };
    /** tower 7: seconds between its drops per tier */
    public static byte[] dropIntervals = { 5, 4, 3 };
    /** tower 4: chance in % to slow per tier */
    public static byte[] slowChances = { 20, 30, 40 };
    /** tower 7: boost length in half seconds per tier */
    public static byte[] boostLengths = { 2, 3, 4 };
    /** tower 7 drop: seconds per tier */
    public static byte[] dropLifetimes = { 2, 3, 4 };
    /** tower 5 cannon: seconds per tier */
    public static byte[] cannonLifetimes = { 2, 3, 4 };
    /** tower 5 cannon: damage in % of the creature's health per tier */
    public static byte[] cannonDamage = { 5, 8, 12 };
    /** burn length in frames per severity 1..9 */
    public static short[] burnLengths = { 20, 30, 40, 50, 60, 70, 80, 90, 100 };
    /** burn damage per tower slot and creature speed class */
    public static byte[][] burnDamage = { { 1, 2, 2, 3, 3, 4 }, { 1, 2, 2, 3, 3, 4 }, { 1, 2, 2, 3, 3, 4 }, { 1, 2, 2, 3, 3, 4 } };
    /** per tower type: true when its hits count against resistance, false against defence */
    public static boolean[] againstResistance = { false, false, true, true, false, true, true, false };

    /** build and upgrade time, counted as this * 100 / 33 frames */
    public static int getBuildTime() {
        // 20 gives 20 * 100 / 33 = 60 frames.
        return 20;
    }

    /** seconds before trap A can be set again */
    public static int getTrapACooldown() {
        return 20;
    }

    /** seconds before trap B can be set again */
    public static int getTrapBCooldown() {
        return 20;
    }

    /** seconds traps A and B last; no longer than the 10 s at which TowerGame numbers their queues anew, or it holds the creatures numbered before */
    public static int getTrapLife() {
        return 10;
    }

    /** second at which TowerGame numbers trap A's queue anew (frame 300 for trap B) */
    public static int getTrapARenumberTime() {
        return 10;
    }

    /** seconds the frog may carry the gem */
    public static int getCarryTime() {
        return 10;
    }

    /** new game: progress back to the start; settings and paid activations stay */
    public static void reset() {
        // wins, flags and upgrades get new arrays here, while load() fills the arrays in place.
        mapIndex = 1;
        nextStage = 1;
        bossState = 0;
        wins = new byte[12];
        score = 0;
        coinsPending = 0;
        coinsSinceBonus = 0;
        perfectWins = 0;
        flags = new byte[5];
        upgrades = new int[5];
        jumpTraining = 0;
        // Written at once, so the next load() does not bring back the old progress.
        save();
    }

    /**
     * Record layout: 3 bytes, 12 wins, 3 ints, 2 bytes, 5 flags, 5 ints, 2 bytes, 56 bytes in all.
     * load() must read the same fields in the same order.
     */
    public static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(mapIndex);
            out.writeByte(nextStage);
            out.writeByte(bossState);
            out.write(wins);
            out.writeInt(score);
            out.writeInt(coinsPending);
            out.writeInt(coinsSinceBonus);
            out.writeByte(perfectWins);
            out.writeByte(slot);
            out.write(flags);
            for (int i = 0; i < upgrades.length; i++) {
                out.writeInt(upgrades[i]);
            }
            out.writeByte(jumpTraining);
            out.writeByte(savedVolume);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecordStoreUtil.saveRecord("island", bytes.toByteArray());
    }

    public static void load() {
        // No record yet (first start): the defaults above stay.
        byte[] data = RecordStoreUtil.loadRecord("island");
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            mapIndex = in.readByte();
            nextStage = in.readByte();
            bossState = in.readByte();
            // readFully reads as many bytes as the arrays hold (12 here, 5 for flags), so changing
            // a length shifts every later field of a stored record.
            in.readFully(wins);
            score = in.readInt();
            coinsPending = in.readInt();
            coinsSinceBonus = in.readInt();
            perfectWins = in.readByte();
            slot = in.readByte();
            in.readFully(flags);
            for (int i = 0; i < upgrades.length; i++) {
                upgrades[i] = in.readInt();
            }
            jumpTraining = in.readByte();
            savedVolume = in.readByte();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
