/*
 * Primed TNT entity that carries a bomb block state and optionally tumbles in the air. Its
 * explosion is passed to the carried block when that block implements the explode interface.
 */
package com.selnera.entity.item;

import com.selnera.api.block.IFuckingExplode;

import dev.golem.core.data.CompatPrimedTnt;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class EntityTntNtm extends CompatPrimedTnt {

    /**
     * Read once per construction, so only entities built while this global flag is true ever spin.
     */
    public static boolean spin = false;
    private final boolean doesSpin;
    private final float momentumPitch;
    private final float momentumYaw;

    public EntityTntNtm(EntityType<? extends EntityTntNtm> entityType, Level level) {
        super(entityType, level);
        this.doesSpin = spin;
        // Gaussian spin rates in degrees per tick, with a spread of about 5 for pitch and 10 for
        // yaw.
        this.momentumPitch = this.doesSpin ? (float) (level.getRandom().nextGaussian() * 5.0f) : 0.0f;
        this.momentumYaw = this.doesSpin ? (float) (level.getRandom().nextGaussian() * 10.0f) : 0.0f;
    }

    @Override
    public void tick() {
        super.tick();
        // The removal check skips rotating an entity that super.tick() has just removed.
        if (this.doesSpin && !isRemoved()) {
            this.setXRot(this.getXRot() + this.momentumPitch);
            this.setYRot(this.getYRot() + this.momentumYaw);
        }
    }

    public EntityTntNtm(EntityType<? extends EntityTntNtm> entityType, Level level, double x, double y, double z, @Nullable LivingEntity igniter, BlockState bomb) {
        this(entityType, level);
        this.setPos(x, y, z);
        // A random angle gives a small sideways push of 0.02 plus a 0.2 upward hop, and the fuse
        // is set to 80 ticks.
        double rot = level.getRandom().nextDouble() * Math.PI * 2.0;
        this.setDeltaMovement(-Math.sin(rot) * 0.02, 0.2, -Math.cos(rot) * 0.02);
        this.setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.setOwnerCompat(igniter);
        this.setBlockState(bomb);
    }

    /**
     * Returns true whether or not the carried block handled the explosion.
     */
    protected boolean explodeCompat() {
        if (this.getBlockState().getBlock() instanceof IFuckingExplode bomb) {
            bomb.explodeEntity(this.level(), this.getX(), this.getY(0.5f), this.getZ(), this);
        }

        return true;
    }
}
