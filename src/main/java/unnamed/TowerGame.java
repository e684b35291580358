/*
 * Runs one tower-defence level on a 14 by 14 grid of 24 by 30 pixel cells. Creatures for every
 * wave are built up front at a base cell and walk toward the gem along directions found by a
 * breadth-first search, while the key-driven frog builds, upgrades and sells towers in four fixed
 * slots. initLevel builds the pools and movement flags, updatePath recomputes the direction map
 * and patches it around the two traps, tick advances the intro, waves, creatures, traps, pools and
 * delayed slot actions, and paintMap draws the layers and HUD. State is shared through IslandSave
 * (map index, gold, waves, upgrades) and the static path, freezeTimer and chainCount. Images must
 * load before initLevel, and trap blocks reach the path only through updatePath, which tick calls
 * again after a trap stops.
 */
package unnamed;

import island.IslandCanvas;
import island.IslandMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance owns a whole level: initLevel rebuilds every pool and grid below, and
 * releaseResources drops them.
 */
public class TowerGame implements ResultListener{
   
    /**
     * Owning canvas; its purchaseMenu, selectMenu, statusPanel, buyPanel and setState are driven
     * from key handling and from the end-of-level check in tick.
     */
    public IslandCanvas game;

    /**
     * Camera offset in pixels, added to every map x when drawing; scroll keeps it between -96 and
     * 0, and advanceIntro animates it.
     */
    private short scrollX;

    /**
     * Vertical camera offset, added to every map y; scroll keeps it between -120 and 0.
     */
    private short scrollY;

    /**
     * Ticks since the current wave became due; tick compares waveTicks*33 with the wave's delay
     * times 1000 and resets it when a wave finishes spawning.
     */
    private int waveTicks;

    /**
     * Ticks left to show the wave name banner; set to 50 when a new creature kind leads a wave.
     */
    private short flashTimer;

    /**
     * Index of the next wave for this map; it equals the wave count once every wave has spawned,
     * which the HUD then shows as 0 waves left.
     */
    private short waveIndex;

    /**
     * Ticks left to draw the HUD warning icon after the gem is hit; set to 5 on each hit.
     */
    private short hitFlash;

    /**
     * Counts every unpaused tick; drives the marker and base animations, and, reset to 0 when the
     * intro camera move ends, the 70-tick countdown before combat.
     */
    private int tickCount;

    /**
     * Shared by all instances: freeze sets it to 100 and tick lowers it by one per combat tick, so
     * isFrozen stays true for 100 ticks.
     */
    private static int freezeTimer;

    /**
     * Queue number for creatures stopped by trapB: while trapB plays it hands out numbers,
     * afterwards it names the next creature to release.
     */
    private byte slotCountA;

    /**
     * Queue number for creatures stopped by trapA, used the same way as slotCountA.
     */
    private byte slotCountB;

    /**
     * Ticks before the next trapB creature may be released; set from the released creature kind's
     * spawn interval.
     */
    private byte cooldownA;

    /**
     * Release delay for the trapA queue.
     */
    private byte cooldownB;

    /**
     * Every creature of the level, created in wave order by initLevel and activated one by one in
     * that same order by tick.
     */
    public Vector sprites;

    /**
     * Extra animations appended through addEffect; advanced while playing and painted every frame.
     */
    private Vector effects;

    /**
     * The four build slots, index 0 to 3; null means empty. Entries are taken from towerPool when
     * a build completes.
     */
    public Defense[] towers;

    /**
     * Target of the creatures: its row and column seed the path search, and a creature reaching
     * its cell costs it health.
     */
    public MovingSprite gem;

    /**
     * Key-driven unit; its cell chooses which build slot a key press or buildTower acts on, and
     * its timers feed the HUD bars.
     */
    public Frog frog;

    /**
     * Marker drawn above the gem for gemMarkTimer ticks after a revive.
     */
    public ExpiringSprite gemMark;

    /**
     * Pool of 10; each combat tick advances every entry and lets it act on the creature list
     * through triggerAt.
     */
    public Cannon[] cannons;

    /**
     * Pool of 10, handled like cannons.
     */
    public Drop[] drops;

    /**
     * Pool of 20, advanced and painted every frame.
     */
    public Shooter[] shooters;

    /**
     * Trap whose cell loses its link with the cell above while it plays; creatures it stops are
     * numbered through slotCountB.
     */
    public Turret2 trapA;

    /**
     * Trap whose cell loses every exit while it plays; creatures it stops are numbered through
     * slotCountA.
     */
    public TimedSprite trapB;

    /**
     * Pool of 20; the first idle entry is placed on each creature that dies.
     */
    private Arrow[] arrows;

    /**
     * Pool of 10; the first idle entry is placed where a creature reaches the gem.
     */
    public Orb[] explosions;

    /**
     * 32 towers made up front, four per type: entries 0 to 3 are type 1, 4 to 7 type 2, up to 28
     * to 31 for type 8.
     */
    private Defense[] towerPool;

    /**
     * Waves, towers, creatures and traps update only while this is 1; the constructor sets it to
     * 1.
     */
    public byte stage;

    /** Passable directions per map cell (1 right, 2 left, 4 down, 8 up). */
    private byte[][] cellFlags;

    /** Computed path map for enemy navigation (values are direction masks). */
    public static byte[][] path;

    /** Distance values used by BFS pathfinding (paired with path). */
    private byte[][] distance;

    /** Snapshot of path taken before traps block cells. */
    private byte[][] prevPath;

    private Image timedImage;

    private Image roadImage;

    private Image turret2Image;

    private Image blockImage;

    private Image playerImage;

    private Image arrowImage;

    private Image markerImage;

    private Image baseImage;

    private Image heroImage;

    private Image nameBannerImage;

    public Image spawnerImage;

    public Image dropperImage;

    private Image enemySheetA;

    private Image enemySheetB;

    /**
     * Entries 0 and 1 are drawn as fixed labels beside the wave banner; 2 to 4 are the ratings
     * chosen by waveDigitA and waveDigitB.
     */
    private Image[] waveDigitImages;

    /**
     * Eight arrows chosen from the previous and current step direction: 0 and 1 straight
     * horizontal, 2 and 3 straight vertical, 4 to 7 the turns.
     */
    private Image[] pathArrows;

    private Image waveTitleImage;

    private Image hudFrame;

    private Image hudPip;

    private Image hudWarn;

    private Image barBack;

    private Image barFill;

    private Image barCap;

    private Image barIcon;

    private Image bannerImage;

    /**
     * Set by tick when the gem's health reaches 0; tick then does nothing, and the purchase-menu
     * keys are ignored, until onPaymentResult clears it.
     */
    private boolean paused;

    /**
     * Shared counter, reset to 0 by initLevel and lowered by one when a type-8 tower is sold.
     */
    public static byte chainCount;

    /**
     * Upgrade cost looked up by getUpgradeCost from the highest type-8 tower level: level 1 gives
     * 2, level 9 gives 12.
     */
    private byte[] bonusTable = { 2, 3, 4, 5, 6, 7, 8, 9, 12 };

    /**
     * The same seven creature kinds whose sheets loadEnemyImages preloads on map 12.
     */
    public byte[] unlockOrder = { 4, 13, 6, 9, 5, 3, 2 };

    /**
     * One animation per build slot, moved onto the slot by positionTurret whenever an action is
     * queued there.
     */
    private Turret[] turrets;

    /**
     * True while trapA was blocking at the last updatePath, so the path is recomputed once it
     * stops playing.
     */
    private boolean trapAActive;

    private boolean trapBActive;
    
    /**
     * Cell flags changed by updatePath, kept so they can be put back; -1 means nothing is saved,
     * which no real flag value can be because flags use only the low four bits.
     */
    private byte savedCellA = -1;
    private byte savedCellB = -1;
    private byte savedCellC = -1;

    /**
     * Creatures spawned so far from the current wave.
     */
    private byte waveSpawned = 0;

    /**
     * Ticks since the last spawn in the current wave.
     */
    private int spawnDelay = 0;

    /**
     * Ticks between spawns, indexed by creature kind minus 1; also used as the release delay for
     * trapped creatures of that kind.
     */
    private int[] spawnIntervals = { 60, 25, 30, 20, 50, 45, 25, 20, 15, 15,
        70, 30, 30, 15, 15, 10, 50, 50 };

    /**
     * Index into sprites of the next creature to activate; it carries across waves because sprites
     * is in wave order.
     */
    private short spawnIndex = 0;

    /**
     * Passed to every creature; 0 on map 1, otherwise read from IslandSave.difficulties.
     */
    private byte difficulty = 1;

    /**
     * One int array per creature kind (index kind minus 1), handed unchanged to that creature's
     * constructor.
     */
    private int[][] enemyStats;

    /**
     * Frame order 0, 1, 2, 1 of the empty-slot marker, stepped through by markerStep.
     */
    private byte[] markerFrames;

    /**
     * Steps every 5 ticks and wraps through 0 to 3 by masking with 3.
     */
    private int markerStep;

    /**
     * Frame of the 24-pixel-wide sprite drawn at the base, advanced every 4 ticks and wrapped at
     * 12.
     */
    private int heroFrame;

    /**
     * Ticks left to draw gemMark; set to 300 by a revive.
     */
    private short gemMarkTimer;

    /**
     * Banner row for the current wave's creature kind; -1 before the first banner, so kind 1 still
     * counts as new.
     */
    private byte waveBannerFrame;

    /**
     * Index into waveDigitImages rating the leading creature's defense: 2 up to 30, 3 up to 60, 4
     * above.
     */
    private byte waveDigitA;

    /**
     * Index into waveDigitImages rating the leading creature's resist, with the same thresholds as
     * waveDigitA.
     */
    private byte waveDigitB;

    /**
     * Frame index, 0 to 6, of each 48-pixel tile in the 14 rows by 7 columns drawn by paintMap.
     */
    private int[][] tileFrames;

    /**
     * Combat ticks since the last path change; path arrows show while it is below 50 modulo 150,
     * so the reset in updatePath shows them at once.
     */
    private int frameCounter;

    /**
     * Previous and current step direction while tracing path arrows; together they choose the
     * arrow image.
     */
    private byte pathPrev;

    private byte pathCur;

    /**
     * Stage of the opening camera move, 0 to 5, advanced by advanceIntro.
     */
    private byte introPhase;

    /**
     * Step counter, 1 to 20, of the diagonal move in intro phase 4.
     */
    private byte introStep;

    /**
     * Countdown banner frame; negative values hide it. Starts at -1, so nothing shows before phase
     * 5.
     */
    private byte shakeDir;

    /**
     * Number the trapA queue stops skipping at; set from slotCountB when the trap stops, 0 while
     * it hands out numbers.
     */
    private byte countLimitB;

    /**
     * Number the trapB queue stops skipping at; set from slotCountA when the trap stops.
     */
    private byte countLimitA;

    /**
     * Per-slot action timer: -1 idle, otherwise counts up one per tick until towerCooldownEnd,
     * when the action in towerAction is applied.
     */
    private short[] towerCooldown;

    /**
     * Tick count at which a slot's pending action is applied.
     */
    private short[] towerCooldownEnd;

    /**
     * Tower type to build in the slot when the timer ends.
     */
    private byte[] towerActionGroup;

    /**
     * 1-based slot number stored with a build.
     */
    private byte[] towerActionSlot;

    /**
     * Pending slot action: 0 none, 1 build, 2 upgrade, 3 sell. A tower with a nonzero action is
     * neither updated nor drawn.
     */
    private byte[] towerAction;

    private Image background;

    /**
     * Image sets grouped by loadTowerImages and handed to createTower for each tower type.
     */
    private Image[] bossImages;

    private Image[] walkerImages;

    private Image[] trainImages;

    private Image[] walker2Images;

    private Image[] enemyImages;

    private Image[] walkingImages;

    private Image[] tankImages;

    private Image[] heroImages;

    private Image enemySheet1;

    private Image enemySheet2;

    private Image enemySheet3;

    private Image enemySheet4;

    private Image enemySheet5;

    private Image enemySheet6;

    private Image enemySheet7;

    
    private Image enemySheet8;

   
    private Image enemySheet9;

    
    private Image enemySheet10;

    
    private Image enemySheet11;

   
    private Image enemySheet12;

  
    private Image enemySheet13;

    
    private Image enemySheet14;

    
    private Image enemySheet15;

  
    private Image enemySheet16;

    
    /**
     * Loaded only on map 12.
     */
    public Image hideImage;

    /**
     * One flag per creature kind 1 to 16, so each sheet is loaded only once.
     */
    private byte[] loadedEnemyFlags;

