/*
 * Models one placed tower: it loads per-type stat tables for nine levels, tracks which creatures
 * fall inside its tile area, picks targets and deals damage and status effects through a pool of
 * shot animations. update() drives each tick: it marks creatures in reach in the status slot for
 * this tower's stage, fires only once registerHit has set readyToFire, then counts the effect
 * cooldown down. Type, stage and level must be set before use: setType then initStats fills the
 * tables, setStage places the tower and calls reset, and per-level stats are read at index level -
 * 1. updateShots and renderShots advance and paint the shot pool apart from update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Defense {

   private TowerGame world;
   private Vector shots;
   public Image[] images;
   /**
    * 1 when any active, marked creature was inside the area during the last update scan, else 0.
    */
   private byte inRange;
   private short[] damages;
   private byte[] areas;
   /**
    * Per-level attack interval; getRate divides it by 33.
    */
   private short[] cooldowns;
   /**
    * Eight upgrade prices; getTotalCost sums the first level - 1 of them.
    */
   private short[] costs;
   private byte level;
   private byte tier;
   private byte type;
   private byte size;
   private int ticks;
   /**
    * 1 to 4; picks the base position and, minus one, the creature status slot this tower reads and
    * writes.
    */
   private byte stage;
   private short baseX;
   private short baseY;
   private byte radius;
   /**
    * Counts updates with a creature in reach; reaching exactly 4 sets readyToFire.
    */
   private int hits;
   /**
    * Ticks left before the type 5 and type 7 extra effects may trigger again.
    */
   private int cooldownTimer;
   private boolean active;
   private boolean readyToFire;
   /**
    * Cleared by disableShots; when false there is no shot pool and update, updateShots and
    * renderShots skip their work.
    */
   private boolean built;
   /**
    * Shots fired this update by a type 3 tower, capped at (tier + 1) * 2.
    */
   private byte shotCount;


   public void init() {}

   /**
    * init() runs before type and size are read, so only values set there shape the shot pool; with
    * the empty init here type is still 0 and world.addEffect is called ten times with the shots
    * vector, twenty for a type 3 tower.
    */
   public Defense(TowerGame world, Image[] images) {
      this.radius = (byte)10;
      this.world = world;
      this.images = images;
      this.built = true;
      this.init();
      if(this.built) {
         this.shots = new Vector();
         int shotTotal = 10;
         if(this.type == 3) {
            shotTotal = 20;
         }

         for(int index = 0; index < shotTotal; ++index) {
            world.addEffect(this.shots, this.size);
         }

      }
   }

   /**
    * Adopts the given tables and adjusts them in place from IslandSave.flags: flags[2] is added to
    * all nine damages, bit 8 of flags[0] widens every area by one, and each cooldown is scaled to
    * (100 - 3 * flags[1]) percent with truncation. For example flags[1] = 5 gives 85 percent, so
    * 500 becomes 425. The cost table is stored unchanged.
    */
   private void applyStats(short[] damageTable, byte[] areaTable, short[] cooldownTable, short[] costTable) {
      this.damages = damageTable;

      int index;
      for(index = 0; index < 9; ++index) {
         this.damages[index] += IslandSave.flags[2];
      }

      this.areas = areaTable;
      if((IslandSave.flags[0] & 8) != 0) {
         for(index = 0; index < 9; ++index) {
            ++this.areas[index];
         }
      }

      this.cooldowns = cooldownTable;
      int percent = 100 - IslandSave.flags[1] * 3;

      for(int entry = 0; entry < 9; ++entry) {
         this.cooldowns[entry] = (short)(this.cooldowns[entry] * percent / 100);
      }

      this.costs = costTable;
   }

   /**
    * Builds fresh tables for types 1 to 8 and passes them to applyStats, so calling it again
    * re-applies the IslandSave adjustments to new arrays instead of stacking them. Any other type
    * leaves the tables unset, and every stat read needs them. Damage, area and cooldown tables
    * hold nine entries, one per level; cost tables hold eight.
    */
   public final void initStats() {
      Defense self;
      switch(this.type) {
      case 1: {
         self = this;
         short[] damageTable = new short[]{23, 25, 27, 33, 33, 41, 45, 52, 76};
         byte[] areaTable = new byte[]{(byte)1, (byte)1, (byte)1, (byte)1, (byte)2, (byte)2, (byte)2, (byte)2, (byte)3};
         short[] cooldownTable = new short[]{500, 500, 500, 500, 400, 400, 400, 400, 300};
         short[] costTable = new short[]{(short)10, (short)15, (short)25, (short)40, (short)50, (short)90, (short)180, (short)310};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 2: {
         self = this;
         short[] damageTable = new short[]{20, 22, 24, 30, 33, 36, 40, 48, 68};
         byte[] areaTable = new byte[]{(byte)5, (byte)5, (byte)5, (byte)5, (byte)6, (byte)6, (byte)6, (byte)6, (byte)8};
         short[] cooldownTable = new short[]{1000, 1000, 900, 900, 800, 700, 700, 600, 500};
         short[] costTable = new short[]{(short)10, (short)20, (short)25, (short)40, (short)55, (short)90, (short)190, (short)280};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 3: {
         self = this;
         short[] damageTable = new short[]{4, 5, 6, 7, 8, 9, 10, 11, 13};
         byte[] areaTable = new byte[]{(byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2, (byte)3};
         short[] cooldownTable = new short[]{700, 700, 700, 700, 600, 600, 600, 600, 500};
         short[] costTable = new short[]{(short)10, (short)15, (short)20, (short)40, (short)65, (short)80, (short)170, (short)320};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 4: {
         self = this;
         short[] damageTable = new short[]{4, 5, 6, 7, 8, 9, 10, 11, 15};
         byte[] areaTable = new byte[9];
         areaTable[0] = 3;
         areaTable[1] = 3;
         areaTable[2] = 3;
         areaTable[3] = 3;
         areaTable[4] = 4;
         areaTable[5] = 4;
         areaTable[6] = 4;
         areaTable[7] = 4;
         areaTable[8] = 5;
         short[] cooldownTable = new short[]{800, 800, 800, 800, 650, 650, 650, 650, 500};
         short[] costTable = new short[]{(short)10, (short)20, (short)30, (short)45, (short)65, (short)100, (short)180, (short)300};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 5: {
         self = this;
         short[] damageTable = new short[]{16, 18, 20, 22, 25, 27, 33, 42, 59};
         byte[] areaTable = new byte[]{(byte)4, (byte)4, (byte)4, (byte)4, (byte)5, (byte)5, (byte)5, (byte)5, (byte)6};
         short[] cooldownTable = new short[]{800, 800, 800, 800, 700, 700, 700, 700, 600};
         short[] costTable = new short[]{(short)10, (short)20, (short)25, (short)40, (short)65, (short)90, (short)170, (short)270};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 6: {
         self = this;
         short[] damageTable = new short[]{1, 2, 3, 4, 5, 6, 7, 8, 14};
         byte[] areaTable = new byte[]{(byte)1, (byte)2, (byte)2, (byte)2, (byte)3, (byte)3, (byte)4, (byte)4, (byte)5};
         short[] cooldownTable = new short[]{700, 700, 700, 700, 700, 700, 700, 700, 600};
         short[] costTable = new short[]{(short)10, (short)20, (short)30, (short)40, (short)55, (short)70, (short)140, (short)260};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 7: {
         self = this;
         short[] damageTable = new short[]{4, 5, 6, 7, 8, 9, 10, 13, 20};
         byte[] areaTable = new byte[]{(byte)6, (byte)6, (byte)7, (byte)7, (byte)8, (byte)8, (byte)9, (byte)10, (byte)12};
         short[] cooldownTable = new short[]{600, 600, 600, 600, 600, 600, 600, 600, 500};
         short[] costTable = new short[]{(short)10, (short)20, (short)30, (short)40, (short)60, (short)100, (short)210, (short)330};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
         break;
      }
      case 8: {
         self = this;
         short[] damageTable = new short[]{15, 16, 17, 18, 19, 20, 21, 23, 24};
         byte[] areaTable = new byte[9];
         // Type 8 has zero area at every level and far longer cooldowns than the other types;
         // getRate checks for a level-9 type 8 tower.
         short[] cooldownTable = new short[]{15000, 15000, 15000, 15000, 15000, 15000, 15000, 15000, 10000};
         short[] costTable = new short[]{(short)15, (short)30, (short)50, (short)75, (short)110, (short)170, (short)290, (short)450};
         self.applyStats(damageTable, areaTable, cooldownTable, costTable);
      }
      }

   }

   /**
    * Stages 1 to 4 place the tower on one of four fixed base points, two columns by two rows; any
    * other value keeps the previous base. reset() then returns it to level 1, so this discards
    * upgrades.
    */
   public final void setStage(byte stage) {
      this.stage = stage;
      Defense self;
      switch(this.stage) {
      case 1:
         self = this;
         this.baseX = self.baseX = 96;
         this.baseY = self.baseY = 149;
         break;
      case 2:
         self = this;
         this.baseX = self.baseX = 240;
         this.baseY = self.baseY = 149;
         break;
      case 3:
         self = this;
         this.baseX = self.baseX = 96;
         this.baseY = self.baseY = 329;
         break;
      case 4:
         self = this;
         this.baseX = self.baseX = 240;
         this.baseY = self.baseY = 329;
      }

      this.reset();
   }

   /**
    * readyToFire is left as it was; with hits back at 0, four more in-range updates set it through
    * registerHit.
    */
   public void reset() {
      this.level = (byte)1;
      this.inRange = (byte)0;
      this.cooldownTimer = 0;
      int cleared = 0;
      Defense self = this;
      this.hits = cleared;
      this.active = true;
   }

   /**
    * Returns the index of the creature with status 1 for this stage, not boosted, whose
    * world.getCellDist is smallest and below 100; ties keep the earlier index. firstIndex is set
    * together with the first match, so it is -1 exactly when nearestIndex is, and the fallback
    * then goes to findTarget.
    */
   private short findLowestCostTarget() {
      short nearestIndex = -1;
      short firstIndex = -1;
      byte nearestDistance = 100;

      for(short index = 0; index < this.world.sprites.size(); ++index) {
         Creature creature = (Creature)this.world.sprites.elementAt(index);
         if(creature.isActive() && creature.isMarked() && creature.getStatus((byte)(this.stage - 1)) == 1 && !creature.isBoosted() && this.world.getCellDist(creature.getTileX(), creature.getTileY()) < nearestDistance) {
            nearestDistance = this.world.getCellDist(creature.getTileX(), creature.getTileY());
            nearestIndex = index;
            if(firstIndex == -1) {
               firstIndex = index;
            }
         }
      }

      if(nearestIndex == -1) {
         if(firstIndex != -1) {
            return firstIndex;
         } else {
            return this.findTarget();
         }
      } else {
         return nearestIndex;
      }
   }

   /**
    * Among active, marked creatures with status 1 for this stage it prefers the lowest hp,
    * skipping slowed ones for type 4 and stunned ones for type 6; a skipped creature also misses
    * the highestHp update. Type 6 falls back to its lowest-hp creature even when stunned. With no
    * hp spread, e.g. one candidate at hp 50 making lowestHp equal highestHp, it returns the
    * nearest eligible creature under 20 tiles, or -1.
    */
   private short findTarget() {
      short bestIndex = -1;
      int lowestHp = 100000;
      int highestHp = 0;
      short weakestIndex = -1;
      int weakestHp = 10000;

      for(short index = 0; index < this.world.sprites.size(); ++index) {
         Creature creature = (Creature)this.world.sprites.elementAt(index);
         if(creature.isActive() && creature.isMarked() && creature.getStatus((byte)(this.stage - 1)) == 1) {
            if(this.type == 6 && creature.getHp() < weakestHp) {
               weakestIndex = index;
               weakestHp = creature.getHp();
            }

            if(creature.getHp() < lowestHp) {
               if(this.type == 4 && creature.isSlowed() || this.type == 6 && creature.isStunned()) {
                  continue;
               }

               lowestHp = creature.getHp();
               bestIndex = index;
            }

            if(creature.getHp() > highestHp) {
               highestHp = creature.getHp();
            }
         }
      }

      if(this.type == 6 && bestIndex == -1 && weakestIndex != -1) {
         return weakestIndex;
      } else if(lowestHp < highestHp) {
         return bestIndex;
      } else {
         Defense self = this;
         byte bestDistance = 20;
         short nearestIndex = -1;

         for(short index = 0; index < self.world.sprites.size(); ++index) {
            Creature creature = (Creature)self.world.sprites.elementAt(index);
            if(creature.isActive() && creature.isMarked() && creature.getStatus((byte)(self.stage - 1)) == 1 && (self.type != 4 || !creature.isSlowed()) && (self.type != 6 || !creature.isStunned())) {
               // Cells are 24 pixels wide and 30 high; the creature's centre is used here, while
               // update measures from its top-left corner.
               byte column = (byte)(creature.getCenterX() / 24);
               byte row = (byte)(creature.getCenterY() / 30);
               byte col = column;
               // Per axis the distance is c - t when c >= t, else t - 1 - c, summed over both
               // axes; for base (96, 149) the tower cell is column 4, row 4, so a creature centred
               // in column 6, row 2 scores 2 + 1 = 3.
               Defense tower = self;
               // tile distance between the creature's cell and the tower's cell
               byte distance = row >= tower.baseY / 30?(col >= tower.baseX / 24?(byte)(row - tower.baseY / 30 + col - tower.baseX / 24):(byte)(row - tower.baseY / 30 + tower.baseX / 24 - 1 - col)):(col >= tower.baseX / 24?(byte)(tower.baseY / 30 - 1 - row + col - tower.baseX / 24):(byte)(tower.baseY / 30 - 1 - row + tower.baseX / 24 - 1 - col));
               // Strict comparison keeps the earlier creature on equal distances.
               if(bestDistance > distance) {
                  bestDistance = distance;
                  nearestIndex = index;
               }
            }
         }

         return nearestIndex;
      }
   }

   /**
    * Deals one hit to creature and clears readyToFire. Type-specific extras come first: type 3 may
    * crit, type 7 boosts and drops, type 5 fires a cannon, type 4 may slow, type 6 passes level
    * and tier to applyDamage. Base damage and the computeBonus damage follow, both scaled by the
    * crit multiplier.
    */
   private void applyEffect(Creature creature) {
      byte multiplier = 1;
      // On a crit, when randomInt(99) returns below 30, the popup shows the multiplied sum of
      // damage and bonus, which matches what the two damage calls below deal.
      if(this.type == 3 && this.world.game.randomInt(99) < 30) {
         multiplier = IslandSave.critMultipliers[this.getTier()];
         int amount = this.getDamage() + this.computeBonus();
         creature.showPopup(multiplier * amount);
      }

      if(this.type == 7 && this.cooldownTimer <= 0 && creature.getKind() != 18) {
         // The cooldown is 30 ticks per dropIntervals unit for the current tier; kind 18 creatures
         // never trigger this effect.
         this.cooldownTimer = IslandSave.dropIntervals[this.getTier()] * 30;

         // Uses the first idle of ten drop animations at the creature's horizontal centre and top
         // edge; if all ten are playing no drop is shown, but the boost still applies and the
         // cooldown is still spent.
         for(int slot = 0; slot < 10; ++slot) {
            if(!this.world.drops[slot].isPlaying()) {
               this.world.drops[slot].setPositionAndType((short)(creature.getX() + creature.getWidth() / 2), (short)creature.getY(), this.getTier());
               break;
            }
         }

         creature.applyBoost(IslandSave.boostLengths[this.getTier()] * 15, (this.getTier() + 1) * 15);
      }

      if(this.type == 5 && this.cooldownTimer <= 0) {
         // 300 ticks between cannon shots; the cooldown is spent even when all ten cannon
         // animations are busy.
         this.cooldownTimer = 300;

         for(int slot = 0; slot < 10; ++slot) {
            if(!this.world.cannons[slot].isPlaying()) {
               this.world.cannons[slot].setPositionAndType((short)(creature.getX() + creature.getWidth() / 2), (short)creature.getY(), this.getTier());
               break;
            }
         }
      }

      // The chance comes from slowChances by tier; the first idle of twenty shooter animations is
      // placed at the creature's bottom centre.
      if(this.type == 4 && this.world.game.randomInt(99) < IslandSave.slowChances[this.getTier()] && creature.getKind() != 18) {
         for(int slot = 0; slot < 20; ++slot) {
            if(!this.world.shooters[slot].isPlaying()) {
               this.world.shooters[slot].setPosition((short)(creature.getX() + creature.getWidth() / 2), (short)(creature.getY() + creature.getHeight()));
               break;
            }
         }

         // The second argument grows with tier: 15, 30 or 45.
         creature.applySlow(100, (this.getTier() + 1) * 15);
      }

      if(this.type == 6) {
         Defense self = this;
         creature.applyDamage(this.level, this.getTier());
      }

      // Type 4 uses takeDamage rather than takeRawDamage and deals no base damage to kind 18
      // creatures, though the bonus below still reaches them.
      if(this.type == 4) {
         if(creature.getKind() != 18) {
            creature.takeDamage(this.getDamage(), this.isSpawnAllowed());
         }
      } else {
         creature.takeRawDamage(multiplier * this.getDamage(), this.isSpawnAllowed());
      }

      creature.takeRawDamage(multiplier * this.computeBonus(), this.isSpawnAllowed());
      // registerHit sets this again only when hits equals exactly 4, so another shot needs hits
      // brought below 4 first, by reset, upgrade or setHits.
      this.readyToFire = false;
   }

   /**
    * Returns this type's againstResistance entry, inverted while TowerGame.isFrozen() is true; the
    * result is the second argument of every damage call in applyEffect.
    */
   private boolean isSpawnAllowed() {
      if(TowerGame.isFrozen()) {
         if(IslandSave.againstResistance[this.type - 1]) {
            return false;
         } else {
            return true;
         }
      } else {
         return IslandSave.againstResistance[this.type - 1];
      }
   }

   /**
    * One tick: ticks grows and cooldownTimer falls even when built is false. Otherwise it rebuilds
    * inRange and each creature's status for this stage, fires if a creature is in reach and
    * readyToFire is set, and finally counts one hit when a creature is in reach.
    */
   public void update() {
      ++this.ticks;
      Defense self;
      if(this.built) {
         self = this;
         // Cleared each tick so inRange reflects only this update's scan.
         this.inRange = 0;
         self.shotCount = 0;

         short index;
         for(index = 0; index < this.world.sprites.size(); ++index) {
            Creature creature = (Creature)this.world.sprites.elementAt(index);
            if(creature.isActive() && creature.isMarked()) {
               // Reach uses the creature's top-left pixel, not its centre as findTarget does,
               // against the area for the current level.
               byte column = (byte)(creature.getX() / 24);
               byte row = (byte)(creature.getY() / 30);
               int col = column;
               self = this;
               // tile distance from the tower's cell, compared with its area
               boolean inReach;
               // For base (240, 329) the tower cell is column 10, row 10; a creature at column 8,
               // row 12 scores (12 - 10) + (10 - 1 - 8) = 3 and is in reach when the area is 3 or
               // more.
               if(row >= self.baseY / 30) {
                  inReach = col >= self.baseX / 24?row - self.baseY / 30 + col - self.baseX / 24 <= self.getArea():row - self.baseY / 30 + self.baseX / 24 - 1 - col <= self.getArea();
               } else {
                  inReach = col >= self.baseX / 24?self.baseY / 30 - 1 - row + col - self.baseX / 24 <= self.getArea():self.baseY / 30 - 1 - row + self.baseX / 24 - 1 - col <= self.getArea();
               }

               if(inReach) {
                  this.inRange = 1;
                  // Only status 0 is raised to 1, so a creature already at 2 keeps it while in
                  // reach; leaving reach always sets the slot to 0.
                  if(creature.getStatus((byte)(this.stage - 1)) == 0) {
                     creature.setStatus((byte)1, this.stage - 1);
                  }
               } else {
                  creature.setStatus((byte)0, this.stage - 1);
               }
            }
         }

         if(this.inRange == 1 && this.readyToFire) {
            fire:
            {
               for(index = 0; index < this.world.sprites.size(); ++index) {
                  Creature creature;
                  if((creature = (Creature)this.world.sprites.elementAt(index)).isActive() && creature.isMarked()) {
                     // Type 3 hits several creatures per update: each in-reach creature gets the
                     // first idle shot until (tier + 1) * 2 have fired, e.g. two at tier 0 and six
                     // at tier 2; a creature with no idle shot is passed over.
                     if(this.type == 3) {
                        if(creature.getStatus((byte)(this.stage - 1)) != 1) {
                           continue;
                        }

                        for(byte shotIndex = 0; shotIndex < this.shots.size(); ++shotIndex) {
                           Animation shot;
                           if(!(shot = (Animation)this.shots.elementAt(shotIndex)).isPlaying()) {
                              shot.setPosition((short)(creature.getX() + creature.getWidth() / 2), (short)(creature.getY() + creature.getHeight() / 2));
                              this.applyEffect(creature);
                              ++this.shotCount;
                              if(this.shotCount >= (this.getTier() + 1 << 1)) {
                                 break fire;
                              }
                              break;
                           }
                        }
                     } else if(this.type != 7 && creature.getStatus((byte)(this.stage - 1)) == 2) {
                        // A status-2 creature already slowed by type 4 or stunned by type 6 is
                        // passed applyDamage with 1 and this stage's slot, and the scan stops so a
                        // target is chosen below.
                        if((this.type == 4 && creature.isSlowed() || this.type == 7 && creature.isBoosted()) || this.type == 6 && creature.isStunned()) {
                           creature.applyDamage((byte)1, (byte)(this.stage - 1));
                           break;
                        }

                        for(short shotIndex = 0; shotIndex < this.shots.size(); ++shotIndex) {
                           Animation shot;
                           if(!(shot = (Animation)this.shots.elementAt(shotIndex)).isPlaying()) {
                              shot.setPosition((short)(creature.getX() + creature.getWidth() / 2), (short)(creature.getY() + creature.getHeight() / 2));
                              this.applyEffect(creature);
                              break fire;
                           }
                        }
                     }
                  }
               }

               // Reached when no status-2 hit ended firing. Type 7 picks through
               // findLowestCostTarget, others through findTarget; each is called twice, once to
               // test for -1 and once to fetch the index.
               if(this.type != 3 && (this.findTarget() != -1 && this.type != 7 || this.type == 7 && this.findLowestCostTarget() != -1)) {
                  short targetIndex;
                  if(this.type == 7) {
                     targetIndex = this.findLowestCostTarget();
                  } else {
                     targetIndex = this.findTarget();
                  }

                  byte lockedStatus = 2;
                  Creature target = (Creature)this.world.sprites.elementAt(targetIndex);
                  // Non-type-7 targets are passed applyDamage with lockedStatus 2 and this stage's
                  // slot; the scan above looks for getStatus returning 2.
                  if(this.type != 7) {
                     target.applyDamage(lockedStatus, (byte)(this.stage - 1));
                  }

                  for(short shotIndex = 0; shotIndex < this.shots.size(); ++shotIndex) {
                     Animation shot;
                     if(!(shot = (Animation)this.shots.elementAt(shotIndex)).isPlaying()) {
                        shot.setPosition((short)(target.getX() + target.getWidth() / 2), (short)(target.getY() + target.getHeight() / 2));
                        this.applyEffect(target);
                        break;
                     }
                  }
               }
            }
         }

         // Hits are counted after firing, so a tower set ready on the update where hits reaches 4
         // fires on the next one.
         if(this.inRange == 1) {
            this.registerHit();
         }
      }

      // Outside the built check, so the cooldown runs down even for a tower without shots.
      if(this.cooldownTimer > 0) {
         --this.cooldownTimer;
      }

   }

   /**
    * Calls advance on every pooled shot, idle ones included.
    */
   public final void updateShots() {
      if(this.built) {
         for(short index = 0; index < this.shots.size(); ++index) {
            Animation shot;
            (shot = (Animation)this.shots.elementAt(index)).advance();
         }

      }
   }

   /**
    * Level stops at 9. Other types restart their hit count at 0, so registerHit can set
    * readyToFire after four more in-range updates; type 8 keeps its count.
    */
   public void upgrade() {
      if(this.level < 9) {
         ++this.level;
      }

      this.inRange = (byte)0;
      this.cooldownTimer = 0;
      if(this.type != 8) {
         int cleared = 0;
         Defense self = this;
         this.hits = cleared;
      }

   }

   /**
    * Sets readyToFire only when hits equals 4; later increments change nothing until hits is
    * lowered.
    */
   public void registerHit() {
      ++this.hits;
      Defense self = this;
      if(this.hits == 4) {
         this.readyToFire = true;
      }
   }

   public void render(Graphics graphics, int x, int y) {}

   public final void renderShots(Graphics graphics, int x, int y) {
      if(this.built) {
         for(short index = 0; index < this.shots.size(); ++index) {
            Animation shot;
            (shot = (Animation)this.shots.elementAt(index)).paint(graphics, x, y);
         }

      }
   }

   /**
    * Divides the current level's cooldown by 33, after taking 100 off when any of the world's four
    * tower slots, this tower included, holds a type 8 tower at level 9 or above. Example: cooldown
    * 500 gives 15, or 12 with such a tower.
    */
   public final short getRate() {
      TowerGame owner = this.world;
      short rate = 0;
      boolean boosted = false;

      for(int index = 0; index < 4; ++index) {
         if(owner.towers[index] != null) {
            Defense tower;
            if((tower = owner.towers[index]).type == 8) {
               Defense sameTower;
               if((sameTower = owner.towers[index]).level >= 9) {
                  boosted = true;
                  break;
               }
            }
         }
      }

      if(boosted) {
         rate = (short)((this.cooldowns[this.level - 1] - 100) / 33);
      } else {
         rate = (short)(this.cooldowns[this.level - 1] / 33);
      }

      return rate;
   }

   /**
    * Adds a fifth of the level's damage when bit 4 of IslandSave.flags[0] is set and the frog is
    * less than 30 pixels either side of baseX and from 49 to 19 pixels above baseY, plus
    * world.getUpgradeCost() when positive. Example: 23 damage gives 4 from the frog part. The sum
    * is cast to short.
    */
   private short computeBonus() {
      int bonus = 0;
      if((IslandSave.flags[0] & 4) != 0 && this.world.frog.getX() < this.baseX + 30 && this.world.frog.getX() > this.baseX - 30 && this.world.frog.getY() <= this.baseY - 19 && this.world.frog.getY() >= this.baseY - 49) {
         bonus = this.damages[this.level - 1] / 5;
      }

      if(this.world.getUpgradeCost() > 0 && this.built) {
         bonus += this.world.getUpgradeCost();
      }

      return (short)bonus;
   }

   public final short getDamage() {
      short damage;
      return damage = this.damages[this.level - 1];
   }

   private byte getArea() {
      return this.areas[this.level - 1];
   }

   /**
    * Clamps level to 9 before indexing costs at level - 1; for levels 1 to 8 this is the price of
    * the step to the next level.
    */
   public final short getCost() {
      if(this.level > 9) {
         this.level = (byte)9;
      }

      return this.costs[this.level - 1];
   }

   public final boolean isActive() {
      return this.active;
   }

   public final void deactivate(boolean flag) {
      this.active = false;
   }

   public final byte getRadius() {
      return this.radius;
   }

   public final void setRadius(byte radius) {
      this.radius = radius;
   }

   public final int getHits() {
      return this.hits;
   }

   public final void setHits(int hits) {
      this.hits = hits;
   }

   public final short getBaseX() {
      return this.baseX;
   }

   public final short getBaseY() {
      return this.baseY;
   }

   public final byte getLevel() {
      return this.level;
   }

   public final byte getInRange() {
      return this.inRange;
   }

   public final int getTicks() {
      return this.ticks;
   }

   public final byte getType() {
      return this.type;
   }

   public final void setType(byte type) {
      this.type = type;
   }

   public final void disableShots(boolean flag) {
      this.built = false;
   }

   public final void setSize(byte size) {
      this.size = size;
   }

   /**
    * Bits describing what the next level improves, 0 at level 9: 1 more damage, 2 shorter
    * cooldown, 4 larger area, 8 for types 4 to 7 at levels 4 and 8, where getTier rises on the
    * next level. Example: type 1 at level 4 keeps 33 damage but goes from cooldown 500 to 400 and
    * area 1 to 2, giving 6.
    */
   public final byte getFlags() {
      byte flags = 0;
      if(this.level < 9) {
         if(this.damages[this.level - 1] < this.damages[this.level]) {
            flags = 1;
         }

         if(this.cooldowns[this.level - 1] > this.cooldowns[this.level]) {
            flags |= 2;
         }

         if(this.areas[this.level - 1] < this.areas[this.level]) {
            flags |= 4;
         }

         Defense self = this;
         boolean special;
         if(this.type != 7 && self.type != 6 && self.type != 5 && self.type != 4 || self.level != 4 && self.level != 8) {
            special = false;
         } else {
            special = true;
         }

         if(special) {
            flags |= 8;
         }
      }

      return flags;
   }

   /**
    * Purchase price for this type plus each upgrade paid so far; type 1 at level 3 costs its price
    * plus 10 + 15.
    */
   public final short getTotalCost() {
      short total = IslandSave.towerPrices[this.type - 1];
      if(this.level > 1) {
         for(byte index = 0; index < this.level - 1; ++index) {
            total += this.costs[index];
         }
      }

      return total;
   }

   /**
    * Maps levels 1 to 4 to 0, 5 to 8 to 1 and 9 to 2, caching it in tier; the result indexes
    * IslandSave's crit, drop, boost and slow tables.
    */
   public final byte getTier() {
      if(this.level < 5) {
         this.tier = (byte)0;
      } else if(this.level < 9) {
         this.tier = (byte)1;
      } else {
         this.tier = (byte)2;
      }

      return this.tier;
   }
}
