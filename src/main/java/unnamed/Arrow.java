/*
 * An Animation whose duration is set to ten on every restart.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Arrow extends Animation {

	public Arrow(Image image) {
		super(image);		
	}

	public void restart() {
		super.restart();
		setDuration(10);
	}
}
