package com.selnera.client.sound;

/**
 * A sound channel that can be marked as playing an explosion recorded in stereo, so its gain falls
 * off with the listener's distance by hand, as OpenAL doesn't attenuate stereo sources.
 */
public interface OriginalStereoExplosion {

    void hbm$originalStereoExplosion();
}