    private Image arrowSheet;

    
    private Image turret3Image;

    
    private Image shooterImage;

    
    private Image cannonImage;

    
    private Image gemImage;

   
    private Image dropImage;
    
    
    private Image fireballImage;

   
    private Image flashImage;

    
    private Image blinkImage;

   
    private Image turretImage;
    
    
    private Image orbImage;

    
    private Image expiringImage;


    /**
     * Static, so it can be read without a reference to a TowerGame; loaded in the constructor.
     */
    public static Image effectImage;
    
    /**
     * Returns the movement flags of one cell; the first argument is the row and the second the
     * column of the 14 by 14 grid.
     */
    public final byte getCellFlag(int index, int tick)
    {
        return this.cellFlags[index][tick];
    }
    
    /**
     * Returns a cell's level from the last computePaths: 1 next to the gem, higher further away, 0
     * where the search never reached.
     */
    public final byte getCellDist(int index, int tick)
    {
        return this.distance[index][tick];
    }
    /**
     * True during the 100 combat ticks after freeze; every instance sees the same answer because
     * the timer is static.
     */
    public static boolean isFrozen() {
       if( freezeTimer>0)        
            return true;
        return false;
    }

    /**
     * Starts the freeze effect.
     */
    public static void freeze() {  
        // A second call during a freeze restarts the timer at 100 rather than adding to it.
        freezeTimer=100;
    }
    
  
    /**
     * Loads every image listed in ResourceNames.battleNames from /fui/ and hands them out by fixed
     * index. It must run before the gem and frog are built, since they use playerImage, hudImageA
     * and hudImageB set here.
     */
    private void loadFui() {
        Image[] images = new Image[ResourceNames.battleNames.length];
        for (int i1 = 0; i1 < images.length; i1++){
             images[i1] = ImageLoader.loadImage((new StringBuffer("/fui/"))
               .append(ResourceNames.battleNames[i1]).toString()); 
        }
        waveTitleImage = images[21];
        hudFrame = images[20];
        hudPip = images[19];
        hudWarn = images[18];
        barBack = images[15];
        barFill = images[5];
        barCap = images[9];
        barIcon = images[7];
        pathArrows = new Image[8];
      
        pathArrows[0] = images[4];
        // The last argument is a MIDP Sprite transform: 3 rotates 180 degrees, 2 mirrors, 1
        // mirrors and rotates 180, so three source images give all eight arrows.
        pathArrows[1] = Image.createImage(images[4],  0,0, 24, 30, 3);
        pathArrows[2] = images[2];
        pathArrows[3] = Image.createImage(images[2],  0,0, 24, 30, 3);
        pathArrows[4] = images[3];
        pathArrows[5] = Image.createImage(images[3],  0,0, 24, 30, 3);
        pathArrows[6] = Image.createImage(images[3],  0,0, 24, 30, 2);
        pathArrows[7] = Image.createImage(images[3],  0,0, 24, 30, 1);
        bannerImage = images[8];
        playerImage = images[12];
        roadImage = images[14];
        arrowImage = images[16];
        blockImage = images[13];
        markerImage = images[17];
        heroImage = images[11];
        baseImage = images[10];
        game.purchaseMenu.image = images[22];
        game.purchaseMenu.setBounds(0, 86, 103, 62, 0, 0, 103, 86);
       
        // One 134 by 86 image is split into two 43-pixel-high halves for the purchase menu.
        game.purchaseMenu.upperImage = Image.createImage(images[6], 0, 0, 134, 43, 0);
        game.purchaseMenu.lowerImage = Image.createImage(images[6], 0, 43, 134, 43, 0);
        hudImageA = ImageLoader.loadImage("/fui/p.png");
        hudImageB = ImageLoader.loadImage("/fui/p_4.png");
      
    }
    private Image hudImageA;
    private Image hudImageB;
    /**
     * Builds the fixed tables, loads images in the order later code needs them, then runs prepare
     * and initLevel to set up the level.
     */
    public TowerGame(IslandCanvas game) {
        // One table per creature kind; entries not set here keep their default 0.
        int[][] aiPaths = new int[18][];
        int[] path0 = new int[24];
        path0[2] = 19;
        path0[3] = 26;
        path0[4] = 19;
        path0[6] = 19;
        path0[7] = 26;
        path0[8] = 38;
        path0[10] = 19;
        path0[11] = 26;
        path0[12] = 57;
        path0[14] = 20;
        path0[15] = 26;
        path0[16] = 77;
        path0[18] = 20;
        path0[19] = 26;
        path0[20] = 97;
        path0[22] = 20;
        path0[23] = 26;
        aiPaths[0] = path0;
        int[] path1 = new int[16];
        path1[2] = 14;
        path1[3] = 28;
        path1[4] = 14;
        path1[6] = 14;
        path1[7] = 28;
        path1[8] = 28;
        path1[10] = 14;
        path1[11] = 28;
        path1[12] = 42;
        path1[14] = 14;
        path1[15] = 28;
        aiPaths[1] = path1;
        int[] path2 = new int[16];
        path2[2] = 21;
        path2[3] = 22;
        path2[4] = 21;
        path2[6] = 21;
        path2[7] = 22;
        path2[8] = 42;
        path2[10] = 18;
        path2[11] = 22;
        path2[12] = 60;
        path2[14] = 18;
        path2[15] = 22;
        aiPaths[2] = path2;
        int[] path3 = new int[20];
        path3[2] = 18;
        path3[3] = 20;
        path3[4] = 18;
        path3[6] = 18;
        path3[7] = 20;
        path3[8] = 36;
        path3[10] = 18;
        path3[11] = 20;
        path3[12] = 54;
        path3[14] = 15;
        path3[15] = 19;
        path3[16] = 69;
        path3[18] = 15;
        path3[19] = 19;
        aiPaths[3] = path3;
        int[] path4 = new int[16];
        path4[2] = 22;
        path4[3] = 17;
        path4[4] = 22;
        path4[6] = 22;
        path4[7] = 17;
        path4[8] = 44;
        path4[10] = 22;
        path4[11] = 17;
        path4[12] = 66;
        path4[14] = 22;
        path4[15] = 17;
        aiPaths[4] = path4;
        int[] path5 = new int[16];
        path5[2] = 19;
        path5[3] = 17;
        path5[4] = 19;
        path5[6] = 19;
        path5[7] = 17;
        path5[8] = 38;
        path5[10] = 19;
        path5[11] = 17;
        path5[12] = 57;
        path5[14] = 19;
        path5[15] = 17;
        aiPaths[5] = path5;
        int[] path6 = new int[12];
        path6[2] = 12;
        path6[3] = 24;
        path6[4] = 12;
        path6[6] = 12;
        path6[7] = 24;
        path6[8] = 24;
        path6[10] = 12;
        path6[11] = 24;
        aiPaths[6] = path6;
        int[] path7 = new int[12];
        path7[2] = 15;
        path7[3] = 16;
        path7[4] = 15;
        path7[6] = 15;
        path7[7] = 16;
        path7[8] = 30;
        path7[10] = 15;
        path7[11] = 16;
        aiPaths[7] = path7;
        int[] path8 = new int[16];
        path8[2] = 13;
        path8[3] = 19;
        path8[4] = 13;
        path8[6] = 13;
        path8[7] = 19;
        path8[8] = 26;
        path8[10] = 18;
        path8[11] = 19;
        path8[12] = 44;
        path8[14] = 18;
        path8[15] = 19;
        aiPaths[8] = path8;
        int[] path9 = new int[16];
        path9[2] = 13;
        path9[3] = 16;
        path9[4] = 13;
        path9[6] = 13;
        path9[7] = 16;
        path9[8] = 26;
        path9[10] = 17;
        path9[11] = 16;
        path9[12] = 43;
        path9[14] = 17;
        path9[15] = 16;
        aiPaths[9] = path9;
        int[] path10 = new int[16];
        path10[2] = 19;
        path10[3] = 19;
        path10[4] = 19;
        path10[6] = 19;
        path10[7] = 19;
        path10[8] = 38;
        path10[10] = 19;
        path10[11] = 19;
        path10[12] = 57;
        path10[14] = 19;
        path10[15] = 19;
        aiPaths[10] = path10;
        int[] path11 = new int[16];
        path11[2] = 12;
        path11[3] = 13;
        path11[4] = 12;
        path11[6] = 12;
        path11[7] = 13;
        path11[8] = 24;
        path11[10] = 12;
        path11[11] = 13;
        path11[12] = 36;
        path11[14] = 12;
        path11[15] = 13;
        
        aiPaths[11] = path11;
        int[] path12 = new int[16];
        path12[2] = 19;
        path12[3] = 23;
        path12[4] = 19;
        path12[6] = 19;
        path12[7] = 23;
        path12[8] = 38;
        path12[10] = 17;
        path12[11] = 24;
        path12[12] = 55;
        path12[14] = 17;
        path12[15] = 24;
        aiPaths[12] = path12;
        int[] path13 = new int[16];
        path13[2] = 14;
        path13[3] = 20;
        path13[4] = 14;
        path13[6] = 14;
        path13[7] = 20;
        path13[8] = 28;
        path13[10] = 14;
        path13[11] = 21;
        path13[12] = 42;
        path13[14] = 14;
        path13[15] = 21;
        aiPaths[13] = path13;
        int[] path14 = new int[16];
        path14[2] = 19;
        path14[3] = 20;
        path14[4] = 19;
        path14[6] = 19;
        path14[7] = 20;
        path14[8] = 38;
        path14[10] = 20;
        path14[11] = 20;
        path14[12] = 58;
        path14[14] = 20;
        path14[15] = 20;
        aiPaths[14] = path14;
        int[] path15 = new int[16];
        path15[2] = 19;
        path15[3] = 18;
        path15[4] = 19;
        path15[6] = 19;
        path15[7] = 18;
        path15[8] = 38;
        path15[10] = 18;
        path15[11] = 18;
        path15[12] = 56;
        path15[14] = 18;
        path15[15] = 18;
        aiPaths[15] = path15;
        int[] path16 = new int[44];
        path16[2] = 23;
        path16[3] = 29;
        path16[4] = 23;
        path16[6] = 23;
        path16[7] = 29;
        path16[8] = 46;
        path16[10] = 23;
        path16[11] = 29;
        path16[12] = 69;
        path16[14] = 23;
        path16[15] = 31;
        path16[16] = 92;
        path16[18] = 23;
        path16[19] = 31;
        path16[20] = 115;
        path16[22] = 23;
        path16[23] = 31;
        path16[24] = 138;
        path16[26] = 23;
        path16[27] = 31;
        path16[28] = 161;
        path16[30] = 12;
        path16[31] = 16;
        path16[32] = 173;
        path16[34] = 12;
        path16[35] = 16;
        path16[36] = 185;
        path16[38] = 12;
        path16[39] = 16;
        path16[40] = 197;
        path16[42] = 12;
        path16[43] = 16;
        aiPaths[16] = path16;
        int[] path17 = new int[44];
        path17[2] = 21;
        path17[3] = 30;
        path17[4] = 21;
        path17[6] = 21;
        path17[7] = 30;
        path17[9] = 33;
        path17[10] = 18;
        path17[11] = 10;
        path17[12] = 18;
        path17[13] = 33;
        path17[14] = 18;
        path17[15] = 10;
        path17[16] = 36;
        path17[17] = 33;
        path17[18] = 18;
        path17[19] = 10;
        path17[20] = 54;
        path17[21] = 33;
        path17[22] = 18;
        path17[23] = 10;
        path17[24] = 72;
        path17[25] = 33;
        path17[26] = 18;
        path17[27] = 10;
        path17[28] = 42;
        path17[30] = 27;
        path17[31] = 33;
        path17[32] = 69;
        path17[34] = 27;
        path17[35] = 33;
        path17[36] = 96;
        path17[38] = 27;
        path17[39] = 33;
        path17[40] = 123;
        path17[42] = 27;
        path17[43] = 33;
        aiPaths[17] = path17;
        enemyStats = aiPaths;
        // Marker frame order 0, 1, 2, 1.
        byte[] array4 = new byte[4];
        array4[1] =1;
        array4[2] =2;
        array4[3] =1;
        markerFrames = array4;
        // Seven tile frames for each of the 14 rows; unset entries are frame 0.
        int[][] farray = new int[14][];
        farray[0] = new int[] {3, 4, 1, 2, 3, 5, 6 };
        final int[] farray2 = new int[7];
        farray2[0] =5;
        farray2[2] =6;
        farray2[3] =4;
        farray2[4] =1;
        farray2[6] =2;
        farray[1] =farray2;
        final int[] farray3 = new int[7];
        farray3[0] =6;
        farray3[1] =3;
        farray3[2] =5;
        farray3[4] =2;
        farray3[5] =6;
        farray3[6] =4;
        farray[2] =farray3;
        final int[] farray4 = new int[7];
        farray4[0] =1;
        farray4[1] =1;
        farray4[2] =2;
        farray4[3] =6;
        farray4[4] =4;
        farray4[6] =1;
        farray[3] =farray4;
        farray[4] = new int[] {3, 6, 5, 1, 2, 5, 3 };
        final int[] farray5 = new int[7];
        farray5[1] =5;
        farray5[2] =2;
        farray5[4] =4;
        farray5[6] =1;
        farray[5] =farray5;
        final int[] farray6 = new int[7];
        farray6[0] =2;
        farray6[1] =4;
        farray6[2] =3;
        farray6[3] =1;
        farray6[5] =5;
        farray6[6] =6;
        farray[6] =farray6;
        final int[] farray7 = new int[7];
        farray7[0] =4;
        farray7[1] =6;
        farray7[2] =5;
        farray7[3] =4;
        farray7[5] =1;
        farray7[6] =3;
        farray[7] =farray7;
        farray[8] = new int[] {5, 2, 1, 6, 5, 3, 5 };
        final int[] farray8 = new int[7];
        farray8[0] =4;
        farray8[2] =1;
        farray8[3] =3;
        farray8[4] =2;
        farray8[6] =3;
        farray[9] =farray8;
        final int[] farray9 = new int[7];
        farray9[0] =2;
        farray9[1] =6;
        farray9[2] =5;
        farray9[4] =3;
        farray9[5] =1;
        farray9[6] =6;
        farray[10] =farray9;
        farray[11] = new int[] {6, 5, 2, 6, 4, 3, 1 };
        final int[] farray10 = new int[7];
        farray10[0] =3;
        farray10[1] =2;
        farray10[2] =5;
        farray10[3] =4;
        farray10[5] =6;
        farray10[6] =6;
        farray[12] =farray10;
        final int[] farray11 = new int[7];
        farray11[0] =1;
        farray11[2] =5;
        farray11[3] =3;
        farray11[4] =4;
        farray11[5] =2;
        farray11[6] =3;
        farray[13] =farray11;
        tileFrames = farray;
        introPhase = 0;
        shakeDir = -1;
        // The per-slot action arrays are made once here; initLevel only resets the timers to -1.
        towerCooldown = new short[4];
        towerCooldownEnd = new short[4];
        towerActionGroup = new byte[4];
        towerActionSlot = new byte[4];
        towerAction = new byte[4];
        this.game = game;
        effects = new Vector();
        // Map 1 always uses difficulty 0; other maps read it from the save, indexed by map number
        // minus 1.
        if (IslandSave.mapIndex == 1)
        {
            difficulty=0;
        } else {
            difficulty=IslandSave.difficulties[IslandSave.mapIndex -1];
        }
        // Tower and fui images come first: createSlot, the gem and the frog use them, and the
        // effect images below must exist before initLevel fills the pools.
        this.loadTowerImages();
        this.loadFui();
        timedImage = ImageLoader.loadImage("/effect/e_13.png");
        turret2Image = ImageLoader.loadImage("/effect/e_12.png");
        turret3Image = ImageLoader.loadImage("/effect/e_4.png");
        shooterImage = ImageLoader.loadImage("/effect/e_9.png");
        cannonImage = ImageLoader.loadImage("/effect/e_5.png");
        gemImage = ImageLoader.loadImage("/effect/e_3.png");
        dropImage = ImageLoader.loadImage("/effect/e_7.png");
        fireballImage = ImageLoader.loadImage("/effect/e_8.png");
        flashImage = ImageLoader.loadImage("/effect/e_1.png");
        blinkImage = ImageLoader.loadImage("/effect/e_2.png");
        turretImage = ImageLoader.loadImage("/effect/e_10.png");
        orbImage = ImageLoader.loadImage("/effect/e_0.png");
        effectImage = ImageLoader.loadImage("/effect/e_6.png");
        arrowSheet = ImageLoader.loadImage("/effect/e_11.png");
        expiringImage = ImageLoader.loadImage("/effect/e_15.png");
        // Loads only the sheets for the kinds this map's waves use.
        loadEnemyImages();

        nameBannerImage = ImageLoader.loadImage("/enemy/ename_0.png");
        waveDigitImages = new Image[5];
        waveDigitImages[0] = ImageLoader.loadImage("/enemy/ename_4.png");
        waveDigitImages[1] = ImageLoader.loadImage("/enemy/ename_5.png");
        waveDigitImages[2] = ImageLoader.loadImage("/enemy/ename_1.png");
        waveDigitImages[3] = ImageLoader.loadImage("/enemy/ename_2.png");
        waveDigitImages[4] = ImageLoader.loadImage("/enemy/ename_3.png");
        // Loaded again here, as loadEnemyImage does for kind 1, so the two shared second sheets
        // exist even on maps without kind 1.
        enemySheetA = ImageLoader.loadImage("/enemy/ene0_2.png");
        enemySheetB = ImageLoader.loadImage("/enemy/ene16.png");
        // gem draws with playerImage and frog with hudImageA and hudImageB, all set by loadFui.
        gem = new MovingSprite(playerImage, 16, 21);
        frog = new Frog(hudImageA, hudImageB, this, 22, 32);
        sprites = new Vector();
        // Background picked by map number from ResourceNames.sceneNames.
        background = ImageLoader.loadImage((new StringBuffer("/sceen/")).append(ResourceNames.sceneNames[IslandSave.mapIndex - 1]).toString());
        stage = 1;
       this.prepare();
       this.initLevel();

    }

