package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectMenu {
 private IslandCanvas owner;
 private short menuY;
 private byte selected;
 private byte alertTimer;
 private Image background;
 private Image arrow;
 private Image icon;
 public Image itemImage;
 public Image alertImage;
 private int animTick;
 
 public SelectMenu(IslandCanvas owner) {
  this.owner = owner;
  // All select images are loaded before ImageLoader.release. Indices 1, 0, 5, 2 and 4 pick the
  // parts used.
  Image[] images = new Image[ResourceNames.selectNames.length];
  for(int i = 0; i < images.length; ++i) {
   images[i] = ImageLoader.loadImage(new StringBuffer("/fui/").append(ResourceNames.selectNames[i]).toString());
  }
  
  ImageLoader.release();
  this.background = images[1];
  this.alertImage = images[0];
  this.arrow = images[5];
  this.itemImage = images[2];
  this.icon = images[4];
  this.reset();
 }
 
 public final void reset() {
  this.menuY = 90;
  // selected is 1-based, from 1 to 8. Map 1 fixes it at 2 and blocks moving it.
  this.selected = 1;
  this.animTick = 0;
  if(IslandSave.mapIndex == 1) {
   ++this.selected;
  }
  
  this.alertTimer = 0;
 }
 
 public final void draw(Graphics g) {
  // The background holds one 62-pixel row per item, and row selected - 1 is shown.
  g.drawRegion(this.background, 0, 62 * (this.selected - 1), 236, 62, 0, 2, this.menuY + 34, 0);
  g.drawImage(this.owner.rightArrowImage, 227, this.menuY + 85, 0);
  g.drawImage(this.owner.leftArrowImage, 3, this.menuY + 85, 0);
  g.drawImage(this.itemImage, 95, this.menuY + 42, 0);
  IslandCanvas.drawNumber(g, IslandSave.towerPrices[this.selected - 1], 135, this.menuY + 43, this.canAfford(), true);
  g.drawImage(this.arrow, 0, this.menuY + 2, 0);
  g.drawImage(this.icon, 0, this.menuY, 0);
  // The indicator blinks, shown 8 of every 15 ticks, at x = selected * 30 - 15, so 45 for item 2.
  if(this.animTick % 15 < 8) {
   IslandCanvas.drawIndicator(g, -15 + this.selected * 30, this.menuY + 2, 30);
  }
  
  if(this.alertTimer > 0) {
   // Anchor 3 centres the alert at 120, 160.
   g.drawImage(this.alertImage, 120, 160, 3);
  }
  
 }
 
 private boolean canAfford() {
  if(IslandSave.towerPrices[this.selected - 1] <= IslandSave.gold) {
   return true;
  } else {
   return false;
  }
 }
 
 public final void tick() {
  if(this.alertTimer > 0) {
   --this.alertTimer;
  }

  ++this.animTick;
 }
 
 public final void handleKey(int key) {
  // Keys 50, 52, 54 and 56 are the digits 2, 4, 6 and 8. Up and left step back, down and right
  // step forward, wrapping between 8 and 1.
  if((key == -4 || key == 54) && IslandSave.mapIndex != 1) {
   ++this.selected;
   this.animTick = 0;
   if(this.selected > 8) {
    this.selected = 1;
   }
  }
  
  if((key == -3 || key == 52) && IslandSave.mapIndex != 1) {
   --this.selected;
   this.animTick = 0;
   if(this.selected < 1) {
    this.selected = 8;
   }
  }
  
  if((key == -1 || key == 50) && IslandSave.mapIndex != 1) {
   --this.selected;
   this.animTick = 0;
   if(this.selected < 1) {
    this.selected = 8;
   }
  }
  
  if((key == -2 || key == 56) && IslandSave.mapIndex != 1) {
   ++this.selected;
   this.animTick = 0;
   if(this.selected > 8) {
    this.selected = 1;
   }
  }
  
  // 53 is the digit 5. Without enough gold only the alert shows, for 10 ticks.
  if(key == -6 || key == -5 || key == 53) {
   if(this.canAfford()) {
    // On map 1, only item 2 can be bought.
    if(IslandSave.mapIndex == 1 && this.selected == 2 || IslandSave.mapIndex > 1) {
     IslandSave.gold -= IslandSave.towerPrices[this.selected - 1];
     if(IslandSave.gold < 0) {
      IslandSave.gold = 0;
     }
     
     IslandSave.smallMode = true;
     this.owner.towerGame.buildTower(this.selected);
     if(this.selected == 8) {
      // Makes Creature.applyDamage use defense instead of resist.
      ++TowerGame.chainCount;
     }
     
     this.owner.setState((byte)40);
    }
   } else {
    this.alertTimer = 10;
   }
  }
  
  if(key == -7) {
   this.owner.setState((byte)40);
  }
  
 }
 
 public final void releaseImages() {
  this.background = null;
  this.alertImage = null;
  this.arrow = null;
  this.itemImage = null;
  this.icon = null;
 }
}
