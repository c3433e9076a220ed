// Stand-in for Minecraft: net.minecraft.world.level.gameevent.GameEvent, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.gameevent;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_ACTIVATE = create();
    public static final Holder<GameEvent> BLOCK_DESTROY = create();
    public static final Holder<GameEvent> BLOCK_PLACE = create();
    public static final Holder<GameEvent> ENTITY_ACTION = create();
    public static final Holder<GameEvent> EXPLODE = create();

    /**
     * These are direct holders and carry no registry key, unlike the game's, which are registered
     * references.
     */
    private static Holder<GameEvent> create() {
        return Holder.direct(new GameEvent(16));
    }

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity source) { return new Context(source, null); }

        public static Context of(@Nullable BlockState state) { return new Context(null, state); }

        public static Context of(@Nullable Entity source, @Nullable BlockState state) { return new Context(source, state); }
    }
}
