import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void walksFromTheCoverToTheMainMenuWithKeys() throws Exception {
        Emulator.start();
        assertEquals(1, Game.screenId);
        Emulator.waitFor(22, 10);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(42, 2);
        assertEquals(true, MusicPlayer.enabled);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(43, 2);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(23, 2);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(44, 2);
        assertEquals("AAAAA", Profile.getInitials());
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(25, 2);
        assertEquals(0, Game.selection);
    }
}