    public void prepare() {  
        
    }

    /**
     * Resets the level: recreates every creature, every animation pool and the tower pool,
     * rebuilds cellFlags from the map, clears wave and intro state and sets the opening gold.
     * Needs all images loaded, and must finish before tick or paintMap run.
     */
    public void initLevel() {      
        chainCount = 0; 
        heroFrame=0; 
        effects.removeAllElements();  
        sprites.removeAllElements();
        // Creates every creature of every wave at the base, in wave order; entry [1] of a wave is
        // the kind and [2] the count. x is the cell centre (column*24+12) and y the cell's bottom
        // row (row*30+29): base column 5, row 2 gives (132, 89).
        for (int gg = 0; gg < IslandSave.waves[IslandSave.mapIndex - 1].length; gg++) {
            for (int j4 = 0; j4 < IslandSave.waves[IslandSave.mapIndex - 1][gg][2]; j4++) {
                byte byte0 = IslandSave.bases[IslandSave.mapIndex - 1][2];
                addEnemy(IslandSave.waves[IslandSave.mapIndex - 1][gg][1], IslandSave.bases[IslandSave.mapIndex - 1][0] * 24 + 12, IslandSave.bases[IslandSave.mapIndex - 1][1] * 30 + 29, IslandSave.bases[IslandSave.mapIndex - 1][2]);
            }
        }
        // gem.reset must come before updatePath at the end, since its row and column seed the
        // search.
        gem.reset();
        frog.reset();
     
        // Traps and the gem marker are single animations; the other pools are fixed arrays, so
        // play allocates none.
        trapA = (Turret2) createSlot((byte) 12);
        trapB = (TimedSprite) createSlot((byte) 11);
        gemMark = (ExpiringSprite) createSlot((byte) 17);
        turrets = new Turret[4];
        for (int k4 = 0; k4 < 4; k4++) {
            turrets[k4] = (Turret) createSlot((byte) 10);
        }

        cannons = new Cannon[10];
        for (int k5 = 0; k5 < 10; k5++) {
            cannons[k5] = (Cannon) createSlot((byte) 5);
        }

        drops = new Drop[10];
        for (int l5 = 0; l5 < 10; l5++) {
            drops[l5] = (Drop) createSlot((byte) 7);
        }

        shooters = new Shooter[20];
        for (int i6 = 0; i6 < 20; i6++) {
            shooters[i6] = (Shooter) createSlot((byte) 9);
        }

        explosions = new Orb[10];
        for (int j6 = 0; j6 < explosions.length; j6++) {
            explosions[j6] = (Orb) createSlot((byte) 13);
        }

        arrows = new Arrow[20];
        for (int k6 = 0; k6 < arrows.length; k6++) {
            arrows[k6] = (Arrow) createSlot((byte) 15);
        }

        // Entry n gets type n/4+1, so each type owns four consecutive entries; the build step in
        // tick relies on this layout.
        towerPool = new Defense[32];
        for (int l6 = 0; l6 < towerPool.length; l6++) {                  
            towerPool[l6] = createTower( (byte)( l6 / 4 + 1));
        }

        scrollX = 0;
        scrollY = 0;
        tickCount = 0;
        // All four grids are 14 by 14, indexed [row][column].
        prevPath = new byte[14][14];
        cellFlags = new byte[14][14];
        path = new byte[14][14];
        distance = new byte[14][14];
        // Builds movement flags per cell: bit 1 right, 2 left, 4 down, 8 up.
        for (byte byte1 = 0; byte1 < cellFlags.length; byte1++) {
            for (byte byte2 = 0; byte2 < cellFlags[byte1].length; byte2++) {
                // A cell with map value 1 links with the cell above both ways: it gets 8 and the
                // cell above gets 4.
                if (IslandSave.maps[IslandSave.mapIndex - 1][byte1][byte2] == 1) {
                    cellFlags[byte1][byte2] |= 8;
                    cellFlags[byte1 - 1][byte2] |= 4;
                }
                // Cells with map value 5 get no horizontal link on either side.
                if (IslandSave.maps[IslandSave.mapIndex - 1][byte1][byte2] != 5) {
                    // rows 3 and 9 are only passable sideways outside the tower slots
                    if (byte2 > 0
                            && (byte1 != 3 && byte1 != 9 || (byte1 == 3 || byte1 == 9) && (byte2 < 3 || byte2 > 5 && byte2 < 9 || byte2 > 11))
                            && IslandSave.maps[IslandSave.mapIndex - 1][byte1][byte2 - 1] != 5) {
                        // The cell to the left gets bit 1 so it can step right into this one. In
                        // row 3 with column 4 the test fails, so column 3 gets no right move;
                        // overall rows 3 and 9 have no horizontal move among columns 2 to 5 or
                        // among 8 to 11.
                        cellFlags[byte1][byte2 - 1] |= 1;
                    } 
                    if (byte2 < cellFlags.length - 1
                            && (byte1 != 3 && byte1 != 9 || (byte1 == 3 || byte1 == 9) && (byte2 < 2 || byte2 > 4 && byte2 < 8 || byte2 > 10))
                            && IslandSave.maps[IslandSave.mapIndex - 1][byte1][byte2 + 1] != 5) {
                        // The cell to the right gets bit 2 so it can step left into this one; here
                        // the rows 3 and 9 test excludes columns 2 to 4 and 8 to 10, mirroring the
                        // test above.
                        cellFlags[byte1][byte2 + 1] |= 2;
                    }
                }
            }

        }
        waveTicks = 0;
        waveIndex = 0;
        introPhase = 0;
        shakeDir = -1;
        introStep = 0;
        spawnIndex = 0;
        hitFlash = 0;
        flashTimer = 0;
        waveSpawned = 0;
        waveBannerFrame = -1;
        spawnDelay = 0;
        // Every slot starts empty with no pending action.
        towers = new Defense[4];
        for (byte byte3 = 0; byte3 < 4; byte3++) {
            towerCooldown[byte3] =  -1;
        }

        // Starting gold is 65 plus 100 per level of upgrades[4]: level 2 gives 265.
        IslandSave.gold = 65;
        IslandSave.gold = 65 + 100 * IslandSave.upgrades[4];
        // Needs cellFlags, the gem's position and the trap objects, all set above.
        updatePath();
        paused = false;
        // Asks the VM to collect objects from the previous level.
        System.gc();
    }

