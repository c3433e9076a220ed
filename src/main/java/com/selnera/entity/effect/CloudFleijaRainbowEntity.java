/*
 * Short-lived effect entity that, on each server tick, spawns a lightning bolt 200 blocks above
 * itself, raises a scale counter and removes itself once its age reaches a synced maximum. statFac
 * positions a new instance and sets that maximum. Age, scale and the maximum are saved and
 * restored with the entity.
 */
package com.selnera.entity.effect;

import com.selnera.entity.ModEntities;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class CloudFleijaRainbowEntity extends Entity {

    /**
     * The maximum age lives in synced entity data, so clients receive it along with the server,
     * and it defaults to 0.
     */
    private static final EntityDataAccessor<Integer> MAX_AGE = SynchedEntityData.defineId(CloudFleijaRainbowEntity.class, EntityDataSerializers.INT);
    public int age;
    public float scale = 0.0F;

    public CloudFleijaRainbowEntity(EntityType<? extends CloudFleijaRainbowEntity> type, Level level) {
        super(type, level);
        this.age = 0;
        this.scale = 0.0F;
    }

    /**
     * With maxAge 0 or less, the cloud is discarded on its first tick, because age is already 1 by
     * the time it is compared.
     */
    public static CloudFleijaRainbowEntity statFac(Level world , int maxAge, double x, double y, double z) {
        var cloud = new CloudFleijaRainbowEntity(ModEntities.CLOUD_RAINBOW.get(), world);
        cloud.setPos(x, y, z);
        cloud.setMaxAge(maxAge);
        return cloud;
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(MAX_AGE,0);
    }

    @Override
    public void tick() {
        age++;
        if (level() instanceof ServerLevel server) {
            // Bolts are only created on the server side; a null result means no bolt spawns this
            // tick.
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(server, EntitySpawnReason.TRIGGERED);
            if (bolt != null) {
                bolt.snapTo(getX(), getY() + 200, getZ());
                server.addFreshEntity(bolt);
            }
        }

        // Age resets to 0 before discard, and scale still increments after this branch.
        if (age >= getMaxAge()) {
            age = 0;
            discard();
        }
        // Scale grows by one per tick with no cap, so after 40 ticks it is 40.
        scale += 1;
    }
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }
    /**
     * Renders only while the squared distance is under 25000, which is about 158 blocks.
     */
    public boolean shouldRenderAtSqrDistance(double d) {
        return d < 25_000;
    }

    protected void readAdditionalSaveData(ValueInput input) {
        // Both counters are read as shorts and default to 0 when absent, while a missing maxAge
        // keeps the current synced value.
        age = input.getShortOr("age", (short) 0);
        scale = input.getShortOr("scale", (short) 0);
        setMaxAge(input.getIntOr("maxAge", getMaxAge()));
    }

    protected void addAdditionalSaveData(ValueOutput output) {
        output.putShort("age", (short)age);
        output.putShort("scale", (short)scale);
        output.putInt("maxAge", getMaxAge());
    }
    public int getMaxAge() {
        return entityData.get(MAX_AGE);
    }

    public void setMaxAge(int i) {
        entityData.set(MAX_AGE, i);
    }
}
