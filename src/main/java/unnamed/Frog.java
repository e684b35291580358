/*
 * Drives the player frog on a grid of 24-pixel columns and 30-pixel rows. update() runs once per
 * tick and advances a small state machine: 1 standing, 2 walking, 4 placing a trap, 5 moving one
 * row vertically, and 7 moving vertically while carrying. handleKey and handleAction turn input
 * into state changes through setState. Carrying takes the stage's gem, moves the gem and its
 * marker every tick, and ends either by key or when lockTime falls low enough, after which the
 * stage path is rebuilt. All movement goes through shift, which also scrolls the shared TowerGame
 * view, and the counters are exposed through getters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Frog {
    /**
     * State codes held in state. setState maps each code to its animation sequence, and the names
     * do not always match: state 5 plays ANIM_FALL and state 7 plays ANIM_JUMP.
     */
    private static final byte STATE_IDLE = 1;
    private static final byte STATE_RUN = 2;
    private static final byte STATE_ATTACK = 4;
    private static final byte STATE_JUMP = 5;
    private static final byte STATE_DIE = 7;
    /**
     * Each sequence lists frame indices into the 22-pixel-wide strip in img, and advanceFrame
     * cycles through it.
     */
    private static final byte[] ANIM_IDLE = new byte[] {0, 1};
    private static final byte[] ANIM_RUN = new byte[] {1, 4};
    private static final byte[] ANIM_DIE = new byte[] {1, 5, 6, 1, 7, 8};
    private static final byte[] ANIM_JUMP = new byte[] {9, 10};
    private static final byte[] ANIM_FALL = new byte[] {1, 5, 6, 1};
    private static final byte[] ANIM_ATTACK = new byte[] {1, 2, 3};
    /**
     * Index into sequence, not a strip column; paint draws strip column sequence[frame].
     */
    private int frame;
    private byte[] sequence;
    private byte state;
    private Image img;
    private Image img2;
    private int tick;
    /**
     * Sprite offset. getX/getY add originX/originY, so relY % 30 == 0 means the frog sits on a
     * rest line where y % 30 == 10.
     */
    private int relX;
    private int relY;
    private int originX;
    private int originY;
    /**
     * dirX is the facing (-1 left, 1 right) and dirY the vertical travel (-1 up, 1 down, 0 none).
     * shift uses them to choose a scroll axis, and paint mirrors the sprite when dirX is 1.
     */
    private byte dirX;
    private byte dirY;
    /**
     * Ticks left of the inverted-control effect started by startBlink. turned records whether the
     * starting direction flip has been applied.
     */
    private byte blinkTimer;
    private boolean turned;
    /**
     * Counts down every tick. Pickup sets it to 450 (15 * 30), and a new pickup needs it back at
     * 0.
     */
    private int lockTime;
    /**
     * Cooldowns in ticks for the two trap kinds placed by handleAction, each set to the save
     * cooldown times 30.
     */
    private int trapATimer;
    private int trapBTimer;
    private int jumpCooldown;
    private boolean riding;
    private TowerGame stage;
    private int imgWidth;
    private int imgHeight;
    private byte frame2;
    /**
     * Tick counter for the attack, vertical and state-7 moves. It paces their steps and is zeroed
     * when they end.
     */
    private int action;
    /**
     * Pixels per walking tick and per carrying step. reset picks the first or second entry of
     * spdLevel/spd2Level from the save flags.
     */
    private int speed;
    private int speed2;
    /**
     * Either 0 or 1. It shifts the vertical-move divisors 2 and 4 right, so with 1 a step happens
     * every tick and a frame advances every 2 ticks.
     */
    private byte curTalent;
    private int[] spdLevel = new int[] {5, 10};
    private int[] spd2Level = new int[] {2, 4};
    /**
     * Pixels per step of a state-5 move; three steps cover one 30-pixel row.
     */
    private int sleepWalk = 10;
    private int animFrame;

    public Frog(Image image, Image blinkImage, TowerGame store, int x, int y) {
        this.img = image;
        this.img2 = blinkImage;
        this.stage = store;
        image.getWidth();
        // Frame size and origin are fixed here. reset, not the constructor, places the frog, at
        // (156, 190).
        this.imgWidth = 22;
        this.imgHeight = 32;
        this.originX = 10;
        this.originY = 10;
        this.reset();
    }

    public final void reset() {
        this.sequence = ANIM_IDLE;
        this.frame = 0;
        this.state = 1;
        this.dirX = -1;
        this.action = 0;
        this.lockTime = 0;
        this.trapATimer = 0;
        this.trapBTimer = 0;
        this.tick = 0;
        this.jumpCooldown = 0;
        this.frame2 = 0;
        this.animFrame = 0;
        this.curTalent = 0;
        this.speed = this.spdLevel[0];
        this.speed2 = this.spd2Level[0];
        // Save flag bit 0 raises walking speed and sets curTalent, which doubles the pace of
        // vertical moves. Bit 1 raises carrying speed.
        if ((IslandSave.flags[0] & 1) != 0) {
            this.speed = this.spdLevel[1];
            this.curTalent = 1;
        }

        if ((IslandSave.flags[0] & 2) != 0) {
            this.speed2 = this.spd2Level[1];
        }

        this.riding = false;
        // (156, 190) is on row 6 at y % 30 == 10, the rest line that every vertical move snaps
        // back to.
        this.setPosition(156, 190);
    }

    public final void update() {
        ++this.tick;
        switch(this.state) {
        case STATE_IDLE:
            if (this.tick % 8 == 0) {
                this.advanceFrame();
            }
            break;
        case STATE_RUN:
            if (!this.riding) {
                // Walking right is capped so relX stays at most 316. Rows 3 and 9 have gaps at x
                // 75..119 and 219..263. A step that ends up to speed pixels before a gap stops the
                // frog, and a step that ends up to speed pixels inside a gap starts a downward
                // state-5 move. With speed 5, a step from 65 to 70 stops; walking on, a step from
                // 70 to 75 falls.
                if (this.dirX == 1 && this.relX <= 316 - this.speed) {
                    this.shift(this.speed * this.dirX, 0);
                    if (this.getY() / 30 == 3 || this.getY() / 30 == 9) {
                        if (this.getX() <= 74 && this.getX() > 74 - this.speed || this.getX() > 218 - this.speed && this.getX() <= 218) {
                            this.setState((byte)1);
                        }

                        if (this.getX() > 74 && this.getX() <= 74 + this.speed || this.getX() > 218 && this.getX() <= 218 + this.speed) {
                            this.setState((byte)5);
                            this.dirY = 1;
                        }
                    }
                }

                // Mirror of the rightward case for the gaps' right edges, 120 and 264, keeping
                // relX at least speed.
                if (this.dirX == -1 && this.relX >= this.speed) {
                    this.shift(this.speed * this.dirX, 0);
                    if (this.getY() / 30 == 3 || this.getY() / 30 == 9) {
                        if (this.getX() < 120 + this.speed && this.getX() >= 120 || this.getX() < 264 + this.speed && this.getX() >= 264) {
                            this.setState((byte)1);
                        }

                        if (this.getX() >= 120 - this.speed && this.getX() < 120 || this.getX() < 264 && this.getX() >= 264 - this.speed) {
                            this.setState((byte)5);
                            this.dirY = 1;
                        }
                    }
                }

                this.advanceFrame();
            } else if (this.tick % 3 == 0) {
                if (this.dirX == 1 && this.relX <= 316 - this.speed2 && (this.getX() % 24 < 10 || (this.stage.getCellFlag(this.getY() / 30, this.getX() / 24) & 1) != 0)) {
                    this.shift(this.speed2 * this.dirX, 0);
                }

                if (this.dirX == -1 && this.relX >= this.speed2 && (this.getX() % 24 > 10 || (this.stage.getCellFlag(this.getY() / 30, this.getX() / 24) & 2) != 0)) {
                    this.shift(this.speed2 * this.dirX, 0);
                }

                this.advanceFrame();
            }
            break;
        case STATE_ATTACK:
            // Ticks 3 and 6 each advance one attack frame, and tick 9 returns the frog to state 1.
            ++this.action;
            if (this.action % 3 == 0) {
                if (this.action > 6) {
                    this.action = 0;
                    this.setState((byte)1);
                } else {
                    this.advanceFrame();
                }
            }
            break;
        case STATE_JUMP:
            // A step happens every 2 >> curTalent ticks and moves sleepWalk pixels. The guard
            // action > 3 stops the frog landing on its starting row, since it starts at y % 30 ==
            // 10. Going down from 190 it passes 200 and 210 (y % 30 == 0 is outside the window)
            // and lands at 220. Going up it passes 180 and 170 and lands at 160.
            ++this.action;
            if (this.action % (2 >> this.curTalent) == 0) {
                if (this.dirY == 1 && this.action > 3 && this.getY() % 30 <= 10 && this.getY() % 30 > 10 - this.sleepWalk) {
                    // Landing is refused over the gaps of rows 3 and 9, so the frog keeps falling
                    // to the next row.
                    if (this.getY() / 30 != 3 && this.getY() / 30 != 9 || (this.getX() <= 74 || this.getX() >= 120) && (this.getX() <= 218 || this.getX() >= 264)) {
                        this.shift(0, (10 - this.getY() % 30) * this.dirY);
                        this.action = 0;
                        this.setState((byte)1);
                        this.dirY = 0;
                    } else {
                        this.shift(0, this.sleepWalk * this.dirY);
                        if (this.action % (4 >> this.curTalent) == 0) {
                            this.advanceFrame();
                        }
                    }
                } else if (this.dirY == -1 && this.action > 3 && this.getY() % 30 >= 10 && this.getY() % 30 < 10 + this.sleepWalk) {
                    this.shift(0, (this.getY() % 30 - 10) * this.dirY);
                    this.action = 0;
                    this.setState((byte)1);
                    this.dirY = 0;
                } else {
                    this.shift(0, this.sleepWalk * this.dirY);
                    if (this.action % (4 >> this.curTalent) == 0) {
                        this.advanceFrame();
                    }
                }
            }
            break;
        case STATE_DIE:
            // On every second tick the frog moves speed2 pixels along dirY and advances a frame.
            // Once it is within speed pixels of the rest line it snaps onto it, and from action 4
            // on, reaching y % 30 == 10 returns it to state 1. With speed 5 and speed2 2, going up
            // from 190 it passes 188 down to 166, then snaps from 164 to 160.
            if (this.action % 2 == 0) {
                if (this.action > 2 && this.getY() % 30 == 10) {
                    this.action = 0;
                    this.setState((byte)1);
                    this.dirY = 0;
                } else {
                    if (this.dirY == -1) {
                        if (this.getY() % 30 < 10 + this.speed && this.getY() % 30 > 10) {
                            this.shift(0, (this.getY() % 30 - 10) * this.dirY);
                        } else {
                            this.shift(0, this.speed2 * this.dirY);
                        }
                    } else if (this.dirY == 1) {
                        if (this.getY() % 30 < 10 && this.getY() % 30 > 10 - this.speed) {
                            this.shift(0, (10 - this.getY() % 30) * this.dirY);
                        } else {
                            this.shift(0, this.speed2 * this.dirY);
                        }
                    }

                    this.advanceFrame();
                }
            }

            ++this.action;
        }

        // Automatic drop. lockTime starts at 450, so with getCarryTime() of 5 the threshold is 300
        // and the drop comes after 150 ticks, on the first tick the frog stands on a rest line.
        if (this.riding && this.relY % 30 == 0 && this.lockTime <= (15 - IslandSave.getCarryTime()) * 30) {
            this.dropHome();
        }

        if (this.riding) {
            // While carrying, the gem is kept at the centre of the frog's cell and the marker 15
            // pixels below the frog.
            this.stage.gem.setPosition(this.getX() / 24 * 24 + 10, this.getY() / 30 * 30 + 28);
            this.stage.gemMark.setX((short)this.getX());
            this.stage.gemMark.setY((short)(this.getY() + 15));
            // frame2 counts from 0 to 4, one step every 4 ticks.
            if (this.tick % 4 == 0) {
                ++this.frame2;
            }

            if (this.frame2 > 4) {
                this.frame2 = 0;
            }
        }

        if (this.blinkTimer > 0) {
            --this.blinkTimer;
            // The blink overlay alternates between its two 13-pixel frames every 4 ticks.
            if (this.tick % 4 == 0) {
                ++this.animFrame;
                if (this.animFrame > 1) {
                    this.animFrame = 0;
                }
            }

            // Directions flip once when blinking starts and again when it ends
            if (!this.turned && this.state != 5) {
                // The first flip waits until the frog leaves state 5, and neither flip is applied
                // in state 1, so only a move in progress is reversed.
                this.turned = true;
                if (this.state != 1) {
                    this.dirX = (byte)(-this.dirX);
                    this.dirY = (byte)(-this.dirY);
                }
            } else if (this.blinkTimer == 0 && this.state != 1) {
                this.dirX = (byte)(-this.dirX);
                this.dirY = (byte)(-this.dirY);
            }
        }

        if (this.lockTime > 0) {
            --this.lockTime;
        }

        // The trap cooldowns tick down only while stage.stage is 1; lockTime and jumpCooldown tick
        // down always.
        if (this.stage.stage == 1) {
            if (this.trapATimer > 0) {
                --this.trapATimer;
            }

            if (this.trapBTimer > 0) {
                --this.trapBTimer;
            }
        }

        if (this.jumpCooldown > 0) {
            --this.jumpCooldown;
        }

        // Starts a fall for a frog inside a gap of row 3 or 9 by any route, including carrying
        // steps, which skip the gap checks.
        if (this.state != 5 && (this.getY() / 30 == 3 || this.getY() / 30 == 9) && (this.getX() > 74 && this.getX() < 120 || this.getX() > 218 && this.getX() < 264)) {
            this.setState((byte)5);
            this.dirY = 1;
        }

    }

    /**
     * Frames are cut from the strip at sequence[frame] * 22 and drawn with anchor 36 (BOTTOM |
     * LEFT), with the bottom edge at relY + 30. Transform 2 is TRANS_MIRROR, used when facing
     * right. A state-4 frame drawn facing left is moved 4 pixels left.
     */
    public final void paint(Graphics graphics, int dx, int dy) {
        int transform = 0;
        int shiftX = 0;
        if (this.dirX != 1) {
            if (this.state == 4) {
                shiftX = 4;
            }
        } else {
            transform = 2;
        }
        graphics.drawRegion(this.img, this.sequence[this.frame] * this.imgWidth, 0, this.imgWidth, this.imgHeight, transform, this.relX + dx - shiftX, this.relY + 30 + dy, 36);
        if (this.riding) {
            this.stage.gemMark.paint(graphics, dx, dy);
        }

        if (this.isBlinking()) {
            // Blink overlay: frame animFrame of 13 x 11 pixels, centred with anchor 3 (HCENTER |
            // VCENTER) near the top of the sprite.
            graphics.drawRegion(this.img2, this.animFrame * 13, 0, 13, 11, 0, this.relX + 12 + dx, this.relY + 8 + dy, 3);
        }

    }

    private void advanceFrame() {
        this.frame = (this.frame + 1) % this.sequence.length;
    }

    /**
     * setState chose the walking sequence from riding, so a frog that is walking when the carry
     * ends is switched to the non-carrying walk sequence. The gem becomes active again at its
     * snapped position, the marker is hidden, and stage.updatePath() runs once the gem is back in
     * play.
     */
    private void dropHome() {
        if (this.state == 2) {
            this.sequence = ANIM_DIE;
            this.frame = 0;
        }

        this.riding = false;
        
        this.stage.gem.setActive(true);
        this.stage.gemMark.setPosition(this.stage.gem.getX(), this.stage.gem.getY() - 15);
        this.stage.gemMark.setVisible(false);
        
        this.stage.updatePath();
    }

    /**
     * Moves the frog, then scrolls the stage by the opposite amount when the frog passes a screen
     * threshold and the view has room. Horizontal scroll stays between -96 and 0 and applies only
     * while dirY is 0; vertical scroll stays between -120 and 0. For example, moving right at x
     * 130 with scrollX at -20 scrolls by -dx, so the frog holds its place on screen.
     */
    private void shift(int dx, int dy) {
    	this.relX += dx;
        this.relY += dy;
        if (this.dirY == 0 && this.dirX == 1 && this.getX() > 120 && this.stage.getScrollX() > -96 || this.dirY == 0 && this.dirX == -1 && this.getX() < 216 && this.stage.getScrollX() < 0 || this.dirY == 1 && this.getY() > 160 && this.stage.getScrollY() > -120 || this.dirY == -1 && this.getY() < 270 && this.stage.getScrollY() < 0) {
            this.stage.scroll((short)(-dx), (short)(-dy));
        }

    }

    public final void handleKey(int key) {
        // Key values match the GameCanvas key-state bits (UP 2, LEFT 4, RIGHT 32, DOWN 64). They
        // are compared for equality, so combined bits do nothing, and 0 ends a walk. Input is
        // ignored during states 5 and 7.
        if (key == 0) {
            if (this.state == 2) {
                this.setState((byte)1);
            }
        } else if (this.state != 7 && this.state != 5) {
            // While blinking the controls are inverted
            if (key == 2) {
                if (!this.isBlinking()) {
                    this.hopUp();
                } else {
                    this.hopDown();
                }
            }

            if (key == 64) {
                if (!this.isBlinking()) {
                    this.hopDown();
                } else {
                    this.hopUp();
                }
            }

            if (key == 4) {
                if (!this.isBlinking()) {
                    this.faceLeft();
                } else {
                    this.faceRight();
                }
            }

            if (key == 32) {
                if (!this.isBlinking()) {
                    this.faceRight();
                } else {
                    this.faceLeft();
                }
            }
        }

    }

    /**
     * Key 49 ('1') picks up or drops the gem, and key 51 ('3') places a trap. Both are ignored
     * during states 5 and 7.
     */
    public final void handleAction(int key) {
        if (this.state != 7 && this.state != 5) {
            if (key == 49) {
                // Pickup needs the gem on the frog's row, within 15 pixels horizontally, with
                // lockTime at 0. Dropping by key works only on a rest line.
                if (!this.riding && this.stage.gem.getY() / 30 == this.relY / 30 && this.stage.gem.getX() > this.getX() - 15 && this.stage.gem.getX() < this.getX() + 15 && this.lockTime <= 0) {
                    this.lockTime = 450;
                    this.riding = true;

                    // Only the first explosion that is not playing is repositioned; if every one
                    // is playing, none is.
                    for(int index = 0; index < this.stage.explosions.length; ++index) {
                        if (!this.stage.explosions[index].isPlaying()) {
                            this.stage.explosions[index].setPosition((short)this.getX(), (short)this.getY());
                            break;
                        }
                    }

                    this.stage.gem.setActive(false);
                    this.stage.gemMark.setPosition(this.getX(), this.getY() + 15);
                } else if (this.riding && this.relY % 30 == 0) {
                    this.dropHome();
                }
            }

            if (key == 51) {
                // The map value of the frog's cell picks the trap. Value 1 places trapA snapped to
                // the column (column * 24 + 11), value 0 places trapB at the frog, and any other
                // value does nothing. A running cooldown cancels the action before state 4 is
                // entered.
                if (IslandSave.maps[IslandSave.mapIndex - 1][this.getY() / 30][this.getX() / 24] == 1) {
                    if (this.trapATimer > 0) {
                        return;
                    }

                    this.setState((byte)4);
                    this.trapATimer = IslandSave.getTrapACooldown() * 30;
                    this.stage.trapA.setPosition((short)(this.getX() / 24 * 24 + 11), (short)this.getY());
                    this.stage.updatePath();
                } else if (IslandSave.maps[IslandSave.mapIndex - 1][this.getY() / 30][this.getX() / 24] == 0) {
                    if (this.trapBTimer > 0) {
                        return;
                    }

                    this.setState((byte)4);
                    this.trapBTimer = IslandSave.getTrapBCooldown() * 30;
                    this.stage.trapB.setPosition((short)this.getX(), (short)this.getY());
                    this.stage.updatePath();
                }
            }
        }

    }

    /**
     * Without the gem, this starts a one-row upward move unless the frog is on the top row. While
     * carrying, a map value of 1 in the current cell puts the frog into state 7, snapped to the
     * column centre. Otherwise it hops up only if the path cell above is non-zero, jumpCooldown
     * has expired and jumpTraining is at least 3; the hop restarts the 300-tick cooldown.
     */
    private void hopUp() {
        if (this.relY / 30 > 0) {
            if (this.riding) {
                if (IslandSave.maps[IslandSave.mapIndex - 1][this.getY() / 30][this.getX() / 24] == 1) {
                    if (this.state != 7) {
                        this.setState((byte)7);
                        this.setPosition(this.getX() / 24 * 24 + 10, this.getY());
                    }

                    this.dirY = -1;
                    return;
                }

                if (TowerGame.path[this.getY() / 30 - 1][this.getX() / 24] != 0 && this.jumpCooldown <= 0 && IslandSave.jumpTraining >= 3) {
                    this.jumpCooldown = 300;
                    this.setState((byte)5);
                    this.dirY = -1;
                    return;
                }
            } else if (this.getY() / 30 > 0) {
                this.setState((byte)5);
                this.dirY = -1;
            }
        }

    }

    /**
     * Same rules going down, except that the state-7 check reads the cell below, and without the
     * gem any row below 13 may start a move.
     */
    private void hopDown() {
        if (this.relY / 30 < 13) {
            if (this.riding) {
                if (IslandSave.maps[IslandSave.mapIndex - 1][this.getY() / 30 + 1][this.getX() / 24] == 1) {
                    if (this.state != 7) {
                        this.setState((byte)7);
                        this.setPosition(this.getX() / 24 * 24 + 10, this.getY());
                    }

                    this.dirY = 1;
                    return;
                }

                if (TowerGame.path[this.getY() / 30 + 1][this.getX() / 24] == 0 || this.jumpCooldown > 0 || IslandSave.jumpTraining < 3) {
                    return;
                }

                this.jumpCooldown = 300;
            }

            this.setState((byte)5);
            this.dirY = 1;
        }

    }

    private void faceRight() {
        if (this.state != 2) {
            this.setState((byte)2);
        }

        this.dirX = 1;
    }

    private void faceLeft() {
        if (this.state != 2) {
            this.setState((byte)2);
        }

        this.dirX = -1;
    }

    /**
     * Resets frame and swaps the sequence; only states 5 and 7 also zero action. The walking
     * sequence depends on riding at the moment of the call, which is why dropHome replaces it
     * later.
     */
    private void setState(byte newState) {
        switch(newState) {
        case STATE_IDLE:
            this.state = 1;
            this.sequence = ANIM_IDLE;
            this.frame = 0;
            break;
        case STATE_RUN:
            this.state = 2;
            if (!this.riding) {
                this.sequence = ANIM_DIE;
            } else {
                this.sequence = ANIM_RUN;
            }

            this.frame = 0;
            break;
        case STATE_JUMP:
            this.state = 5;
            this.sequence = ANIM_FALL;
            this.frame = 0;
            this.action = 0;
            break;
        case STATE_ATTACK:
            this.state = 4;
            this.sequence = ANIM_ATTACK;
            this.frame = 0;
            break;
        case STATE_DIE:
            this.state = 7;
            this.sequence = ANIM_JUMP;
            this.frame = 0;
            this.action = 0;
        }

    }

    /**
     * Callers pass the logical point; the origin is subtracted here and added back by getX/getY.
     */
    private void setPosition(int x, int y) {
        this.relX = x - this.originX;
        this.relY = y - this.originY;
    }

    public final int getX() {
        return this.relX + this.originX;
    }

    public final int getY() {
        return this.relY + this.originY;
    }

    public final int getLockTime() {
        return this.lockTime;
    }

    public final int getTrapATimer() {
        return this.trapATimer;
    }

    public final int getTrapBTimer() {
        return this.trapBTimer;
    }

    public final int getJumpCooldown() {
        return this.jumpCooldown;
    }

    /**
     * Starts a 30-tick blink. Clearing turned lets update apply the starting direction flip.
     */
    public final void startBlink() {
        this.blinkTimer = (byte)30;
        this.turned = false;
    }

    private boolean isBlinking() {
        return this.blinkTimer > 0? true : false;
    }
    
    
}
