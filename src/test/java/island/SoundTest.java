package island;

import static island.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.IslandSave;

/** The volume screen, also reached by the prompt's "no": 0..20 with left/right, confirm keeps it, back leaves it. */
public class SoundTest {

    private static int shown() {
        return ((Byte) get(canvas.volumeSlider, "volume")).byteValue();
    }

    @Test
    public void noSilencesAndTheSoundScreenSetsTheVolume() {
        start();
        waitScreen(10);
        press(RIGHT_SOFT, 20);
        assertEquals(0, IslandSave.savedVolume);

        press(RIGHT);
        press(FIRE, 2);
        press(LEFT);
        assertEquals(0, shown());
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        press(FIRE, 20);
        assertEquals(3, IslandSave.savedVolume);

        press(FIRE, 2);
        assertEquals(3, shown());
        for (int i = 0; i < 25; i++) {
            press(RIGHT);
        }
        assertEquals(20, shown());
        press(RIGHT_SOFT, 20);
        assertEquals(3, IslandSave.savedVolume);
    }
}
