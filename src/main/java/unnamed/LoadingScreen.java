/*
 * Transition screen shown between scenes. It paints a tiled background, a sliding bar and a random
 * tip, and it drives the scene swap from its tick counter. Callers set the target with setScene
 * and then call update and paint each frame. At tick 2 it frees the outgoing scene objects and
 * stops music, at tick 3 it loads the tip image, and at tick 61 it builds the target scene. After
 * tick 90 it starts the scene's track if that differs and hands over with game.setState.
 */
package unnamed;

import island.IslandCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen {
	private IslandCanvas	game;
	private byte		nextScene;

	private Image		backImage;
	private Image		frontImage;
	private Image		tipImage;
	private Image		tileImage;

	private int			tipIndex;
	private int			tick;
	private int			slide;

	/**
	 * Four x, y, width, height regions in tileImage: the tip frame, two bar pieces and the
	 * background tile.
	 */
	private int[]		regions	= { 
			11, 1, 77, 15,
			0, 19, 98, 62,
			98, 0, 66, 81,
			59, 15, 24, 30 };

	
	public LoadingScreen(IslandCanvas game) {
		this.game = game;

		// Index 0 of loadingNames is the front bar, 1 the back bar and 2 the tile sheet.
		Image[] images = new Image[ResourceNames.loadingNames.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = ImageLoader.loadImage("/mmenu/" + ResourceNames.loadingNames[i]);
		}
		ImageLoader.release();

		backImage = images[1];
		frontImage = images[0];
		tileImage = images[2];
		
		resetTimers();
	}

	private void resetTimers() {
		tick = 0;
		// slide 128 draws the front image 128 pixels left of the back image; update brings it to
		// 0.
		slide = 128;
	}

	public void setScene(byte scene) {
		this.nextScene = scene;
		resetTimers();
	}

	public void paint(Graphics g) {
		// Eleven by eleven tiles of 24 by 30 cover 264 by 330 pixels.
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				g.drawRegion(tileImage, regions[12], regions[13], regions[14], regions[15], 0, j * 24, i * 30, 0);
			}
		}
		
		g.drawImage(backImage, 57, 312, 0);
		
		g.drawImage(frontImage, 57 - slide, 312, 0);
		
		for (int i = 0; i < 2; i++) {
			// Anchor 24 is top plus right, so the two tiles end at x 38 and x 14.
			g.drawRegion(tileImage, regions[12], regions[13], regions[14], regions[15], 0, 38 - i * 24, 306, 24);
		}
		
		// Anchors 40 and 36 hang the two pieces bottom-right and bottom-left of the point (136,
		// 319).
		g.drawRegion(tileImage, regions[4], regions[5], regions[6], regions[7], 0, 136, 319, 40);
		g.drawRegion(tileImage, regions[8], regions[9], regions[10], regions[11], 0, 136, 319, 36);
		
		if (tipImage != null) {
			g.drawRegion(tileImage, regions[0], regions[1], regions[2], regions[3], 0, 92, 14, 17);
			// tipIndex picks one 65-pixel row of the tip strip.
			g.drawRegion(tipImage, 0, 65 * tipIndex, 138, 65, 0, 120, 31, 17);
		}
	}

	public void update() {
		tick++;

		// Slide falls 1 per tick for 50 ticks (128 to 78), then 2 per tick for ticks 51 to 89, so
		// it reaches 0 just before the handover.
		if (tick < 51) {
			slide--;
		} else {
			if (slide > 0) {
				slide -= 2;
			}
		}

		// Freeing the outgoing objects at tick 2 and building the new ones at tick 61 means the
		// two sets are not held at once.
		if (tick == 2) {
			// Unload current scene if necessary

			switch (nextScene) {
			case 20:
				if (game.villageMenu != null) {
					game.villageMenu.release();
					game.villageMenu = null;
				}
				if (game.mapScene != null) {
					game.mapScene.dispose();
					game.mapScene = null;
				}
				break;

			case 40:
				if (game.buyPanel != null) {
					game.buyPanel.releaseImages();
					game.buyPanel = null;
				}
				if (game.mapScene != null) {
					game.mapScene.dispose();
					game.mapScene = null;
				}
				break;

			case 100:
				if (game.musicPrompt != null) {
					game.musicPrompt.dispose();
					game.musicPrompt = null;
				}
				if (game.menuScreen != null) {
					game.menuScreen.dispose();
					game.menuScreen = null;
				}
				if (game.volumeSlider != null) {
					game.volumeSlider = null;
				}
				if (game.buyPanel != null) {
					game.buyPanel.releaseImages();
					game.buyPanel = null;
				}
				if (game.towerGame != null) {
					game.towerGame.releaseResources();
					game.towerGame = null;
				}
				if (game.statusPanel != null) {
					game.statusPanel.releaseImages();
					game.statusPanel = null;
				}
				if (game.selectMenu != null) {
					game.selectMenu.releaseImages();
					game.selectMenu = null;
				}
				if (game.villageMenu != null) {
					game.villageMenu.release();
					game.villageMenu = null;
				}
				break;

			case 102:
				if (game.mapScene != null) {
					game.mapScene.dispose();
					game.mapScene = null;
				}
				break;
			}

			// Runs after the references are nulled, so the released objects can be collected
			// before the new scene loads.
			System.gc();
			
			if (MusicPlayer.playing) {
				MusicPlayer.getInstance().stop();
			}
			
		} else
		if (tick == 3) {
			tipImage = ImageLoader.loadImage("/mmenu/ui_tips.png");
			tipIndex = game.randomInt(10);
		} else if (tick == 61) {
			
			switch (nextScene) {
			case 20:
				game.menuScreen = new MenuScreen(game);
				game.volumeSlider = new VolumeSlider(game);
				break;

			case 40:
				// An existing towerGame is reused through initLevel; otherwise map 1 gets
				// TrainScene, map 12 BossStage and others TowerGame.
				if (game.towerGame == null) {
					
					if (IslandSave.mapIndex == 1) {
						game.towerGame = new TrainScene(game);
					} else {
						if(IslandSave.mapIndex == 12){
							game.towerGame = new BossStage(game);
						}else{
						game.towerGame = new TowerGame(game);
						}
					}
				} else {
					game.towerGame.initLevel();
				}
				if (game.selectMenu == null) {
					game.selectMenu = new SelectMenu(game);
				}
				// Map 1 gets no status panel.
				if(game.statusPanel == null && IslandSave.mapIndex != 1)
				{
					game.statusPanel = new StatusPanel(game);
				}
				// Requires game.purchaseMenu to exist already; case 100 creates it.
				game.purchaseMenu.setKind((byte)2);
				break;

			case 100:
				if (game.purchaseMenu == null) {
					game.purchaseMenu = new PurchaseMenu(game);
				}
				game.mapScene = new MapScene(game);
				game.purchaseMenu.setKind((byte)0);
				// Boss state 2 drops back to 1 when the map is entered.
				if (IslandSave.bossState == 2) {
					IslandSave.bossState = 1;
				}
				break;

			case 102:
				game.villageMenu = new VillageMenu(game);
				break;
			}
			

		} else if (tick > 90) {
			
			if (MusicPlayer.playing) {
				String midiName = null;
				switch (nextScene) {
				case 20:
					midiName = "/music/menu.mid";
					break;
				case 40:
					midiName = "/music/war.mid";
					break;
				case 100:
				case 102:
					midiName = "/music/village.mid";
					break;
				}
				MusicPlayer midi = MusicPlayer.getInstance();
				// Loads and plays only when the target track differs from the one already loaded.
				if(midiName != null && !midiName.equals(midi.getResourceName())){	
					midi.setResourceName(midiName);
					midi.load();
					midi.play();
				}
			}
			// Reached on every update after tick 90.
			tipImage = null;
			game.setState(nextScene);
		}
	}
}
