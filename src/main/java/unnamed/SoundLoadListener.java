package unnamed;

import android.media.SoundPool;

/** Marks the coin-bag sound playable once SoundPool has loaded it (status 0 is success). */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            AppUiHelper.coinSoundLoaded = true;
        }
    }
}