    /**
     * Rebuilds path; while a trap plays, it also blocks the trap's cell for the search and patches
     * the result. Blocks only take effect when this runs while a trap is playing; tick calls it
     * again on the tick after a trap stops.
     */
    public final void updatePath() {
        computePaths();
        // The extra work runs only while a trap plays or was blocking at the previous call;
        // otherwise the plain search stands.
        if (trapA != null && (trapA.isPlaying() || trapAActive)
                || trapB != null && (trapB.isPlaying() || trapBActive)) {
            // Keeps the unblocked result, so cells the block cuts off can fall back to their old
            // directions.
            for (byte byte0 = 0; byte0 < path.length; byte0++) {
                for (byte byte1 = 0; byte1 < path[byte0].length; byte1++) {
                    prevPath[byte0][byte1] = path[byte0][byte1];
                }

            }
            int i11 = 0;
            int i12 = 0;
            int i13 = 0;
            int i14 = 0;
            if (trapA != null) {
               // Pixel position to cell: rows are 30 pixels high, columns 24 wide.
               i11 = trapA.getY() / 30;
               i12 = trapA.getX() / 24;
                if (trapA.isPlaying()) {
                    savedCellA = this.cellFlags[i11][i12];
                    // Mask 7 drops bit 8, so the trap cell cannot step up; mask 11 drops bit 4 on
                    // the cell above, so it cannot step down. The link across the trap's top edge
                    // is cut both ways.
                    this.cellFlags[i11][i12] = (byte) ( this.cellFlags[i11][i12] & 7);
                    if (i11 > 0) {
                        savedCellB = this.cellFlags[i11 - 1][i12];
                        this.cellFlags[i11 - 1][i12] = (byte) (this.cellFlags[i11 - 1][i12] & 11);
                    }
                    if (!trapAActive) {
                        trapAActive = true;
                    }
                } else if(trapAActive) {
                    trapAActive = false;
                }
            }
            if (trapB != null) {
                i13= trapB.getY() / 30;
                i14= trapB.getX() / 24;
                if (trapB.isPlaying()) {
                    savedCellC = this.cellFlags[i13][i14];
                    // With no flags the search never expands out of this cell, so cells reachable
                    // only through it get no direction.
                    this.cellFlags[i13][i14] = 0;
                    if (!trapBActive) {
                        trapBActive = true;
                    }
                } else if(trapBActive){
                    trapBActive = false;
                }
            }
            // Searches again with the blocks in place.
            computePaths();
            for (byte byte2 = 0; byte2 < path.length; byte2++) {
                for (byte byte3 = 0; byte3 < path[byte2].length; byte3++) {
                    // Cells the blocked search could not reach keep their unblocked direction, so
                    // creatures already cut off still move: a cell that pointed right (1) before
                    // and is unreachable now gets 1 back.
                    if (path[byte2][byte3] == 0 && path[byte2][byte3] != prevPath[byte2][byte3]) {
                        path[byte2][byte3] = prevPath[byte2][byte3]; 
                    }
                }

            }
            int i15 = 0;
            int i16 = 0;
            int i17 = 0;
            // Forces the trap cells themselves: trapB's cell gets no direction, so creatures there
            // have no step; trapA's cell cannot point up and the cell above cannot point down.
            if (trapB != null && trapB.isPlaying()) {
                int l13= trapB.getY() / 30;
                int k14= trapB.getX() / 24;
                path[l13][k14] = 0;
            }
            if (trapA != null && trapA.isPlaying()) {
                int i18 = trapA.getY() / 30;
                int j17 = trapA.getX() / 24;
                path[i18][j17] = (byte) (path[i18][j17] & 7);
                path[i18 - 1][j17] = (byte) (path[i18 - 1][j17] & 11);
            }
            // Puts back the altered flags at the cells computed earlier, so cellFlags holds the
            // unblocked map between calls.
            if (savedCellC != -1) {
                this.cellFlags[i13][i14] = savedCellC;
                savedCellC = -1;
            }
            if (savedCellA != -1) {
                this.cellFlags[i11][i12] = savedCellA;
                savedCellA = -1;
            }
            if (savedCellB != -1) {
                this.cellFlags[i11-1][i12] = savedCellB;
                savedCellB = -1;
            }
            // Restarts the 150-tick arrow cycle so the new route is drawn at once.
            frameCounter = 0;
        }
    }

    /**
     * Breadth-first search outward from the gem's cell. A cell's path value is the direction that
     * takes it one step nearer the gem and distance is its level; both are 0 where the search
     * never reached, and a nonzero path marks a cell as visited.
     */
    private void computePaths() {
        for (byte byte0 = 0; byte0 < 14; byte0++) {
            for (byte byte1 = 0; byte1 < 14; byte1++) {
                path[byte0][byte1] = 0;
                distance[byte0][byte1] = 0;
            }

        }

        byte byte2 = 1;
        byte byte3 = 1;
        
        // Level 1 are the cells next to the gem.
        addCell(gem.row, gem.column,  (byte) 1);
        // Each pass scans the whole grid for cells at the previous level and expands them; the
        // loop ends on a pass that finds none. Cells in a straight line from the gem get levels 1,
        // 2, 3 and so on, each pointing at its neighbour one step nearer.
        while (byte2 > 0) {
            byte2 = 0;
            byte3 = (byte) (byte3 + 1);
            for (byte byte4 = 0; byte4 < 14; byte4++) {
                for (byte byte5 = 0; byte5 < 14; byte5++) {
                    if (distance[byte4][byte5] == byte3 - 1) {
                        addCell(byte4, byte5,  byte3);
                        byte2++;
                    }
                }
            }

        }
        // The gem cell's entry is still 0 when the search starts, so a level-1 neighbour labels it
        // on the second pass; this line clears that direction so the gem cell has no outgoing
        // step.
        path[gem.row][gem.column] = 0;
    }

    /**
     * Expands one cell: for each exit its flags allow, an unvisited neighbour gets the direction
     * pointing back into this cell and the given level. The first cell to reach a neighbour wins,
     * so ties follow the order up, down, right, left, and rows then columns across the grid.
     */
    private void addCell(byte byte0,  byte byte1, byte byte2) {
        // Exit up (8): the neighbour above steps down (4) to reach this cell.
        if ((cellFlags[byte0][byte1] &15 & 8) != 0  && path[byte0 - 1][byte1] == 0) {
            path[byte0 - 1][byte1] = 4;
            distance[byte0 - 1][byte1] = byte2;
        }
        if ((cellFlags[byte0][byte1] &15 & 4) != 0  && path[byte0 + 1][byte1] == 0) {
            path[byte0 + 1][byte1] = 8;
            distance[byte0 + 1][byte1] = byte2;
        }
        if ((cellFlags[byte0][byte1] &15 & 1) != 0 && path[byte0][byte1 + 1] == 0) {
            path[byte0][byte1 + 1] = 2;
            distance[byte0][byte1 + 1] = byte2;
        }
        if ((cellFlags[byte0][byte1] &15 & 2)!= 0  && path[byte0][byte1 - 1] == 0) {
            path[byte0][byte1 - 1] = 1;
            distance[byte0][byte1 - 1] = byte2;
        }
    }

    /**
     * Makes one pooled animation from a kind code; unlisted codes return null.
     */
    private Animation createSlot(byte byte0) {
        Animation animations = null;
        switch(byte0) {
            case 5:
                animations = new Cannon(cannonImage, 17, 4);
                break;
            case 7:
                animations = new Drop(dropImage, 18, 4);
                break;
            case 9:
                animations = new Shooter(shooterImage, 23, 24);
                break;
            case 10:
                animations = new Turret(turretImage, 47,53);
                break;
            case 13:
                animations = new Orb(orbImage, 10, 10);
                break;
            case 11:
                animations = new TimedSprite(timedImage);
                break;
            case 12:
                animations = new Turret2(turret2Image);
                break;
            case 15:
                animations = new Arrow(arrowSheet);
                break;
            case 17:
                animations = new ExpiringSprite(expiringImage, 30, 20);
                break;
            default:
                break;
        }
        return animations;
    }
    /**
     * Appends a new animation of the given kind to the given vector; kinds 1, 2, 3, 4 and 6 are
     * listed.
     */
    public final void addEffect(Vector vector, byte byte0){
        Animation animation = null;
        switch(byte0) {
            case 1: 
                animation = new FlashSprite(flashImage, 9, 9);
                break;
            case 2:
                animation = new BlinkingSprite(blinkImage, 15, 15);
                break;
            case 3:
                animation = new Gem(gemImage, 9, 8);
                break;
            case 4: 
                animation = new Turret3(turret3Image, 9, 8);
                break;
            case 6: 
                animation = new Fireball(fireballImage, 23, 24);
                break;
            default:
                break;
        }
        vector.addElement(animation);
    }

    /**
     * Builds a creature of kind 1 to 18 with its sheet, frame size, position and stats row
     * enemyStats[kind-1], sets its start state from the last argument and appends it to sprites.
     * Kinds 1, 17 and 18 also receive this level; kinds 1 and 12 use enemySheetA as second sheet,
     * the rest enemySheetB.
     */
    public final void addEnemy(int enemyType, int x, int y, byte byte1) {
        Creature attachable = null;
        
        switch (enemyType) {
            case 1: 
                attachable = new Chaser(enemySheet1,enemySheetA, 21,26,  x, y,1,difficulty, this, enemyStats[enemyType -1]);
                break; 
            case 2:  
                attachable = new Creature(enemySheet2,enemySheetB, 14,28, x, y,2, difficulty,enemyStats[enemyType -1]);
                break; 
            case 3: 
                attachable = new Creature(enemySheet3,enemySheetB,21,21, x, y,3,difficulty,enemyStats[enemyType -1]);
                break;
            case 4: 
                attachable = new Creature(enemySheet4,enemySheetB, 18,20, x, y,4,difficulty,enemyStats[enemyType -1]);
                break; 
            case 5: 
                attachable = new Creature(enemySheet5,enemySheetB,22,17,x, y,5,difficulty,enemyStats[enemyType -1]);
                break;
            case 6: 
                attachable = new Creature(enemySheet6, enemySheetB,19, 17, x, y,6,difficulty,enemyStats[enemyType -1]);
                break;
            case 7: 
                attachable = new Creature(enemySheet7,enemySheetB,12,24, x, y,7,difficulty,enemyStats[enemyType -1]);
                break;
            case 8:
                attachable = new Creature(enemySheet8,enemySheetB, 15,25, x, y,8,difficulty,enemyStats[enemyType -1]);
                break; 
            case 9: 
                attachable = new Creature(enemySheet9,enemySheetB, 13,19, x, y,9,difficulty,enemyStats[enemyType -1]);
                break;
            case 10: 
                attachable = new Creature(enemySheet10, enemySheetB,13, 16, x, y,10,difficulty,enemyStats[enemyType -1]);
                break;
            case 11: 
                attachable = new Creature(enemySheet11, enemySheetB,19,19,  x, y,11,difficulty,enemyStats[enemyType -1]);
                break;
            case 12: 
                attachable = new Creature(enemySheet12,enemySheetA, 12,13, x,y,12,difficulty,enemyStats[enemyType -1]);
                break;
            case 13: 
                attachable = new Creature(enemySheet13, enemySheetB,19,23,  x, y,13,difficulty,enemyStats[enemyType -1]);
                break;
            case 14:
                attachable = new Creature(enemySheet14, enemySheetB,14,20, x, y,14,difficulty,enemyStats[enemyType -1]);
                break; 
            case 15: 
                attachable = new Creature(enemySheet15,enemySheetB,19,20, x, y,15,difficulty,enemyStats[enemyType -1]);
                break;
            case 16:  
                attachable = new Creature(enemySheet16, enemySheetB,19, 18, x, y,16,difficulty,enemyStats[enemyType -1]);
                break; 
            case 17: 
                attachable = new Spawner(spawnerImage, enemySheetB,23,29, x, y,17,difficulty,this,enemyStats[enemyType -1]);
                break; 
            case 18: 
                attachable = new Dropper(dropperImage, enemySheetB,27,33, x, y,18,difficulty, this, enemyStats[enemyType -1]);
                break;
            default:
                break;
        }
        // From initLevel the start state is the base's direction entry, IslandSave.bases[...][2].
        attachable.setState(byte1);
        sprites.addElement(attachable);
    }

