package com.selnera.interfaces.injected;

import com.selnera.sound.SoundHandle;

/**
 * Gun loop sound and muzzle flash time for a shooter.
 */
public interface GunShooter {
    /** Placeholder handle for when no gun loop is playing. */
    SoundHandle SILENT = new SoundHandle() {};

    SoundHandle hbm$gunLoop();
    void hbm$setGunLoop(SoundHandle value);
    long hbm$muzzleFlash();
    void hbm$setMuzzleFlash(long value);
}
