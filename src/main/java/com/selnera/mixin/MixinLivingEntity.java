package com.selnera.mixin;

import com.selnera.interfaces.injected.GunShooter;
import com.selnera.sound.SoundHandle;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Gun loop sound and muzzle flash time of a shooter. */
@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity implements GunShooter {

    /** Never null: {@link GunShooter#SILENT} while no loop plays. */
    @Unique private SoundHandle hbm$gunLoop = GunShooter.SILENT;
    @Unique private long hbm$muzzleFlash;

    @Override public SoundHandle hbm$gunLoop() { return hbm$gunLoop; }

    @Override public void hbm$setGunLoop(SoundHandle value) { hbm$gunLoop = value; }

    @Override public long hbm$muzzleFlash() { return hbm$muzzleFlash; }

    @Override public void hbm$setMuzzleFlash(long value) { hbm$muzzleFlash = value; }
}