    /**
     * Draws one frame in layers: tiles, road and block cells, empty-slot markers, path arrows,
     * towers, base and creatures, effects and pools, then the HUD. Every map position is offset by
     * scrollX and scrollY.
     */
    public void paintMap(Graphics graphics) {
        graphics.drawImage(background, 0, 0, 0);
        final int k6 = scrollX;
        final int l6 = scrollY;
        final  Graphics graphics1 = graphics;
        final TowerGame g = this;
        // 14 rows of 7 tiles, each 48 wide; anchor 36 is BOTTOM|LEFT, so a tile's bottom edge sits
        // at row*30+30.
        for (int k = 0; k < 14; k++) {
            for (int j4 = 0; j4 < 7; j4++) {
                int k4 = 0;
                // rows 3 and 9 are shifted around the tower slots
                if (k == 3 || k == 9) {
                    // In row 3, column 2 is drawn at x 2*48+24 = 120 and column 4 at 4*48+72 = 264
                    // before scrolling.
                    if (j4 <= 1) {
                        k4 = -24;
                    } else if (j4 <=3){
                        k4 = 24;
                    } else {
                        k4 = 72;
                    }
                }
                // tileFrames picks which 48-pixel frame of arrowImage is drawn.
                graphics1.drawRegion(g.arrowImage, g.tileFrames[k][j4] * 48 ,
                  0, 48, 22, 0, 
                  j4 * 48 + k4 + k6, k * 30  + 30 + l6, 36);   
            }
         }
        // Draws road (map value 1) and block (5) cells inside the 240 by 320 view, skipping
        // columns left of it and stopping at the right and bottom edges. With scrollX -96, columns
        // 0 to 3 pass the skip test l4*24 <= 72, and column 4's road lands at x 3.
        int l4 = 0;
        label0:
        {
            int arrayx = 0;
            do {
                if (arrayx >= 14) {
                    break label0;
                }
                l4 = 0;
                do {
                    if (l4 >= 14 || l4 * 24 > 240 - scrollX) {
                        break;
                    }
                    if (arrayx * 30 > 320 - scrollY) {
                        break label0;
                    }
                    if (l4 * 24 <= -scrollX - 24 ) {
                        l4++;
                    } else if (arrayx * 30 > -scrollY - 30) {
                        if (IslandSave.maps[IslandSave.mapIndex - 1][arrayx][l4] == 1) {
                            graphics.drawImage(roadImage, l4 * 24 + 3 + scrollX, arrayx * 30 - 1 + scrollY, 0);
                        } else if (IslandSave.maps[IslandSave.mapIndex - 1][arrayx][l4] == 5) {
                            graphics.drawImage(blockImage, l4 * 24 + 0 + scrollX, arrayx * 30 + 7 + scrollY, 0);
                        }
                        l4++;
                    } else {
                        break;
                    }
                } while (true);
                arrayx++;
            } while (true);
        }
      
        final int k7 = scrollX;
        final int l7 = scrollY;
        final Graphics graphics2 = graphics;
        final TowerGame towergame1 = this;
        // Map 1 shows only the marker of slot index 2; other maps show all four. A marker appears
        // only on an empty slot with no pending action.
        if (IslandSave.mapIndex != 1) {
            if ((towergame1.towers[0]) == null && !(towergame1.towerCooldown[0] >= 0)) {
                towergame1.drawMarker(graphics2, 72, 30 + 64, k7, l7);
            }
            if (((towergame1.towers[1])) == null && !(towergame1.towerCooldown[1] >= 0)) {
                towergame1.drawMarker(graphics2, 72 * 2 + 72, 30 + 64, k7, l7);
            }
            if (((towergame1.towers[3])) == null && !(towergame1.towerCooldown[3] >= 0)) {
                towergame1.drawMarker(graphics2, 72 * 2 + 72, 30*9 + 4, k7, l7);
            }
        }
        if (((towergame1.towers[2])) == null && !(towergame1.towerCooldown[2] >= 0)) {
            towergame1.drawMarker(graphics2, 72, 30 * 9 + 4, k7, l7);
        }
       
        if (this.isIntroDone()) {
            final int l5 = scrollX;
            final int i6 = scrollY;
            final Graphics g2 = graphics;
            final TowerGame g1 = this;
            // After the intro the route is traced from the base to the gem during the first 50 of
            // every 150 combat ticks, or always on maps 1 and 12.
            if (this.frameCounter % 150 < 50 || IslandSave.mapIndex== 1 || IslandSave.mapIndex == 12) {
                // bases holds the column at [0] and the row at [1].
                int k3 = IslandSave.bases[IslandSave.mapIndex - 1][1];
                int i4 = IslandSave.bases[IslandSave.mapIndex - 1][0];
                // pathPrev starts equal to the base's own direction, so the first arrow is
                // straight.
                g1.pathPrev = path[k3][i4];
                do {
                    g1.pathCur = path[k3][i4];
                    // Arrows are drawn only for cells at least partly on screen; the trace
                    // continues either way.
                    if (i4 * 24 < 240 - l5 && k3 * 30 < 320 - i6 && i4 * 24 > -l5 - 24 && k3 * 30 > -i6 - 30) {
                        int num6 = 0;
                        // The same direction picks a straight arrow, a change picks one of the
                        // turns 4 to 7: moving right (1) then down (4) uses arrow 6.
                        switch (g1.pathPrev) {
                            case 1:
                                switch (g1.pathCur) {
                                    case 1:
                                        num6 = 0;
                                        break;
                                    case 4:
                                        num6 = 6;
                                        break;
                                    case 8:
                                        num6 = 5;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (g1.pathCur) {
                                    case 2:
                                        num6 = 1;
                                        break;
                                    case 4:
                                        num6 = 4;
                                        break;
                                    case 8:
                                        num6 = 7;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 4:
                                switch (g1.pathCur) {
                                    case 1:
                                        num6 = 7;
                                        break;
                                    case 2:
                                        num6 = 5;
                                        break;
                                    case 4:
                                        num6 = 3;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 8:
                                switch (g1.pathCur) {
                                    case 1:
                                        num6 = 4;
                                        break;
                                    case 2:
                                        num6 = 6;
                                        break;
                                    case 8:
                                        num6 = 2;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                        g2.drawImage(g1.pathArrows[num6], i4 * 24 + l5, k3 * 30 + i6, 0);
                    }

                    g1.pathPrev = g1.pathCur;
                    // Steps to the next cell; the loop ends at the gem's cell or at a cell with no
                    // direction.
                    switch (g1.pathCur) {
                        case 1:
                            i4++;
                            break;
                        case 2:
                            i4--;
                            break;
                        case 4:
                            k3++;
                            break;
                        case 8:
                            k3--;
                            break;
                        default:
                            break;
                    }
                } while ((k3 != g1.gem.row || i4 != g1.gem.column) && g1.pathCur != 0);
            }
        }
        // Empty hook, drawn between the path arrows and the towers.
        paintGround(graphics, scrollX, scrollY);
       
        int i5 = 0;
        do {
            if (i5 >= 4) {
                break;
            }
            // Towers with a pending action stay hidden until it completes.
            if(towers[i5]!=null && towerAction[i5]==0){
                towers[i5].render(graphics, scrollX, scrollY);
            }
            i5++;
        } while (true);

        final int basX = IslandSave.bases[IslandSave.mapIndex - 1][0] * 24;
        final int basY = IslandSave.bases[IslandSave.mapIndex - 1][1] * 30;
        final short offX = scrollX;
        final short offY = scrollY;
        final Graphics g6= graphics;
        byte byte8 = 0;
        // When the base's direction entry is not 1, the base and the sprite on it are drawn
        // mirrored (transform 2).
        if (IslandSave.bases[IslandSave.mapIndex - 1][2] != 1) {
            byte8 = 2;
        }
        // heroFrame picks one of 12 frames, 24 pixels apart.
        g6.drawRegion(heroImage, heroFrame * 24  ,0, 24, 32, byte8, basX + offX, basY - 2 + offY, 0);
        int i3 = 0;
        do {
            if (i3 >= this.sprites.size()) {
                break;
            }
            final Creature baby = (Creature) this.sprites.elementAt(i3);
            if (baby.isActive()) {
                baby.draw(g6, offX, offY);
            }
            i3++;
        } while (true);
        // The base is drawn after the creatures, so it covers them at the spawn point.
        if (IslandSave.bases[IslandSave.mapIndex - 1][2] == 1) {
            g6.drawImage(this.baseImage, basX + offX, basY + offY, 0);
        } else {
            g6.drawRegion(this.baseImage, 0, 0, 24,28,   2, basX + offX, basY + offY, 0);
        }
    
        i3 = 0;
        do {
            if (i3 >= this.effects.size()) {
                break;
            }
            ((Animation) this.effects.elementAt(i3)).paint(graphics, scrollX, scrollY);
            i3++;
        } while (true);

        i3 = 0;
        do {
            if (i3 >= shooters.length) {
                break;
            }
            shooters[i3].paint(graphics, scrollX, scrollY);
            i3++;
        } while (true);

        i3 = 0;
        do {
            if (i3 >= turrets.length) {
                break;
            }
            turrets[i3].paint(graphics, scrollX, scrollY);
            i3++;
        } while (true);

        gem.paint(graphics, scrollX, scrollY);
        if (trapA != null) {
            trapA.paint(graphics, scrollX, scrollY);
        }
        if (trapB != null) {
            trapB.paint(graphics, scrollX, scrollY);
        }
        i3 = 0;
        do {
            if (i3 >= arrows.length) {
                break;
            }
            arrows[i3].paint(graphics, scrollX, scrollY);
            i3++;
        } while (true);

        i3 = 0;
        do {
            if (i3 >= 4) {
                break;
            }
            if (towers[i3] != null) {
                towers[i3].renderShots(graphics, scrollX, scrollY);
            }
            i3++;
        } while (true);

        i3 = 0;
        do {
            if (i3 >= drops.length) {
                break;
            }
            drops[i3].paint(graphics, scrollX, scrollY);
            i3++;
        } while (true);

        i3 = 0;
        do {
            if (i3 >= cannons.length) {
                break;
            }
            cannons[i3].paint(graphics, scrollX, scrollY);
            i3++;
        } while (true);
       
        if (isIntroDone()) {
            frog.paint(graphics, scrollX, scrollY);
        }
        
     
        if (gemMark != null && gemMarkTimer > 0) {
            gemMark.paint(graphics, scrollX, scrollY);
        }
        i3 = 0;
        do {
            if (i3 >= explosions.length) {
                break;
            }
            explosions[i3].paint(graphics,  scrollX, scrollY);
            i3++;
        } while (true);
        paintEffects(graphics, scrollX, scrollY);

        // Banner rows are 27 pixels high and anchor 17 is TOP|HCENTER; digits 0 and 1 are fixed
        // labels, waveDigitA and waveDigitB the ratings.
        if (flashTimer > 0 && waveIndex < IslandSave.waves[IslandSave.mapIndex - 1].length && waveBannerFrame < 16) {
            graphics.drawRegion(nameBannerImage, 0, 27 * waveBannerFrame, 82, 27, 0, 120, 13, 17);
            graphics.drawImage(waveDigitImages[0], 120 - 32, 27, 0);
            graphics.drawImage(waveDigitImages[1], 120 + 2, 27, 0);
            graphics.drawImage(waveDigitImages[waveDigitA], 120 - 10, 27, 0);
            graphics.drawImage(waveDigitImages[waveDigitB], 120 + 24, 27, 0);
        }
        // Countdown banner in the intro's last phase; anchor 3 centres the 81 by 74 frame on the
        // point (120, 160).
        if (shakeDir >= 0 && !isIntroDone()) {
            graphics.drawRegion(bannerImage, 81 * shakeDir, 0, 81, 74, 0, 120, 160, 3);
        }
        Graphics g4 = graphics;
        TowerGame tower4 = this;
        if (tower4.isIntroDone()) {
            g4.drawImage(tower4.waveTitleImage, 120, 0, 17);
             // Shows waves not yet started: the total minus waveIndex.
             IslandCanvas.drawNumber(g4, IslandSave.waves[IslandSave.mapIndex - 1].length - tower4.waveIndex, 120 + 39, 4, false, false);
        }
        g4.drawImage(tower4.barBack, 120 + 22, 300 + 2, 0);
        int d = 0;
        // Each cooldown bar fills upward from its bottom, one pixel row per image, d rows in all.
        // d = 1600*t/15/30/100, so t = 450 gives 16 rows, the full bar, and t = 225 gives 8.
        if (tower4.frog.getLockTime() > 0) {
            g4.drawImage(tower4.barCap, 120 + 22, 300 + 2, 0);
             d = 1600 * tower4.frog.getLockTime() / 15 / 30 / 100;
            for (byte byte1 = 0; byte1 < d; byte1 = (byte) (byte1 + 1)) {
                g4.drawImage(tower4.barFill, 120 + 22, 320 - 2 - d + byte1, 0);
            }

        }
        if (tower4.frog.getJumpCooldown() > 0) {
            g4.drawImage(tower4.barCap, 120 + 41, 300 + 2, 0);
            // Same scaling, with a full length of 300 ticks.
            d = 1600 * tower4.frog.getJumpCooldown() / 10 / 30 / 100;
            for (byte byte2 = 0; byte2 < d; byte2 = (byte) (byte2 + 1)) {
                g4.drawImage(tower4.barFill, 120 + 41, 320 - 2 - d + byte2, 0);
            }

        }
        // The icon shows while IslandSave.jumpTraining is below 3.
        if (IslandSave.jumpTraining < 3) {
            g4.drawImage(tower4.barIcon, 120 + 41, 300 + 2, 0);
        }
        if (tower4.frog.getTrapATimer() > 0) {
            g4.drawImage(tower4.barCap, 120 + 60, 300 + 2, 0);
            if (tower4.frog.getTrapATimer() > 0) {
                // Full length here is getTrapACooldown()*30 ticks.
                d = 1600 * tower4.frog.getTrapATimer() / IslandSave.getTrapACooldown() / 30 / 100;
            }
            for (byte byte3 = 0; byte3 < d; byte3 = (byte) (byte3 + 1)) {
                g4.drawImage(tower4.barFill, 120 + 60, 320 - 2 - d + byte3, 0);
            }

        }
        if (tower4.frog.getTrapBTimer() > 0) {
            g4.drawImage(tower4.barCap, 120 + 79, 300 + 2, 0);
            if (tower4.frog.getTrapBTimer() > 0) {
                // Full length here is getTrapBCooldown()*30 ticks.
                d = 1600 * tower4.frog.getTrapBTimer() / IslandSave.getTrapBCooldown() / 30 / 100;
            }
            for (byte byte4 = 0; byte4 < d; byte4 = (byte) (byte4 + 1)) {
                g4.drawImage(tower4.barFill, 120 + 79, 320 - 2 - d + byte4, 0);
            }

        }
        g4.drawImage(tower4.hudFrame, 0, 300, 0);
        // Draws one pip per point of health below 20, leftward from x 81 in 2-pixel steps: health
        // 17 gives pips at 81, 79 and 77.
        for (byte byte5 = 0; byte5 < 20 - tower4.gem.health; byte5 = (byte) (byte5 + 1)) {
            g4.drawImage(tower4.hudPip, 81 - byte5 * 2, 308, 0);
        }

        if (tower4.hitFlash > 0) {
            g4.drawImage(tower4.hudWarn, 42, 307, 0);
        }
        IslandCanvas.drawNumber(g4, IslandSave.gold, 120 + 15, 306, true, true);
        paintOverlay(graphics);
     }  
  
    /**
     * Receives the current scroll offsets as i and j; draws nothing.
     */
    public void paintGround(Graphics graphics,  int i, int j) {
       
    }  

    /**
     * Empty hook, called after the explosion pool and before the wave banner and HUD.
     */
    public void paintEffects(Graphics graphics, int i, int j) {
    
    }

    /**
     * Override for overlays rendered above combat effects.
     * 
     * @param graphics LCDUI graphics
     */
    public void paintOverlay(Graphics graphics) {
    }

    /**
     * Draws the 48 by 54 marker frame chosen by markerStep at map position (x, y), shifted by the
     * scroll offsets x2 and y2.
     */
    private void drawMarker(Graphics graphics, int x, int y, int x2, int y2) {
        graphics.drawRegion(markerImage, markerFrames[markerStep] * 48, 0, 48, 54, 0, x + x2, y + y2, 0);
    }

    /**
     * Runs the opening camera move, one step per tick until isIntroDone: pan up, left, back down,
     * a 20-step diagonal, then the countdown banner.
     */
    public void advanceIntro() {
        switch (introPhase) {
            case 0:
                scrollX = 0;
                scrollY = 0;
                introPhase++;
                break;
            case 1:
                // 5 pixels per tick reaches -120 after 24 ticks.
                scrollY -= 5;
                if (scrollY < -120) {
                    scrollY = -120;
                    introPhase++;
                }
                break;
            case 2:
                scrollX -= 5;
                // -100 on the 20th tick is clamped to -96.
                if (scrollX < -96) {
                    scrollX = -96;
                    introPhase++;
                }
                break;
            case 3:
                scrollY += 5;
                if (scrollY > 0) {
                    scrollY = 0;
                    introPhase++;
                }
                break;
            case 4:
                introStep++;
                // Moving by the difference of two rounded-down fractions makes the 20 steps add up
                // to exactly 48 and 50, so the camera ends at (-48, -50). Step 1 moves 2 (48/20),
                // step 2 moves 2 (96/20 minus 2), step 3 moves 3 (144/20 = 7 minus 4).
                scrollX += 48 * introStep / 20 - 48 * (introStep - 1) / 20;
                scrollY -= 50 * introStep / 20 - 50 * (introStep - 1) / 20;
                if (introStep >= 20) {
                    introPhase++;
                    tickCount = 0;
                    // Restarts tickCount, so isIntroDone waits 70 more ticks.
                    shakeDir = 0;
                }
                break;
            case 5:
                // shakeDir goes to -1 at tick 10, 1 at 19, -2 at 30, 2 at 39, -3 at 50 and 3 at
                // 59. Only values 0 or more are drawn, so frames 0 to 3 each show and then blink
                // off for 9 ticks before the next.
                if (tickCount % 20 == 10) {
                    if (shakeDir < 3) {
                        shakeDir++;
                        shakeDir = (byte) (-shakeDir);
                    }
                } else if (tickCount % 20 == 19) {
                    shakeDir = (byte) (-shakeDir);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True once the camera move is done and 70 ticks have passed since; combat, the frog, path
     * arrows and key handling all wait for it.
     */
    protected final boolean isIntroDone() {
        if ((tickCount < 70) || (introPhase < 5)) {
            return false;
        }
        return true;
    }

    /**
     * Advances one frame unless paused. Before the intro ends only the gem, marker, base sprite
     * and camera move; after it, timers, waves, towers, creatures, traps, pools and slot actions
     * update in that order.
     */
    public void tick() {
        if (!paused) {         
            gem.update();
            if (tickCount % 5 == 0) {
                markerStep++;
                markerStep &= 3;
            }
            if (tickCount % 4 == 0) {
                heroFrame++;
                if(heroFrame>=12){
                    heroFrame=0;
                }
            }
            if (isIntroDone()) {
                int k4;
                int loopIndex;
                frameCounter++;
                // Pauses and hands control to the midlet once health runs out; the rest of this
                // tick still runs.
                if (gem.health <= 0) {
                    paused = true;
                    game.midlet.enterLevel(this, 1);
                }
                if (freezeTimer > 0) {
                    freezeTimer--;
                }
                if (gemMarkTimer > 0) {
                    gemMarkTimer--;
                }
                if (hitFlash > 0) {
                    hitFlash--;
                }
                if (flashTimer > 0) {
                    flashTimer--;
                }
                if (cooldownA > 0) {
                    cooldownA = (byte) (cooldownA - 1);
                }
                if (cooldownB > 0) {
                    cooldownB = (byte) (cooldownB - 1);
                }
                frog.update();
                
                Creature obj2;
                if (stage == 1) {
                    waveTicks++;                                    
                    // A wave starts once its delay, entry [0], has passed: waveTicks*33 >=
                    // delay*1000, so a delay of 5 needs 152 ticks (5016 >= 5000). The delay counts
                    // from the end of the previous wave's spawning, since waveTicks is reset then.
                    if (waveIndex < IslandSave.waves[IslandSave.mapIndex - 1].length && 
                      waveTicks * 33 >=IslandSave.waves[IslandSave.mapIndex - 1][waveIndex][0] * 1000) {                    
                        if (waveSpawned < IslandSave.waves[IslandSave.mapIndex - 1][waveIndex][2]) {
                            spawnDelay++;
                            // The interval is looked up by the wave's creature kind, entry [1].
                            if (spawnDelay >= spawnIntervals[IslandSave.waves[IslandSave.mapIndex - 1][waveIndex][1] - 1]) {
                                spawnDelay = 0;
                                int k = spawnIndex;
                                // Activates the next pre-made creature; sprites is in wave order,
                                // so it belongs to this wave.
                                obj2 = (Creature) this.sprites.elementAt(k);
                                obj2.setActive(true);
                                spawnIndex++;                            
                                // On a wave's first spawn of a kind below 17, a banner is shown
                                // unless the last banner showed the same kind, and bonus gold is
                                // paid either way.
                                if (waveSpawned == 0 && IslandSave.waves[IslandSave.mapIndex - 1][waveIndex][1] < 17) {
                                    if (waveBannerFrame != IslandSave.waves[IslandSave.mapIndex - 1][waveIndex][1] - 1) {
                                        flashTimer = 50;
                                        waveBannerFrame = (byte) (IslandSave.waves[IslandSave.mapIndex - 1][waveIndex][1] - 1);
                                       if (obj2.getDefense() <= DEF_LOW_MAX){
                                            waveDigitA = DIGIT_LOW;
                                       } else if (obj2.getDefense() <= DEF_MID_MAX) {
                                            waveDigitA = DIGIT_MID;
                                       } else {
                                            waveDigitA = DIGIT_HIGH;
                                       }
                                       
                                       if (obj2.getResist() <= RES_LOW_MAX){
                                            waveDigitB = 2;
                                       } else if (obj2.getResist() <= RES_MID_MAX) {
                                            waveDigitB = 3;
                                       } else {
                                            waveDigitB = 4;
                                       }
                                    }
                                    // Bonus per wave: +5 on maps below 8 and +8 on maps 8 to 10
                                    // for waves 0 to 9; +10 on later maps for waves 0 to 11.
                                    if (IslandSave.mapIndex < 8) {
                                        if (waveIndex < 10) {
                                            IslandSave.gold += 5;
                                        }
                                    } else if (IslandSave.mapIndex < 11) {
                                        if (waveIndex < 10) {
                                            IslandSave.gold += 8;
                                        }
                                    } else if (waveIndex < 12) {
                                        IslandSave.gold += 10;
                                    }
                                }  
                                waveSpawned++;
                            } 
                            
                        } else {
                            // Reached on the tick after the wave's last spawn: moves to the next
                            // wave and restarts its delay.
                            waveIndex++;
                            waveSpawned = 0;
                            spawnDelay = 0;
                            waveTicks = 0;
                        } 
                    } 
                    
                    k4 = 0;
                    do {
                        if (k4 >= 4) {
                            break;
                        }
                        // Towers with a pending action are skipped, but their shots below still
                        // move.
                        if ((towers[k4] != null)&&(towerAction[k4]==0)) {
                            towers[k4].update();
                        }
                        k4++;
                    } while (true);

                    k4 = 0;
                    do {
                        if (k4 >= 4) {
                            break;
                        }
                        if (towers[k4] != null) {
                            towers[k4].updateShots();
                        }
                        k4++;
                    } while (true);

                    // l counts active creatures; card1 and card2 keep the queue numbers from
                    // before the loop, so the check after it can tell whether anyone was released
                    // this tick.
                    int l = 0;
                    byte card1 = slotCountA;
                    byte card2 = slotCountB;
                    loopIndex = 0;    
                    do {                            
                        if (loopIndex >= sprites.size()) {
                            break;
                        }
                        obj2 = ((Creature) (this.sprites.elementAt(loopIndex)));
                        if (obj2.isActive()) {
                            l++;
                            obj2.update();
                            /**
                             * 碰撞
                             */
                            Creature o2;
                            // Contact: the creature's centre is in the gem's cell and 6 to 17
                            // pixels into that 24-pixel column. Centre x 150 is column 6 at offset
                            // 6, so it hits.
                            if ((o2 = obj2).getCenterY() / 30 == gem.getY() / 30 && o2.getCenterX() / 24 == gem.getX() / 24) {
                                if(o2.getCenterX() % 24 > 5 && o2.getCenterX() % 24  < 18 ){
                                    // Uses the first idle explosion; if all 10 are playing, none
                                    // is shown.
                                    for (short i2 = 0; i2 < explosions.length; i2++) {
                                        if (!explosions[i2].isPlaying()) {
                                            explosions[i2].setPosition((short) o2.getCenterX(), (short) (o2.getY() + o2.getHeight() / 2));
                                            break;
                                        }
                                    }
                                    if (!gem.isInvincible()) {
                                        // Damage depends on the creature's group; the creature is
                                        // removed whether or not the gem was invincible.
                                        gem.damage(o2.getGroup());
                                        hitFlash = 5;
                                    }
                                    o2.setActive(false);
                                }                             
                            }
                            /**
                             * enemy 的血量 为 0 生成死亡效果
                             */            
                            if (obj2.isDead()) {                
                                // The first idle arrow marks the death spot, and gold gains the
                                // creature's armor value plus upgrades[3].
                                for (int i3 = 0; i3 < arrows.length; i3++) {
                                    if (!arrows[i3].isPlaying()) { 
                                        arrows[i3].setPosition((short) obj2.getCenterX(), (short) (obj2.getY() + obj2.getHeight() / 2));
                                        break;
                                    }                                        
                                }
                                Creature tmp =obj2;
                                obj2.setActive(false);
                                IslandSave.gold += obj2.getArmor() + IslandSave.upgrades[3];
                            }
                                
                            Creature obj = obj2;
                            int l9 = 0;
                            int l13 = 0;
                            if (trapB != null) {                            
                                if (trapB.isPlaying()) {                            
                                    l9 = trapB.getY() / 30;
                                    l13 = trapB.getX() / 24;
                                    // trapB gives the next number to a creature in state 0 with no
                                    // number yet standing in its cell; getTileX is compared with
                                    // the row and getTileY with the column.
                                    if (l9 == obj.getTileX() && l13 == obj.getTileY() && obj.getState() == 0 && obj.getBlockA() == 0) {
                                        obj.setBlockA(slotCountA);
                                        slotCountA++;
                                    }
                                } else if (cooldownA == 0 && obj.getBlockA() > 0 && obj.getBlockA() == slotCountA) {
                                    slotCountA += 1;
                                    cooldownA = (byte) spawnIntervals[obj.getKind() - 1];
                                    
                                    obj.clearBlocks();
                                }
                            }
                            if (trapA != null) {
                                if (trapA.isPlaying()) {
                                    l9 = trapA.getY() / 30;
                                    l13 = trapA.getX() / 24;
                                    // trapA catches creatures in its own row or the row above, the
                                    // two cells whose link it cuts.
                                    if ((l9 == obj.getTileX() || l9 == obj.getTileX() + 1) && l13 == obj.getTileY()		  
                                       && obj.getState() == 0 && obj.getBlockB() == 0) {        
                                        obj.setBlockB(slotCountB);
                                        slotCountB++;
                                    }
                                } else if (cooldownB == 0 && obj.getBlockB() > 0 && obj.getBlockB() == slotCountB) {
                                    slotCountB++;
                                    cooldownB = (byte) spawnIntervals[obj.getKind() - 1] ;
                                    obj.clearBlocks();
                                }
                            }
                        }
                       
                        // Checked at the last creature: with none active, every wave started, the
                        // gem alive and a map other than 1, the buy panel opens.
                        if (IslandSave.mapIndex != 1 && gem.health > 0 && loopIndex == sprites.size() - 1 && l == 0 && waveIndex == IslandSave.waves[IslandSave.mapIndex - 1].length) {
                            openBuyPanel(true,gem.health);
                        }
                                    
                        loopIndex++;                                  
                    } while (true);                                                        
                    // If no one was released this tick and the number is below the limit, it is
                    // skipped, so a number whose creature is no longer active cannot stall the
                    // queue. With limit 4 and number 2 held by no active creature, number 2 is
                    // skipped on the first tick it is due.
                    if (cooldownA == 0 && card1 == slotCountA && countLimitA > 0 && slotCountA < countLimitA) {
                        slotCountA++;
                    }
                    if (cooldownB == 0 && card2 == slotCountB && countLimitB > 0 && slotCountB < countLimitB) {
                        slotCountB++;                                        
                    }
                      
                }
                // Extra effects advance only while playing.
                for (short i1 = 0; i1 < effects.size(); i1++) {
                    Animation o1;
                    if ((o1 = (Animation) effects.elementAt(i1)).isPlaying()) {
                        o1.advance();
                    }
                }  


                loopIndex = 0;
                do {
                    if (loopIndex >= shooters.length) {
                        break;
                    }
                    shooters[loopIndex].advance();
                    loopIndex++;
                } while (true);

                loopIndex = 0;
                do {
                    if (loopIndex >= turrets.length) {
                        break;
                    }
                    turrets[loopIndex].advance();
                    loopIndex++;
                } while (true);

                loopIndex = 0;
                do {
                    if (loopIndex >= explosions.length) {
                        break;
                    }
                    explosions[loopIndex].advance();
                    loopIndex++;
                } while (true);

                loopIndex = 0;
                do {
                    if (loopIndex >= arrows.length) {
                        break;
                    }
                    arrows[loopIndex].advance();
                    loopIndex++;
                } while (true);

                if (stage == 1) {
                    if ( trapA != null) {
                        if (trapA.isPlaying()) {
                            // At frame getTrapARenumberTime()*30 numbering restarts at 1 with no
                            // limit; when the trap finishes, the limit becomes the next unused
                            // number and release starts again from 1.
                            if (trapA.getFrame() == IslandSave.getTrapARenumberTime() * 30) {
                                slotCountB = 1;
                                countLimitB = 0;
                            }
                            trapA.advance();
                            if ((!trapA.isPlaying()) ) {   
                                countLimitB = slotCountB;
                                slotCountB = 1;
                            }
                        } else if (trapAActive) {
                            // The trap stopped since the last path update: recompute so its cell
                            // opens again.
                            updatePath();
                        }
                    }
                    if (trapB != null ) {
                        if (trapB.isPlaying() ) {
                            // Same scheme for trapB, renumbering at frame 300.
                            if (trapB.getFrame() == 300) {
                                slotCountA = 1;
                                countLimitA = 0;
                            }
                            trapB.advance();
                            if ((!trapB.isPlaying()) ) {
                                countLimitA = slotCountA;
                                slotCountA = 1;
                            }
                        } else if (trapBActive) {
                            updatePath();
                        }
                    }                       
                }
              
                if (gemMark != null && gemMark.isPlaying() ) {
                    gemMark.advance();
                }    
               
                loopIndex = 0;
                do {
                    if (loopIndex >= cannons.length) {
                        break;
                    }
                    cannons[loopIndex].advance();
                    // Each cannon and drop may act on the creature list every tick.
                    cannons[loopIndex].triggerAt(sprites);
                    loopIndex++;
                } while (true);

                loopIndex = 0;
                do {
                    if (loopIndex >= drops.length) {
                        break;
                    }
                    drops[loopIndex].advance();
                    drops[loopIndex].triggerAt(sprites);
                    loopIndex++;
                } while (true);
               
                k4 = 0;
                do {
                    if (k4 >= 4) {
                        break;
                    }
                    // When a slot's timer reaches its end the action runs and the slot returns to
                    // idle (-1).
                    if (towerCooldown[k4] >= 0) {
                        towerCooldown[k4] = (short) (towerCooldown[k4] + 1);
                        if (towerCooldown[k4] == towerCooldownEnd[k4]) {
                            if (towerAction[k4] == 1) {
                                byte byte0 = towerActionGroup[k4];
                                byte byte7 = towerActionSlot[k4];
                                // each tower type owns four consecutive pool entries
                                loopIndex = byte0 - 1 << 2;
                                // Operator order makes the start (type - 1) << 2, so type 3
                                // searches entries 8 to 11; if all four are in use, no tower is
                                // placed.
                                int k7 = 0;
                                do {
                                    if (k7 >= 4) {
                                        break;
                                    }
                                    if (!towerPool[loopIndex + k7].isActive()) {
                                            // setStage receives the 1-based slot, and the tower
                                            // goes into towers[slot-1].
                                            towerPool[loopIndex + k7].setStage(byte7);
                                            towers[byte7 - 1] = towerPool[loopIndex + k7];
                                            break;
                                    }
                                    k7++;
                                } while (true);
                            } else if (towerAction[k4] == 2) {
                                towers[k4].upgrade();
                            } else if (towerAction[k4] == 3) {
                                // Selling deactivates the pool entry so a later build can reuse
                                // it.
                                towers[k4].deactivate(false);
                                towers[k4] = null;
                            }
                            towerAction[k4] = 0;
                            towerCooldown[k4] = -1;
                        }           
                    }
                    k4++;
                } while (true);                   
               
             
            } else {
                // Until isIntroDone, only the camera move runs.
                advanceIntro();
            }
            tickCount++;
        }
        
    }

    /**
     * Schedules building a tower if the slot is idle.
     *
     * @param byte0 tower type
     * @param byte1 slot index (1-based)
     */
    private void queueAction(byte byte0, int byte1) {
        // Ignored while the slot already has a pending action. The wait is getBuildTime()*100/33
        // ticks: 2 gives 6.
        if (towerCooldown[byte1 - 1] == -1) {
            towerCooldown[byte1 - 1] = 0;
            towerCooldownEnd[byte1 - 1] = (short) (IslandSave.getBuildTime() * 100 / 33);
            
            towerActionGroup[byte1 - 1] = byte0;
            towerActionSlot[byte1 - 1] = (byte) byte1;
            towerAction[byte1 - 1] = 1;
            
        }
    }

    /**
     * Queues a build of the given type in the slot under the frog: row 4 selects slots 1 and 2,
     * row 10 slots 3 and 4; columns 2 to 5 pick the left slot, 8 to 11 the right. Frog at pixel
     * (130, 125) is column 5, row 4, so slot 1.
     */
    public final void buildTower(byte byte0) {        
        if (frog.getY() / 30 == 4) {
            if (frog.getX() / 24 > 1 && frog.getX() / 24 < 6) {
                queueAction(byte0, 1);
                // Moves the slot's turret animation onto the slot.
                positionTurret((byte) 0);
            }
            if (frog.getX() / 24 > 7 && frog.getX() / 24 < 12) {
                queueAction(byte0, 2);
                positionTurret((byte) 1);
            }
        } else if (frog.getY() / 30 == 10) {
            if (frog.getX() / 24 > 1 && frog.getX() / 24 < 6) {
                queueAction(byte0, 3);
                positionTurret((byte)2);
            }
            if (frog.getX() / 24 > 7 && frog.getX() / 24 < 12) {
                queueAction(byte0, 4);
                positionTurret((byte)3);

            }
        }          
    }


    /**
     * Places the turret of slot index 0 to 3: x 96 for left slots and 240 for right ones, y 147
     * for the upper row and 327 for the lower.
     */
    private void positionTurret(byte i ) {
        switch (i) {
            case 0:
                turrets[0].setPosition(48 * 2, 147);
                
                break;
            case 1:
                turrets[1].setPosition(48 * 5, 147); 
                break;
            case 2: 
                turrets[2].setPosition(48 * 2, 147+180);
               
                break;
            case 3:
                turrets[3].setPosition(48 * 5, 147 + 180);
               
                break;
            default:
                break;
        }
    }
    /**
     * Queues an upgrade of the tower in the given slot and pays its cost.
     * @param byte0 slot index
     */
    public final void upgradeTower(byte byte0) {
        // The cost is paid when queued; the upgrade itself happens when the timer ends in tick.
        if (towerCooldown[byte0] == -1) {
            towerCooldown[byte0] = 0;
            towerCooldownEnd[byte0] = (short) (IslandSave.getBuildTime() * 100 / 33);
            towerAction[byte0] = 2;
            IslandSave.gold -= towers[byte0].getCost();

            positionTurret(byte0);

        }
    }

    /**
     * Pays the refund at once and removes the tower when the timer ends. The refund is the tower's
     * total cost, halved and rounded down unless bit 128 of upgrades[0] is set: 75 gives 37.
     */
    public final void sellTower(byte byte0) {
        if (towerCooldown[byte0] == -1) {
            towerCooldown[byte0] = 0;
            towerCooldownEnd[byte0] =(short)( IslandSave.getBuildTime() * 100 / 33);
            towerAction[byte0] = 3;
            int i1 = towers[byte0].getTotalCost();
            if ((IslandSave.upgrades[0] & 128) == 0) {
                i1 /= 2;
            }
            IslandSave.gold += i1;
            positionTurret(byte0);
            // Selling a type-8 tower lowers the shared chainCount by one.
            if (towers[byte0].getType() == 8) {
                chainCount -= 1;
            }
        }
    }

    /**
     * Cost from bonusTable by the highest type-8 tower level; 0 when there is none or its level is
     * 0. Highest level 3 gives bonusTable[2] = 4.
     */
    public final int getUpgradeCost() {
        if (maxTowerLevel() > 0) {
            return bonusTable[maxTowerLevel() - 1];
        }
        return 0;
    }

    /**
     * Highest level among type-8 towers in the four slots, 0 if none.
     */
    private int maxTowerLevel() {
        byte byte0 = 0;
        for (int i1 = 0; i1 < 4; i1++) {
            if (towers[i1] != null) {
                if (towers[i1].getType() == 8 && byte0 < towers[i1].getLevel()) {
                    byte0 = towers[i1].getLevel();
                }
            }
        }

        return byte0;
    }

    /**
     * Opens the menu for a slot: state 66 and the select menu for an empty slot, state 67 and the
     * status panel for a built one. On map 1 only slot index 2 responds, and only while empty.
     */
    private void selectTower(byte byte0) {
        if (IslandSave.mapIndex == 1 && byte0 == 2 || IslandSave.mapIndex > 1) {
            if (towers[byte0] == null) {
                game.setState((byte) 66);
                game.selectMenu.reset();
            } else {
                if (IslandSave.mapIndex > 1) {
                    game.setState((byte) 67);
                    // Same refund rule as sellTower; at level 9 the panel gets flags 0 and cost 0.
                    int i1 = towers[byte0].getTotalCost();
                    if ((IslandSave.upgrades[0] & 128) == 0) {
                        i1 /= 2;
                    }
                    if (towers[byte0].getLevel() < 9) {
                    
                        game.statusPanel.setState(towers[byte0].getFlags(),  towers[byte0].getLevel(), byte0, towers[byte0].getCost(), (short) i1);
                    } else {
                        game.statusPanel.setState( (byte)0,  towers[byte0].getLevel(), byte0, (short) 0, (short) i1);
                    }
                }
            }
        }
    }

    /**
     * Drops the select and status panels, builds the buy panel once with the given flag and
     * health, and switches to state 90.
     */
    private void openBuyPanel(boolean byte0,int i1) {
        if (game.selectMenu != null) {
            game.selectMenu.releaseImages();
            game.selectMenu = null;
        }
        if (game.statusPanel != null) {
            game.statusPanel.releaseImages();
            game.statusPanel = null;
        }
        if (game.buyPanel == null) {

            game.buyPanel = new  BuyPanel(game,byte0, i1);
        }
        game.setState((byte) 90);
    }

    /**
     * Handles overlay selection input.
     *
     * @param i key code
     */
    public void onKey(int  i) {
        // Nothing happens before the intro ends. Key 53 (MIDP's code for 5) or -5 opens the menu
        // for the idle slot under the frog, by the same rows and columns as buildTower; every key
        // then goes to the frog, and -7 or -6 open the purchase menu in mode 1 or 2 unless paused.
        if (!isIntroDone()) {
             
        } else {
            if (i == 53 || i == -5 || i == 53) {
                if (frog.getY() / 30 == 4) {
                    if (frog.getX() / 24 > 1 && frog.getX() / 24 < 6 && towerCooldown[0] == -1) {
                        selectTower((byte) 0);
                    }
                    if (frog.getX() / 24 > 7 && frog.getX() / 24 < 12 && towerCooldown[1] == -1) {
                        selectTower((byte) 1);
                    }
                } else if (frog.getY() / 30 == 10) {
                    if (frog.getX() / 24 > 1 && frog.getX() / 24 < 6 && towerCooldown[2] == -1) {
                        selectTower((byte) 2);
                    }
                    if (frog.getX() / 24 > 7 && frog.getX() / 24 < 12 && towerCooldown[3] == -1) {
                        selectTower((byte) 3);
                    }
                }
            }
             frog.handleAction(i);
            if (i == -7 && !paused) {
              
                    game.purchaseMenu.setMode((byte) 1);
                    game.setState((byte) 68);
                    game.purchaseMenu.start();
              
            }
            if (i == -6 && !paused) {
                game.purchaseMenu.setMode((byte) 2);
                game.setState((byte) 68);
                game.purchaseMenu.start();
            }
        }
    }
    /**
     * Maps tower types 1 to 8 to their classes with the matching image set; other values give
     * null.
     */
    private Defense createTower(byte byte0)
    {
        switch(byte0) {
            case 1:
                return new Walker2(this, walker2Images); 
            case 2:
                return new Walker(this, walkerImages);
            case 3:
                return new Hero(this, heroImages); 
            case 4:
                return new Boss(this, bossImages);
            case 5:
                return new WalkingActor(this, walkingImages);
            case 6:
                return new TrainSprite(this, trainImages);
            case 7:
                return new Tank(this, tankImages);
            case 8:
                return new Enemy(this, enemyImages);
            default:
                return  null;
        }
    }
    /**
     * Loads every image named in ResourceNames.towerNames from /tower/ and groups them by fixed
     * index into the per-type arrays createTower hands out.
     */
    private void loadTowerImages() {
        Image aimage[] = new Image[ResourceNames.towerNames.length];
        for (int i1 = 0; i1 < aimage.length; i1++)
        {
             aimage[i1] = ImageLoader.loadImage((new StringBuffer("/tower/"))
               .append(ResourceNames.towerNames[i1]).toString());
           
        }
         ImageLoader.release();
        heroImages = new Image[4];
        heroImages[0] = aimage[31];
        heroImages[1] = aimage[30];
        heroImages[2] = aimage[29];
        heroImages[3] = aimage[32];
        tankImages = new Image[6];
        tankImages[0] = aimage[11];
        tankImages[1] = aimage[8];
        tankImages[2] = aimage[10];
        tankImages[3] = aimage[7];
        tankImages[4] = aimage[9];
        tankImages[5] = aimage[6];
        walkingImages = new Image[6];
        walkingImages[0] = aimage[21];
        walkingImages[1] = aimage[18];
        walkingImages[2] = aimage[20];
        walkingImages[3] = aimage[17];
        walkingImages[4] = aimage[19];
        walkingImages[5] = aimage[16];
        enemyImages = new Image[6];
        enemyImages[0] = aimage[5];
        enemyImages[1] = aimage[2];
        enemyImages[2] = aimage[4];
        enemyImages[3] = aimage[1];
        enemyImages[4] = aimage[3];
        enemyImages[5] = aimage[0];
        walker2Images = new Image[4];
        walker2Images[0] = aimage[43];
        walker2Images[1] = aimage[42];
        walker2Images[2] = aimage[41];
        walker2Images[3] = aimage[40];
        trainImages = new Image[4];
        trainImages[0] = aimage[15];
        trainImages[1] = aimage[14];
        trainImages[2] = aimage[13];
        trainImages[3] = aimage[12];
        bossImages = new Image[7];
        bossImages[0] = aimage[27];
        bossImages[1] = aimage[28];
        bossImages[2] = aimage[25];
        bossImages[3] = aimage[26];
        bossImages[4] = aimage[23];
        bossImages[5] = aimage[24];
        bossImages[6] = aimage[22];
        walkerImages = new Image[7];
        walkerImages[0] = aimage[39];
        walkerImages[1] = aimage[36];
        walkerImages[2] = aimage[38];
        walkerImages[3] = aimage[35];
        walkerImages[4] = aimage[37];
        walkerImages[5] = aimage[34];
        walkerImages[6] = aimage[33];
    }
    /**
     * Loads sheets for the kinds this map's waves use; kinds above 16 have no sheet here. Map 12
     * also loads seven fixed kinds and hideImage.
     */
    private void loadEnemyImages() {
        loadedEnemyFlags = new byte[16];
        for (int i = 0; i < IslandSave.waves[IslandSave.mapIndex - 1].length; i++) {
            short byte0 = IslandSave.waves[IslandSave.mapIndex - 1][i][1];
            if (byte0 <= 16) {
                loadEnemyImage(byte0);
            }
        }

        if (IslandSave.mapIndex == 12) {
            loadEnemyImage(4);
            loadEnemyImage(13);
            loadEnemyImage(6);
            loadEnemyImage(9);
            loadEnemyImage(5);
            loadEnemyImage(3);
            loadEnemyImage(2);
            hideImage = ImageLoader.loadImage("/enemy/hide.png");
        }
    }

    /**
     * Loads one kind's sheet at most once per level object; kind 1 also loads the two shared
     * second sheets.
     */
    private void loadEnemyImage(int type) {
        if (loadedEnemyFlags[type - 1] == 1) {
            return;
        }
        loadedEnemyFlags[type - 1] = 1;
        
        switch (type) {
            case 1:
                enemySheet1 = ImageLoader.loadImage("/enemy/ene0.png");
                enemySheetA = ImageLoader.loadImage("/enemy/ene0_2.png");
                enemySheetB = ImageLoader.loadImage("/enemy/ene16.png");  
            break;
            case 2:
                 enemySheet2 = ImageLoader.loadImage("/enemy/ene1.png");
            break;
            case 3:
                 enemySheet3 = ImageLoader.loadImage("/enemy/ene2.png");
            break;
            case 4:
                 enemySheet4 = ImageLoader.loadImage("/enemy/ene3.png");
            break;
            case 5:
                 enemySheet5 = ImageLoader.loadImage("/enemy/ene4.png");
            break;
            case 6:
                 enemySheet6 = ImageLoader.loadImage("/enemy/ene5.png");
            break;
            case 7:
                 enemySheet7 = ImageLoader.loadImage("/enemy/ene6.png");
            break;
            case 8:
                 enemySheet8 = ImageLoader.loadImage("/enemy/ene7.png");
            break;
            case 9:
                 enemySheet9 = ImageLoader.loadImage("/enemy/ene8.png");
            break;
            case 10:
                 enemySheet10 = ImageLoader.loadImage("/enemy/ene9.png");
            break;
            case 11:
                 enemySheet11 = ImageLoader.loadImage("/enemy/ene10.png");
            break;
            case 12:
                enemySheet12 = ImageLoader.loadImage("/enemy/ene11.png");
            break;
            case 13:
                enemySheet13= ImageLoader.loadImage("/enemy/ene12.png");
            break;
            case 14:
                 enemySheet14 = ImageLoader.loadImage("/enemy/ene13.png");
            break;
            case 15:
                 enemySheet15 = ImageLoader.loadImage("/enemy/ene14.png");
            break;
            case 16:
                 enemySheet16 = ImageLoader.loadImage("/enemy/ene15.png");
            default:
                break;
        }
    }


    /**
     * Moves the camera by (dx, dy) and clamps it to scrollX -96..0 and scrollY -120..0: scrollX
     * -90 plus -10 gives -100, clamped to -96.
     */
    public final void scroll(short  dx ,  short  dy) {
        scrollX = (short)(scrollX+dx);
        if (scrollX < -120 + 24) {
            scrollX = -120 + 24;
        } else if(scrollX > 0) {
            scrollX = 0;
        }
        scrollY = (short)(scrollY+dy);
        if (scrollY < -80-40) {
            scrollY = -80-40;
        } else if(scrollY > 0) {
            scrollY = 0;
        }    
    }
    
    public final short getScrollX() {
        return  scrollX;
    }
    
    public final  short getScrollY() {
        return  scrollY;
    }

    public final int getTickCount() {
        return tickCount;
    }
    
    /**
     * Frees the level's grids, image arrays and pools. The static path is cleared as well, and
     * tick and paintMap cannot run afterwards since they read these arrays.
     */
    public void releaseResources() {
        tileFrames = null;
        cellFlags = null;
        path = null;
        distance = null;
        prevPath = null;
        IslandCanvas.releaseImages(bossImages);
        IslandCanvas.releaseImages(walkerImages);
        IslandCanvas.releaseImages(trainImages);
        IslandCanvas.releaseImages(walker2Images);
        IslandCanvas.releaseImages(enemyImages);
        IslandCanvas.releaseImages(walkingImages);
        IslandCanvas.releaseImages(tankImages);
        IslandCanvas.releaseImages(heroImages);
        IslandCanvas.releaseImages(waveDigitImages);
        
        effects = null;
        sprites = null;
        gem = null;
        frog = null;
        trapA = null;
        trapB = null;
        gemMark = null;
        for (int i1 = 0; i1 < turrets.length; i1++) {
            turrets[i1] = null;
        }

        turrets = null;
        for (int j1 = 0; j1 < cannons.length; j1++) {
            cannons[j1] = null;
        }

        cannons = null;
        for (int k1 = 0; k1 < drops.length; k1++) {
            drops[k1] = null;
        }

        drops = null;
        for (int l1 = 0; l1 < shooters.length; l1++) {
            shooters[l1] = null;
        }

        shooters = null;
        for (int i2 = 0; i2 < explosions.length; i2++) {
            explosions[i2] = null;
        }

        explosions = null;
        for (int j2 = 0; j2 < arrows.length; j2++) {
            arrows[j2] = null;
        }

        arrows = null;
        for (int k2 = 0; k2 < towers.length; k2++) {
            towers[k2] = null;
        }

        towers = null;
        for (int l2 = 0; l2 < towerPool.length; l2++) {
            towerPool[l2] = null;
        }

        towerPool = null;
        game.purchaseMenu.upperImage = null;
        game.purchaseMenu.lowerImage = null;
    }

   /**
    * On success restores the gem with 10 health and shows gemMark 15 pixels above it for 300
    * ticks; otherwise reopens the buy panel with flag false. Both cases unpause and set
    * IslandMidlet.state to 2.
    */
   public final void onPaymentResult(boolean flag) {
       if(flag){

             gem.health = 10;
            gem.revive();

             gemMarkTimer = 300;

           
            gemMark.setPosition(gem.getScreenX(), gem.getScreenY() - 15);
            
           paused = false;
         } else {
            openBuyPanel(false, 0) ;
            paused= false;
		}
       IslandMidlet.state = 2;
    }
   
    /**
     * Rating thresholds used when a wave banner appears: a value up to 30 picks digit 2, up to 60
     * digit 3, above that 4.
     */
    private static final byte DIGIT_LOW = 2;
    private static final byte DIGIT_MID = 3;
    private static final byte DIGIT_HIGH = 4;
   private static final int DEF_LOW_MAX = 30;
   private static final int DEF_MID_MAX = 60;
   private static final int RES_LOW_MAX = 30;
   private static final int RES_MID_MAX = 60;


}
