// Stand-in for Minecraft: net.minecraft.world.entity.LightningBolt, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/** A bolt that lives a few ticks; unless visual only it sets those it touches on fire. */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private @Nullable ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }
    public @Nullable ServerPlayer getCause() { return cause; }

    @Override
    public void tick() {
        super.tick();
        if (--life >= 0) {
            // Entities the bolt touches are only set alight here; Minecraft's bolt also hurts them
            // through thunderHit and sets blocks on fire.
            if (!visualOnly && level() instanceof ServerLevel)
                for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) e.igniteForSeconds(8.0F);
        } else {
            discard();
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
