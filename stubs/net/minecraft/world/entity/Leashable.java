// Stand-in for Minecraft: net.minecraft.world.entity.Leashable, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** An entity a lead can tie to a holder. */
public interface Leashable {
    @Nullable LeashData getLeashData();
    void setLeashData(@Nullable LeashData data);

    default boolean isLeashed() { return getLeashData() != null && getLeashData().leashHolder != null; }
    default @Nullable Entity getLeashHolder() { return getLeashData() == null ? null : getLeashData().leashHolder; }
    default boolean canBeLeashed() { return true; }
    default boolean supportQuadLeash() { return false; }
    default Vec3[] getQuadLeashOffsets() { return new Vec3[0]; }
    default Vec3 getLeashOffset() { return Vec3.ZERO; }

    /**
     * The broadcast flag is ignored, so no client is told of the new holder.
     */
    default void setLeashedTo(Entity holder, boolean broadcast) {
        LeashData data = getLeashData() == null ? new LeashData(holder) : getLeashData();
        data.leashHolder = holder;
        data.delayedLeashHolderId = null;
        setLeashData(data);
    }

    /**
     * Only clears the data; Minecraft's dropLeash also drops a lead item.
     */
    default void dropLeash() { setLeashData(null); }

    default void readLeashData(ValueInput input) {
        input.getString("leash").map(UUID::fromString).ifPresentOrElse(id -> {
            LeashData data = new LeashData(null);
            data.delayedLeashHolderId = id;
            setLeashData(data);
        }, () -> setLeashData(null));
    }

    default void writeLeashData(ValueOutput output, @Nullable LeashData data) {
        if (data == null) return;
        UUID id = data.leashHolder != null ? data.leashHolder.getUUID() : data.delayedLeashHolderId;
        if (id != null) output.putString("leash", id.toString());
    }

    /** Server tick: ties a loaded holder's saved id to the holder, and drops the leash once the holder is gone or too far. */
    static <E extends Entity & Leashable> void tickLeash(ServerLevel level, E entity) {
        LeashData data = entity.getLeashData();
        if (data == null) return;
        if (data.leashHolder == null && data.delayedLeashHolderId != null) {
            Entity holder = level.getEntity(data.delayedLeashHolderId);
            if (holder != null) entity.setLeashedTo(holder, true);
            return;
        }
        Entity holder = data.leashHolder;
        // The lead only breaks past 12 blocks here; Minecraft also pulls the leashed entity
        // towards its holder while the lead is stretched.
        if (holder != null && (!holder.isAlive() || holder.level() != entity.level() || holder.distanceTo(entity) > 12.0F)) entity.dropLeash();
    }

    final class LeashData {
        public @Nullable Entity leashHolder;
        public @Nullable UUID delayedLeashHolderId;

        public LeashData(@Nullable Entity holder) { this.leashHolder = holder; }
    }
}
