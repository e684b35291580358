package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Creature {
 private int posX;
 private int posY;
 private byte tileX;
 private byte tileY;
 private int originX;
 private int originY;
 private byte kind;
 public Image sheet;
 private Image effectsImage;
 private boolean active = false;
 private int width;
 private int height;
 private byte moveSpeed = 3;
 private int hp;
 private int maxHp;
 private byte defense;
 private byte resist;
 private byte group = 2;
 private byte[] statuses = new byte[4];
 private byte state;
 private byte lastState;
 private int tick;
 private int stunTimer;
 private short flashTimer;
 private short popupTimerA;
 private short popupTimerB;
 private byte popupValueA;
 private byte popupValueB;
 private int popupXA;
 private int popupXB;
 private int popupYA;
 private int popupYB;
 private int damage;
 private byte armor;
 private byte attackInterval = 2;
 private Coin healthBar;
 private boolean marked;
 private byte level;
 private byte blockA;
 private byte blockB;
 public int[] pixelMap;
 private byte animFrame;
 private int pathIndex;
 private byte[] activePath;
 private byte[] walkPath = new byte[] { 0, 1 };
 private byte[] alternatePath = new byte[] { 2, 3 };
 private short slowTimer;
 private short boostTimer;
 private byte boostValue;
 private byte slowValue;
 
 /**
  * x and y give the bottom-centre point. The origin is half the width across and the full height
  * down.
  */
 public Creature(Image sheet, Image effectsImage, int width, int height, int x, int y, int kind, 
 byte level, int[] pixelMap) {
  this.sheet = sheet;
  this.effectsImage = effectsImage;
  this.width = width;
  this.height = height;
  this.kind = (byte)kind;
  this.level = level;
  this.pixelMap = pixelMap;
  this.originX = this.width / 2;
  this.originY = this.height;
  this.healthBar = new Coin(TowerGame.effectImage, 16, 14);
  this.setPosition(x, y);
  this.resetState();
 }
 
 public void draw(Graphics g, int x, int y) {
  if(this.active) {
   int mirror = 0;
   // Transform 2 mirrors the frame. Because && binds tighter than ||, kinds 7, 8 and 17 also stay
   // mirrored while not moving left, as long as their last horizontal direction was 1.
   if(this.state == 1 || (this.kind == 8 || this.kind == 7 || this.kind == 17) 
   && this.state != 2 && this.lastState == 1) {
    mirror = 2;
   }
   
   // pixelMap holds four ints per frame: x, y, width and height. Frame 3 reads entries 12 to 15.
   int j = this.activePath[this.pathIndex] << 2;
   g.drawRegion(this.sheet, this.pixelMap[j], this.pixelMap[j + 1], this.pixelMap[j + 2], this.pixelMap[j + 3], mirror, this.posX + x, this.posY + y, 0);
   if(this.kind == 1 || this.isFlashing()) {
    // The effects image holds three frames side by side, cycled by animFrame. Anchor 33 is
    // bottom-centre.
    int frameW = this.effectsImage.getWidth() / 3;
    int frameH = this.effectsImage.getHeight();
    
    final Image image = this.effectsImage;
    final int srcx = this.animFrame * frameW;
    final int srcy = 0;
    final int width = frameW;
    final int height = frameH;
    final int transform = 0;
    final int dstx = this.posX + (this.width >> 1) + x;
    final int dsty = this.posY + this.height + y;
    g.drawRegion(image, srcx, srcy, width, height, transform, dstx, dsty, 33);
   }
   
   if(this.healthBar != null) {
    this.healthBar.paint(g, x, y);
   }
   
   if(this.popupTimerA > 0) {
    // The offset shrinks as the timer counts down from 15, so the number rises 30 pixels to
    // popupYA.
    IslandCanvas.drawNumber(g, this.popupValueA, this.popupXA + x, this.popupYA + (this.popupTimerA << 1) + y, false, false);
   }
   
   if(this.popupTimerB > 0) {
    IslandCanvas.drawNumber(g, this.popupValueB, this.popupXB + x, this.popupYB + (this.popupTimerB << 1) + y, false, false);
   }
   
  }
 }
 
 public final void setStats(int group, int hp, int moveSpeed, int attackInterval, 
 int armor, int defense, int resist) {
  this.group = (byte)group;
  // Each level adds 20 percent: 500 at level 2 gives 500 * 140 / 100 = 700. Speed, interval,
  // armor, defense and resist are stored in bytes, so they must stay within -128 to 127.
  this.hp = hp * (this.level * 20 + 100) / 100;
  this.maxHp = this.hp;
  this.moveSpeed = (byte)moveSpeed;
  this.attackInterval = (byte)attackInterval;
  this.armor = (byte)armor;
  this.resist = (byte)resist;
  this.defense = (byte)defense;
 }
 
 public void resetState() {
  // Kinds not listed keep their previous stats and paths.
  switch(this.kind) {
  case 2:
   this.setStats(4, 500, 1, 1, 20, 100, 100);
   break;
  case 3:
   this.setStats(5, 400, 2, 1, 12, 30, 100);
   break;
  case 4:
   this.setStats(2, 70, 2, 2, 4, 30, 30);
   // setPaths replaces the paths for good, and resetState never restores the defaults.
   this.setPaths(new byte[] {0, 1, 2}, new byte[] {3, 4});
   break;
  case 5:
   this.setStats(5, 600, 1, 1, 14, 90, 0);
   break;
  case 6:
   this.setStats(3, 200, 1, 2, 6, 60, 0);
   break;
  case 7:
   this.setStats(8, 70, 2, 3, 3, 0, 30);
   this.setPaths(new byte[] {0, 1, 2}, null);
   break;
  case 8:
   this.setStats(1, 30, 3, 1, 3, 0, 100);
   this.setPaths(new byte[] {0, 1, 2}, null);
   break;
  case 9:
   this.setStats(3, 400, 3, 2, 9, 50, 0);
   break;
  case 10:
   this.setStats(2, 80, 1, 1, 3, 30, 0);
   break;
  case 11:
   this.setStats(4, 600, 1, 2, 8, 60, 20);
   break;
  case 12:
   this.setStats(2, 40, 1, 2, 2, 20, 0);
   break;
  case 13:
   this.setStats(4, 150, 2, 3, 6, 10, 60);
   break;
  case 14:
   this.setStats(1, 40, 1, 1, 3, 0, 30);
   break;
  case 15:
   this.setStats(3, 200, 2, 1, 6, 30, 0);
   break;
  case 16:
   this.setStats(1, 15, 3, 2, 2, 0, 20);
  }
  
  // Stun timer, damage, slow, boost and direction are left as they are.
  this.animFrame = 0;
  this.tick = 0;
  this.marked = false;
  this.pathIndex = 0;
  this.flashTimer = 0;
  this.popupTimerA = 0;
  this.popupTimerB = 0;
  this.lastState = 0;
  this.blockA = 0;
  this.blockB = 0;
  
  for(byte i = 0; i < this.statuses.length; ++i) {
   this.statuses[i] = 0;
  }
  
  // Set after the switch so that a path change above takes effect.
  this.activePath = this.walkPath;
 }
 
 public final boolean isDead() {
  if(this.hp <= 0) {
   return true;
  } else {
   return false;
  }
 }
 
 public void update() {
  if(this.active) {
   ++this.tick;
   // tileY is the column and tileX the row, matching TowerGame.path[tileX][tileY].
   this.tileY = (byte)(this.getCenterX() / 24);
   this.tileX = (byte)(this.getCenterY() / 30);
   // The marker is set once, when the creature reaches the horizontal centre of the tile stored in
   // layouts for this map. mapIndex must be at least 1.
   if(!this.marked && this.tileY == IslandSave.layouts[IslandSave.mapIndex - 1][0] && this.tileX == IslandSave.layouts[IslandSave.mapIndex - 1][1] && this.getCenterX() % 24 == 12) {
    this.marked = true;
   }
   
   if(this.kind == 1 || this.isFlashing()) {
    if(this.tick % 6 == 0) {
     this.animFrame = (byte)(this.animFrame + 1);
     if(this.animFrame > 2) {
      this.animFrame = 0;
     }
    }
   }
   
   // The timer goes down to -1 here. isSlowed tests above 0, so both 0 and -1 mean not slowed.
   if(this.slowTimer >= 0 && this.kind != 1) {
    --this.slowTimer;
   }
   
   if(this.flashTimer > 0) {
    --this.flashTimer;
   }
   
   if(this.popupTimerA > 0) {
    --this.popupTimerA;
   }
   
   if(this.popupTimerB > 0) {
    --this.popupTimerB;
   }
   
   if(this.isStunned()) {
    --this.stunTimer;
    // Damage lands whenever the timer hits a multiple of 10. A timer of 30 hits at 20, 10 and 0,
    // so three times.
    if(this.stunTimer % 10 == 0) {
     this.reduceHp(this.damage);
    }
    
    if(!this.healthBar.isPlaying()) {
     Coin effect = this.healthBar;
     short effectX = (short)this.getCenterX();
     int effectTop = this.posY;
     effect.setPosition(effectX, (short)(effectTop + this.height / 3));
    }
   }
   
   if(this.boostTimer > 0) {
    --this.boostTimer;
   }
   
   if(this.healthBar != null) {
    this.healthBar.advance();
   }
   
   if(!TowerGame.isFrozen()) {
    byte speed = this.moveSpeed;
    byte interval = this.attackInterval;
    // Flashing speeds movement: a one-tick interval gets an extra step, and a longer interval is
    // shortened by one.
    if(this.isFlashing() && this.kind != 1) {
     if(interval <= 1) {
      ++speed;
     } else {
      --interval;
     }
    }
    
    // Boost overrides any flash change with twice the base interval, so the creature moves half as
    // often. interval must never be 0.
    if(this.isBoosted()) {
     interval = (byte)(this.attackInterval << 1);
    }
    
    if(this.tick % interval == 0 && !this.isSlowed()) {
     // At a tile centre past the marker, pick up the direction stored in the map
     if(this.marked && this.getCenterY() % 30 == 29 && this.getCenterX() % 24 == 12 && (this.state != 0 || this.blockA == 0 && this.blockB == 0)) {
      // Only horizontal directions are remembered, for mirroring in draw.
      if(this.state == 1 || this.state == 2) {
       this.lastState = this.state;
      }
      
      this.state = TowerGame.path[this.tileX][this.tileY];
     }
     
     this.move(speed);
     // States 8 and 4 use the alternate path. A switch restarts the path at 0 before the increment
     // below, so the first frame shown is its second entry.
     if(this.alternatePath != null) {
      if(this.state != 8 && this.state != 4) {
       if(this.activePath != this.walkPath) {
        this.activePath = this.walkPath;
        this.pathIndex = 0;
       }
      } else if(this.activePath != this.alternatePath) {
       this.activePath = this.alternatePath;
       this.pathIndex = 0;
      }
     } else if(this.activePath != this.walkPath) {
      this.activePath = this.walkPath;
      this.pathIndex = 0;
     }
     
     this.pathIndex = (this.pathIndex + 1) % this.activePath.length;
    }
   }
  }
 }
 
 /**
  * States 8, 4, 1 and 2 move up, down, right and left. The checks rely on non-negative
  * coordinates, because Java % keeps the sign of its left operand.
  */
 public void move(int steps) {
  // Moves in the current direction without stepping past the tile centre
  if(this.state == 8) {
   // When fewer steps remain, the creature lands exactly on row 29 of the band above. With steps 3
   // at y % 30 == 1 it moves up 2.
   if(this.getCenterY() % 30 >= steps - 1) {
    this.shift(0, -steps);
   } else if(this.getCenterY() % 30 < steps - 1) {
    this.shift(0, -(this.getCenterY() % 30 + 1));
   }
  } else if(this.state == 4) {
   if(this.getCenterY() % 30 <= 29 - steps || this.getCenterY() % 30 == 29) {
    this.shift(0, steps);
   } else if(this.getCenterY() % 30 > 29 - steps) {
    this.shift(0, -(this.getCenterY() % 30 - 29));
   }
  } else if(this.state == 1) {
   // Stops at x % 24 == 12 unless the map also says right on this marked tile. With steps 3 at x %
   // 24 == 10 it moves 2.
   if(this.getCenterX() % 24 <= 12 - steps || this.getCenterX() % 24 >= 12 || TowerGame.path[this.tileX][this.tileY] == 1 && this.marked) {
    this.shift(steps, 0);
   } else if(this.getCenterX() % 24 > 12 - steps && this.getCenterX() % 24 < 12) {
    this.shift(12 - this.getCenterX() % 24, 0);
   }
  } else if(this.state == 2) {
   if(this.getCenterX() % 24 >= steps + 12 || this.getCenterX() % 24 <= 12 || TowerGame.path[this.tileX][this.tileY] == 2 && this.marked) {
    this.shift(-steps, 0);
   } else if(this.getCenterX() % 24 < steps + 12 && this.getCenterX() % 24 > 12) {
    this.shift(-(this.getCenterX() % 24 - 12), 0);
   }
  }
 }
 
 public final void setPaths(byte[] walk, byte[] alternate) {
  this.walkPath = walk;
  this.alternatePath = alternate;
 }
 
 public final void applyDamage(byte severity, byte tableRow) {
  // severity is 1-based. The stun timer is only lengthened, never cut short.
  if(this.stunTimer < IslandSave.burnLengths[severity - 1]) {
   this.stunTimer = IslandSave.burnLengths[severity - 1];
  }
  
  int ratio = 0;
  // moveSpeed * 6 / attackInterval picks the burnDamage column. Speed 2 with interval 1 gives 12,
  // which is column 4.
  if((ratio = this.moveSpeed * 6 / this.attackInterval) <= 3) {
   ratio = 0;
  } else if(ratio <= 4) {
   ratio = 1;
  } else if(ratio <= 6) {
   ratio = 2;
  } else if(ratio <= 9) {
   ratio = 3;
  } else if(ratio <= 12) {
   ratio = 4;
  } else if(ratio <= 18) {
   ratio = 4;
  } else {
   ratio = 5;
  }
  
  // Stored damage only rises to the table value.
  if(this.damage < IslandSave.burnDamage[tableRow][ratio]) {
   this.damage = IslandSave.burnDamage[tableRow][ratio];
  }
  
  ratio = 0;
  // Once chainCount is above 0, defense reduces burn damage instead of resist.
  if(TowerGame.chainCount > 0) {
   ratio = 100 - this.defense;
  } else {
   ratio = 100 - this.resist;
  }
  
  // Scaling applies to the stored value, so a call that does not raise it reduces it again. 10
  // with resist 30 becomes 7, then 4.
  this.damage = this.damage * ratio / 100;
 }
 
 public final void applySlow(int duration, int value) {
  // A weaker slow does not replace a running stronger one. The timer is always 100 ticks, or 33
  // for kind 17.
  if(this.slowTimer > 0 && value > this.slowValue || this.slowTimer <= 0) {
   this.slowValue = (byte)value;
  }
  
  this.slowTimer = 100;
  if(this.kind == 17) {
   this.slowTimer = (short)(this.slowTimer / 3);
  }
  
  this.resetTimers();
 }
 
 public final void applyBoost(int duration, int value) {
  if(this.boostTimer > 0 && value > this.boostValue || this.boostTimer <= 0) {
   this.boostValue = (byte)value;
  }
  
  this.boostTimer = (short)duration;
  this.resetTimers();
 }
 
 public final boolean isBoosted() {
  if(this.boostTimer > 0) {
   return true;
  } else {
   return false;
  }
 }
 
 public final byte getStatus(byte index) {
  return this.statuses[index];
 }
 
 public final void setStatus(byte value, int index) {
  this.statuses[index] = value;
 }
 
 public final boolean isSlowed() {
  if(this.slowTimer > 0) {
   return true;
  } else {
   return false;
  }
 }
 
 public final boolean isStunned() {
  if(this.stunTimer > 0) {
   return true;
  } else {
   return false;
  }
 }
 
 public final void setPosition(int x, int y) {
  this.posX = x - this.originX;
  this.posY = y - this.originY;
 }
 
 private void shift(int dx, int dy) {
  this.posX = this.posX + dx;
  this.posY = this.posY + dy;
 }
 
 public final int getCenterX() {
  return this.posX + this.originX;
 }
 
 public final int getCenterY() {
  return this.posY + this.originY;
 }
 
 public final int getWidth() {
  return this.width;
 }
 
 public final int getHeight() {
  return this.height;
 }
 
 public final int getX() {
  return this.posX;
 }
 
 public final int getY() {
  return this.posY;
 }
 
 public final boolean isActive() {
  return this.active;
 }
 
 public final void setActive(boolean active) {
  this.active = active;
 }
 
 public final void showPopup(int value) {
  // There are two popup slots, and with both busy the value is dropped. The value is stored in a
  // byte, so anything above 127 wraps.
  if(this.popupTimerA <= 0) {
   this.popupValueA = (byte)value;
   this.popupTimerA = 15;
   this.popupXA = this.posX + this.width / 2;
   this.popupYA = this.posY - 30;
  } else if(this.popupTimerB <= 0) {
   this.popupValueB = (byte)value;
   this.popupTimerB = 15;
   this.popupXB = this.posX + this.width / 2;
   this.popupYB = this.posY - 30;
  }
  
 }
 
 public final int getHp() {
  return this.hp;
 }
 
 private void reduceHp(int amount) {
  this.hp -= amount;
 }
 
 /**
  * amount is a percentage of maxHp. With maxHp 700, amount 10 and resist 30: 700 * 10 / 100 = 70,
  * then 70 * 70 / 100 = 49. Slow lowers resist and boost lowers defense, never below 0.
  */
 public final void takeDamage(int amount, boolean raw) {
  int var3;
  if(raw) {
   var3 = this.resist;
   if(this.isSlowed() && (var3 = this.resist - this.slowValue) < 0) {
    var3 = 0;
   }
   
   this.reduceHp(this.maxHp * amount / 100 * (100 - var3) / 100);
  } else {
   var3 = this.defense;
   if(this.isBoosted() && (var3 = this.defense - this.boostValue) < 0) {
    var3 = 0;
   }
   
   this.reduceHp(this.maxHp * amount / 100 * (100 - var3) / 100);
  }
 }
 
 /**
  * Same reductions as takeDamage, applied to a flat amount.
  */
 public final void takeRawDamage(int amount, boolean raw) {
  int var3;
  if(raw) {
   var3 = this.resist;
   if(this.isSlowed() && (var3 = this.resist - this.slowValue) < 0) {
    var3 = 0;
   }
   
   this.reduceHp(amount * (100 - var3) / 100);
  } else {
   var3 = this.defense;
   if(this.isBoosted() && (var3 = this.defense - this.boostValue) < 0) {
    var3 = 0;
   }
   
   this.reduceHp(amount * (100 - var3) / 100);
  }
 }
 
 public final byte getState() {
  return this.state;
 }
 
 public final void setState(byte state) {
  this.state = state;
 }
 
 public final byte getGroup() {
  return this.group;
 }
 
 public final byte getKind() {
  return this.kind;
 }
 
 public final byte getTileX() {
  return this.tileX;
 }
 
 public final byte getTileY() {
  return this.tileY;
 }
 
 private boolean isFlashing() {
  if(this.flashTimer > 0) {
   return true;
  } else {
   return false;
  }
 }
 
 public final void startFlash() {
  this.flashTimer = 100;
 }
 
 /**
  * Any slow or boost cancels flashing, except for kind 1.
  */
 private void resetTimers() {
  if(this.kind != 1) {
   this.flashTimer = 0;
  }
  
 }
 
 public final byte getArmor() {
  return this.armor;
 }
 
 public final short getDefense() {
  return (short)this.defense;
 }
 
 public final short getResist() {
  return (short)this.resist;
 }
 
 public final boolean isMarked() {
  return this.marked;
 }
 
 public final void setMarked(boolean value) {
  this.marked = true;
 }
 
 public final byte getLastState() {
  return this.lastState;
 }
 
 public final byte getBlockA() {
  return this.blockA;
 }
 
 public final void setBlockA(byte value) {
  this.blockA = value;
 }
 
 public final byte getBlockB() {
  return this.blockB;
 }
 
 public final void setBlockB(byte value) {
  this.blockB = value;
 }
 
 public final void clearBlocks() {
  this.blockB = 0;
  this.blockA = 0;
 }
 
 public final int getMaxHp() {
  return this.maxHp;
 }
}
