// Stand-in for Minecraft: net.minecraft.world.level.material.FluidState, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean falling;

    public FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() { return type; }

    int amount() { return amount; }

    public int getAmount() { return type.getAmount(this); }

    public boolean isFalling() { return falling; }

    public boolean isSource() { return type.isSource(this); }

    public boolean isEmpty() { return type.isEmpty(); }

    /**
     * Uses the stored amount rather than getAmount(), so the default state of water or lava,
     * stored with 0, has height 0 here, while Minecraft gives 8/9.
     */
    public float getOwnHeight() { return amount / 9.0F; }

    public boolean is(Fluid fluid) { return type == fluid; }

    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && type.is(tag); }

    public BlockState createLegacyBlock() { return type.createLegacyBlock(this); }

    public float getExplosionResistance() { return type.getExplosionResistance(); }

    /** NeoForge: resistance this fluid gives against an explosion at a position. */
    public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) { return type.getExplosionResistance(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidState other && other.type == type && other.amount == amount && other.falling == falling;
    }

    @Override
    public int hashCode() { return (System.identityHashCode(type) * 31 + amount) * 2 + (falling ? 1 : 0); }
}
