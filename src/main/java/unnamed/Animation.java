package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation {
	private Image sheet;
	private boolean playing;
	private short drawX;
	private short drawY;
	private int frame;
	private byte mode;
	private byte currentFrame;
	private int duration;
	private int frameWidth;
	private int frameHeight;
	private int frameCount;
	private boolean fixedPosition;

	/**
	 * Single-frame animation covering the whole sheet.
	 */
	public Animation(Image sheet) {
		this.sheet = sheet;
		this.frameWidth = sheet.getWidth();
		this.frameHeight = sheet.getHeight();
		this.frameCount = 1;
	}

	/**
	 * Frames lie side by side, and leftover columns are dropped: a 100-pixel sheet with 32-pixel
	 * frames gives 3 frames. A frameWidth of 0 throws ArithmeticException.
	 */
	public Animation(Image sheet, int frameWidth, int frameHeight) {
		this.sheet = sheet;
		this.frameCount = sheet.getWidth() / frameWidth;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public final void setPosition(int x, int y) {
		this.drawX = (short) x;
		// Snaps y to the last row of its 30-pixel band, so 45 becomes 59. paint uses this row as
		// the bottom edge.
		if (!this.fixedPosition) {
			this.drawY = (short) ((y / 30 + 1) * 30 - 1);
		} else {
			this.drawY = (short) y;
		}

		// Moving always replays from the first frame.
		this.restart();

	}

	public void restart() {
		this.playing = true;
		this.frame = 0;
		this.currentFrame = 0;
	}

	/**
	 * Duration defaults to 0, so without setDuration the first call stops playback. The drawn
	 * frame is changed only by nextFrame.
	 */
	public void advance() {
		++this.frame;
		if (this.frame >= this.duration) {
			this.playing = false;
		}

	}

	public void paint(Graphics g, int x, int y) {
		if (this.playing) {
			// Mode 9 keeps bottom anchoring even when fixed.
			if (!this.fixedPosition || this.mode == 9) {
				g.drawRegion(this.sheet,
						this.frameWidth * this.currentFrame, 0,
						this.frameWidth, this.frameHeight, 0,
						this.drawX + x, this.drawY + y,
						Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawRegion(this.sheet,
						this.frameWidth * this.currentFrame, 0,
						this.frameWidth, this.frameHeight, 0,
						this.drawX + x, this.drawY + y,
						Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Wraps to 0 after the last frame. With one frame it stays at 0.
	 */
	public final void nextFrame() {
		if (this.currentFrame < this.frameCount - 1) {
			++this.currentFrame;
		} else {
			this.currentFrame = 0;
		}

	}

	public final int getFrameCount() {
		return this.frameCount;
	}

	public final short getX() {
		return this.drawX;
	}

	public final void setX(short x) {
		this.drawX = x;
	}

	public final short getY() {
		return this.drawY;
	}

	public final void setY(short y) {
		this.drawY = y;
	}

	public final int getFrame() {
		return this.frame;
	}

	public final boolean isPlaying() {
		return this.playing;
	}

	public final void play(boolean value) {
		this.playing = value;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final byte getCurrentFrame() {
		return this.currentFrame;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public final void setFixed(boolean fixed) {
		this.fixedPosition = fixed;
	}
}
