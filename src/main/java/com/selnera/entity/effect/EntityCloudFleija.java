/*
 * A motionless, gravity-free entity marking a blast centre that records its spawn game time and
 * lifetime in synced entity data, so client and server each work out its age from the shared level
 * clock without sending per-tick updates. While it exists, each client tick keeps the sky flash
 * lit; the server discards it once its age reaches the lifetime. coreScale turns age and lifetime
 * into a size that grows and then collapses to zero. Saving and loading carry both values, and the
 * lifetime is clamped to 1..500 ticks on creation and on load.
 */
package com.selnera.entity.effect;

import com.selnera.entity.ModNtmEntities;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class EntityCloudFleija extends Entity {
        /**
         * Game time at spawn; age is measured against it, so it must be set before the first tick
         * or the age becomes the whole level time.
         */
        private static final EntityDataAccessor<Long> START =
                        SynchedEntityData.defineId(EntityCloudFleija.class, EntityDataSerializers.LONG);
        private static final EntityDataAccessor<Integer> LIFETIME =
                        SynchedEntityData.defineId(EntityCloudFleija.class, EntityDataSerializers.INT);

        public EntityCloudFleija(final EntityType<? extends EntityCloudFleija> type,
                        final Level level) {
                super(type, level);
                this.noPhysics = true;
                this.setNoGravity(true);
        }

        /**
         * The lifetime in ticks is the given radius clamped to 1..500, so a radius of 600 lives
         * 500 ticks and a radius of 0 lives 1.
         */
        public EntityCloudFleija(final Level level, final BlockPos center, final int radius) {
                this(ModNtmEntities.CLOUD_FLEIJA.get(), level);
                this.setPos(center.getX(), center.getY(), center.getZ());
                this.entityData.set(START, level.getGameTime());
                this.entityData.set(LIFETIME, Math.clamp(radius, 1, 500));
        }

        /** The flash cloud of a blast of radius {@code radius} at the given place. */
        public static EntityCloudFleija statFac(final Level level, final int radius, final double x, final double y,
                        final double z) {
                return new EntityCloudFleija(level, BlockPos.containing(x, y, z), radius);
        }

        @Override
        protected void defineSynchedData(final SynchedEntityData.Builder builder) {
                builder.define(START, 0L);
                builder.define(LIFETIME, 50);
        }

        public int lifetime() {
                return this.entityData.get(LIFETIME);
        }

        /**
         * The partial tick gives smooth age between ticks; a level time earlier than START yields
         * 0 rather than a negative age.
         */
        public float age(final float partialTick) {
                return Math.max(0F, (float) (this.level().getGameTime() - this.entityData.get(START))
                                + partialTick);
        }

        /**
         * Scale rises as 2.4·age/lifetime until it passes 1, then falls five times as fast and
         * reaches 0 when age is half the lifetime; for lifetime 50, age 10 gives 0.48·2·20 = 19.2
         * and age 25 gives 0.
         */
        public static float coreScale(final float age, final int lifetime) {
                final float baseScale = age * 2F;
                float scale = baseScale / Math.max(1, lifetime) * 1.2F;
                if (scale > 1F) scale = Math.max(1F - (scale - 1F) * 5F, 0F);
                return scale * 2F * baseScale;
        }

        @Override
        public void tick() {
                super.tick();
                // Refreshing the flash time to 2 every tick keeps the sky lit for as long as the
                // entity lives and lets it fade out soon after discard.
                if (this.level().isClientSide() && this.level() instanceof ClientLevel client)
                        client.setSkyFlashTime(2);
                if (!this.level().isClientSide() && age(0F) >= lifetime()) this.discard();
        }

        @Override
        public boolean shouldRenderAtSqrDistance(final double distance) {
                // The argument is a squared distance, so this renders within about 158 blocks.
                return distance < 25_000D;
        }

        @Override
        public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
                return false;
        }

        @Override
        protected void addAdditionalSaveData(final ValueOutput output) {
                output.putLong("Start", this.entityData.get(START));
                output.putInt("Lifetime", lifetime());
        }

        @Override
        protected void readAdditionalSaveData(final ValueInput input) {
                this.entityData.set(START, input.getLongOr("Start", 0L));
                // A save without Lifetime loads as 1, so such an entity is discarded on its next
                // server tick.
                this.entityData.set(LIFETIME, Math.clamp(input.getIntOr("Lifetime", 1), 1, 500));
        }
}
