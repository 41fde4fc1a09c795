/*
 * Loads two MIDI resources into Players and switches between them. The constructor realizes and
 * prefetches each track and sets it to loop forever, and playTrack stops the current track through
 * stopMusic before starting the requested index. The player array is static, so constructing
 * another MusicPlayer replaces the players that every instance uses.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {

	// fields
	private static Player[] music;

	private int currentTrack;

	private String[] musicFiles;

	// methods
	public MusicPlayer(GameMidlet midlet) {
		currentTrack = 0;
		musicFiles = new String[] { "/title.mid", "/snd_bg.mid"};
		try {
			music = new Player[musicFiles.length];
			InputStream is = null;
			for (int i = 0; i < musicFiles.length; i++) {
				is = this.getClass().getResourceAsStream(musicFiles[i]);
				music[i] = Manager.createPlayer(is, "audio/midi");
				music[i].realize();
				music[i].prefetch();
				is.close();
				if (i == 1) {
					music[1].setLoopCount(-1);
				}
				if (i == 0) {
					music[0].setLoopCount(-1); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stopMusic() {
		try {
			// stop is called only on a player in the STARTED state; currentTrack then returns to
			// 0, and playTrack overwrites it with the new index.
			if (music[currentTrack].getState() == Player.STARTED) { 
				music[currentTrack].stop();
			}
			currentTrack = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void playTrack(int track) {
		try {

			if (currentTrack != -1) {
				 System.out.println("1");
				 stopMusic();
				 System.out.println("2");

				music[track].start();
				System.out.println("3");
				currentTrack = track;
				System.out.println("4");
			} else {
				System.out.println("5");

				stopMusic();
				System.out.println("6");
				music[track].start();
				System.out.println("7");
				currentTrack = track;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
