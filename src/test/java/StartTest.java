/*
 * Walks from cover screen 1 through the sound prompt, answered Yes, and three further screens to
 * main menu 25. It checks that music is enabled, the initials are "AAAAA" and the selection starts
 * at 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void walksFromTheCoverToTheMainMenuWithKeys() throws Exception {
        Emulator.start();
        assertEquals(1, Game.screenId);
        Emulator.waitFor(22, 10);
        Emulator.choose(0, 42);
        assertEquals(true, MusicPlayer.enabled);
        Emulator.choose(0, 43);
        Emulator.choose(0, 23);
        Emulator.choose(0, 44);
        assertEquals("AAAAA", Profile.getInitials());
        Emulator.choose(0, 25);
        assertEquals(0, Game.selection);
    }
}
