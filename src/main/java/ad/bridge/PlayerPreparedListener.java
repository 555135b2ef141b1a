/*
 * Callback taking a MediaHolder and its MediaPlayer once the player is prepared.
 */
package ad.bridge;

import android.media.MediaPlayer;

public interface PlayerPreparedListener {
   void onPlayerPrepared(MediaHolder holder, MediaPlayer player);
}
