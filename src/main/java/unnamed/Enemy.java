package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy extends Defense {
 private byte frameIndex;
 private short spriteW = 8;
 private int frameW = 0;
 private int frameH = 0;
 
 public Enemy(TowerGame game, Image[] images) {
  super(game, images);
 }
 
 public final void init() {
  this.setType((byte)8);
  this.initStats();
  this.disableShots(false);
 }
 
 public final void registerHit() {
  super.registerHit();
 }
 
 public final void reset() {
  super.reset();
  this.setRadius((byte)10);
  this.spriteW = 8;
  this.frameW = 44;
  this.frameH = 34;
 }
 
 /**
  * The frame advances every getRadius() ticks (10 after reset) through three frames. getRadius()
  * must not be 0.
  */
 public final void update() {
  if(this.isActive()) {
   super.update();
   if(this.getTicks() % this.getRadius() == 0) {
    ++this.frameIndex;
    this.frameIndex = (byte)(this.frameIndex % 3);
   }
   
   // Every getRate() ticks, getDamage() is added to gold.
   this.setHits(this.getHits() + 1);
   if(this.getHits() >= this.getRate()) {
    this.setHits(0);
    IslandSave.gold += this.getDamage();
   }
   
  }
 }
 
 public final void upgrade() {
  super.upgrade();
  if(this.getTier() == 0) {
   this.spriteW = 8;
   this.frameW = 44;
   this.frameH = 34;
  } else if(this.getTier() == 1) {
   this.spriteW = 12;
   this.frameW = 46;
   this.frameH = 39;
  } else if(this.getTier() == 2) {
   this.spriteW = 13;
   this.frameW = 48;
   this.frameH = 47;
  }
  
 }
 
 public final void render(Graphics g, int x, int y) {
  if(this.isActive()) {
   super.render(g, x, y);
   // images holds two per tier: the base at tier * 2, then a three-frame strip drawn spriteW
   // pixels higher. Anchor 33 is bottom-centre.
   g.drawImage(this.images[this.getTier() << 1], this.getBaseX() + x, this.getBaseY() + y, 33);
   g.drawRegion(this.images[(this.getTier() << 1) + 1], this.frameIndex * this.frameW, 0, this.frameW, this.frameH, 0, this.getBaseX() + x, this.getBaseY() - this.spriteW + y, 33);
  }
 }
}
