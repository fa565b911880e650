/*
 * Plays background MIDI through one shared MMAPI Player. loadTrack closes any current player and
 * creates one for a track number from a bundled resource, and startPlayer realizes, sets the
 * volume, prefetches and starts it. updateMusic is called repeatedly; it picks the track for the
 * current Game.screenId and starts it when idle. currentTrack 0 means silence, and playing records
 * whether a start was issued, so clearing it in stopMusic or pauseMusic lets a later update start
 * music again. With enabled false, updateMusic, startPlayer, loadTrack and stopMusic return at
 * once.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer 
{
    /**
     * Used only to reach a Class for getResourceAsStream.
     */
    private static MusicPlayer instance = new MusicPlayer();
    
    public static boolean enabled = false;
    public static Player player = null;
    private static VolumeControl volumeControl;
    
    // Propiedades de la musica
    public static int volumeLevel = 1;
    private static byte volume = 50;
    /**
     * Set when a start is issued and cleared only by stopMusic and pauseMusic, not when a track
     * ends.
     */
    public static boolean playing = false;
    static byte currentTrack = 0;
    public static boolean paused = false;
   
    public static void updateMusic()
    {
        if(!enabled) return;
        // Screens 2 to 5 choose their own track, and every other screen forces track 1 and loops
        // it.
        if(Game.screenId == 2 || Game.screenId == 4 || Game.screenId == 3 || Game.screenId == 5)
            {
                
                // With paused false, the current track is started once whenever its player is back
                // in the PREFETCHED state.
                if(!paused)
                    startPlayer(MusicPlayer.currentTrack, false);
                else{
                    if(player == null){
                        loadTrack(MusicPlayer.currentTrack);
                    }
                    
                    if(!playing){
                        // Tracks 2 and 4 play once; any other track is replaced by track 3, which
                        // loops.
                        if(MusicPlayer.currentTrack == 4 || MusicPlayer.currentTrack == 2)
                            startPlayer(MusicPlayer.currentTrack, false);
                        else{
                            if(MusicPlayer.currentTrack != 3){
                                MusicPlayer.currentTrack = 3;
                                loadTrack(MusicPlayer.currentTrack);
                            }
                            startPlayer(MusicPlayer.currentTrack, true);
                        }
                            
                    }
                }
            }
            else
            {
                MusicPlayer.currentTrack = 1;
                if(player == null)
                    loadTrack(MusicPlayer.currentTrack);    
                if(!playing && player != null)
                {
                    // The existing player may still hold another track's media, since it is loaded
                    // above only when null, so track 1 is reloaded before looping.
                    loadTrack(currentTrack);
                    startPlayer(currentTrack, true);
                }
            }
    }
    
    // Inicia la musica
    private static void startPlayer(byte track, boolean loop) {
        if (currentTrack == 0) return;
        if (!enabled) return;
        // A null player is only loaded here, so playback begins on a later call.
        if (player == null) {
            loadTrack(track);
            return;
        }
        try{
            // Volume levels 0 to 3 map to 25, 50, 75 and 100. Any other level keeps the last volume.
            if (player.getState() == Player.UNREALIZED) {
                player.realize();
                volumeControl = (VolumeControl) player.getControl("VolumeControl");
                if(volumeLevel == 0)
                    volume = 25;
                else if(volumeLevel == 1)
                    volume = 50;
                else if(volumeLevel == 2)
                    volume = 75;
                else if(volumeLevel == 3)
                    volume = 100;
                volumeControl.setLevel(volume);
                player.prefetch();
            }
            if (player.getState() == Player.PREFETCHED) {
                // setLoopCount(-1) repeats without end and must be set before start.
                if (loop) player.setLoopCount(-1);
                player.start();
                playing = true;
                volumeControl.setLevel(volume);
            }
        }catch(Exception e){System.out.println("Error en el Start Music");}
    }
    
    // Cargar musica
    public static void loadTrack(byte track) {
        if(!enabled) return;
        try {
            // currentTrack is set even if creation fails. The old player is closed first so that
            // only one exists at a time.
            currentTrack = track;
            if (player != null) {
                player.stop();
                player.close();
                player = null;
            }

            if(currentTrack == 0)
                return;

            // Numbers outside 1..8 leave player null.
            switch (track){
                case 1:
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/mainmenu.mid"), "audio/midi");
                    break;
                case 2:
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/semaforo.mid"), "audio/midi");
                    break;
                case 3:
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/playing.mid"), "audio/midi");
                    break;
                case 4:
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/finish.mid"), "audio/midi");
                    break; 
                case 5:
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/gameover.mid"), "audio/midi");
                    break;
                case 6:
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/levelwin.mid"), "audio/midi");
                    break;
                case 7: 
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/ending.mid"), "audio/midi");
                    break;
                case 8: 
                    player = Manager.createPlayer(instance.getClass().getResourceAsStream("/pantano.mid"), "audio/midi");
                    break;
            
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("Error cargando cancion: " + track);
        }
    }

    // stop the music
    public static void stopMusic() {
        if(!enabled) return;
        try {
            if (player != null) 
            {
                player.stop();
                player.close();
                player = null;
            }
            playing = false; 
            // currentTrack 0 keeps startPlayer silent until loadTrack sets another track.
            currentTrack = 0; 
            System.gc();
        } catch (Exception e){e.printStackTrace();}
    }

    public static void applyVolume() {
        if(volumeLevel == 0)
                    volume = 25;
                else if(volumeLevel == 1)
                    volume = 50;
                else if(volumeLevel == 2)
                    volume = 75;
                else if(volumeLevel == 3)
                    volume = 100;
        // A VolumeControl is available only once the player is realized, so an unrealized player
        // gets its volume in startPlayer instead.
        if (player != null && player.getState() != Player.UNREALIZED) {
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            volumeControl.setLevel(volume);
        }
    }

    // pause the music
    public static void pauseMusic() 
    {
        if (enabled || Game.screenId == 35)
        {
            try {
                if (player != null) {
                    // stop keeps the player prefetched, so startPlayer can restart it without
                    // reloading, and clearing playing lets updateMusic do so.
                    player.stop();
                    playing = false;
                }
            } catch (Exception e) {}
        }
    }
        
}
