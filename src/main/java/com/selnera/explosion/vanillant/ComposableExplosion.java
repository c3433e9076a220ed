package com.selnera.explosion.vanillant;

import com.selnera.explosion.vanillant.interfaces.ExplosionBlockProcessor;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.ExplosionEffectAmat;
import com.selnera.explosion.vanillant.standard.ExplosionEffectStandard;
import com.selnera.explosion.vanillant.standard.ExplosionEntityProcessor;
import com.selnera.explosion.vanillant.standard.RadiationExplosionHitListener;
import com.selnera.explosion.vanillant.standard.SinglePointExplosionEntityProcessor;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ExplosionKnockbackLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A composed explosion: it owns its centre and composites pluggable behaviour by
 * delegation. {@link #explode} runs the pass:
 *
 * <ol>
 *   <li><b>select</b> - an {@link ExplosionBlockSelector} picks the destroyed cells;</li>
 *   <li><b>entities</b> - an {@link ExplosionEntityProcessor} harms entities;</li>
 *   <li><b>blocks</b> - an {@link ExplosionBlockProcessor} strips the cells;</li>
 *   <li><b>effects</b> - {@link BlastEffect}s emit the visuals and sound.</li>
 * </ol>
 *
 * <p>Each stage is skipped when not set, so a blast pays only for what it composes.
 */
public class ComposableExplosion extends ServerExplosion {

    /**
     * Shared empty array so a blast with no effects iterates nothing without allocating.
     */
    private static final BlastEffect[] NO_EFFECTS = new BlastEffect[0];

    private final double x;
    private final double y;
    private final double z;

    private @Nullable ExplosionBlockSelector selector;
    private @Nullable ExplosionBlockProcessor handler;
    private @Nullable ExplosionEntityProcessor sweep;
    private BlastEffect[] effects = NO_EFFECTS;

    /**
     * Stays null when no selector and processor pair is set, so explode skips block work entirely.
     */
    protected @Nullable Set<BlockPos> cells;
    /**
     * Starts empty so explode can return zero when no cells were selected.
     */
    protected List<BlockPos> snapshot = List.of();

    public ComposableExplosion(Level level, double x, double y, double z, float size, @Nullable Entity source) {
        // The level is cast to ServerLevel, so constructing on a client level throws
        // ClassCastException.
        super((ServerLevel) level, source, null, null, new Vec3(x, y, z), size, false, Explosion.BlockInteraction.DESTROY_WITH_DECAY);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ComposableExplosion(Level level, double x, double y, double z, float size) {
        this(level, x, y, z, size, null);
    }

    public ComposableExplosion(Level level, BlockPos pos, float size) {
        // Centres the blast in the block: pos (3, 64, -2) gives (3.5, 64.5, -1.5).
        this(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, size, null);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Affected cells. Null until a selector runs. */
    public @Nullable Set<BlockPos> getAffectedBlocks() {
        return cells;
    }

    /** Immutable copy of the selected cells. */
    public List<BlockPos> getBlockSnapshot() {
        return snapshot;
    }

    public ComposableExplosion blockSelector(@Nullable ExplosionBlockSelector selector) {
        this.selector = selector;
        return this;
    }

    public ComposableExplosion blockProcessor(@Nullable ExplosionBlockProcessor handler) {
        this.handler = handler;
        return this;
    }

    public ComposableExplosion entityProcessor(@Nullable ExplosionEntityProcessor sweep) {
        this.sweep = sweep;
        return this;
    }

    public ComposableExplosion effects(BlastEffect @Nullable ... effects) {
        // A null array is replaced by the shared empty one so explode never has to null-check.
        this.effects = effects == null ? NO_EFFECTS : effects;
        return this;
    }

    /** Vanilla blast: ray select, decaying drops, single-point damage, and the standard tail. */
    public ComposableExplosion standard() {
        blockSelector(new AttenuatedRayBlockSelector(16));
        blockProcessor(CellDestruction.decay());
        entityProcessor(new SinglePointExplosionEntityProcessor());
        return effects(new ExplosionEffectStandard());
    }

    /**
     * Annihilation blast: ray select at raised resolution for large blasts,
     * erase with no drops, apply radiation, and the antimatter tail.
     */
    public ComposableExplosion antimatter() {
        // Below radius 15 the resolution is 16, from 15 up it is 32.
        blockSelector(new AttenuatedRayBlockSelector(radius() < 15.0F ? 16 : 32));
        blockProcessor(CellDestruction.noDrops());
        // Entities are harmed from range 2.0 and each hit feeds the radiation listener.
        entityProcessor(new SinglePointExplosionEntityProcessor().range(2.0F)
                .hook(new RadiationExplosionHitListener(50.0F)));
        return effects(new ExplosionEffectAmat());
    }

    /** Takes over a selector's result as the working set and its snapshot. */
    protected final void adopt(Set<BlockPos> selected) {
        // Processors may remove cells from this set, but the snapshot keeps the full selection.
        cells = selected;
        // List.copyOf rejects null elements, so a selector must not return a null position.
        snapshot = List.copyOf(selected);
    }

    public static boolean resists(BlockState state) {
        // True for any non-air state and for air holding fluid; only truly empty air lets a ray
        // pass without loss.
        return !state.isAir() || !state.getFluidState().isEmpty();
    }

    public float resistance(BlockGetter level, BlockPos pos, BlockState state) {
        FluidState fluid = state.getFluidState();
        // The stronger of block and fluid resistance, so a waterlogged block resists at least as
        // well as water.
        float base = Math.max(state.getExplosionResistance(level, pos, this), fluid.getExplosionResistance(level, pos, this));
        Entity source = getDirectSourceEntity();
        // With a source entity, the entity may adjust the resistance; without one the base value
        // stands.
        return source == null ? base : source.getBlockExplosionResistance(this, level, pos, state, fluid, base);
    }

    /** Block-only resistance for rays that must ignore fluids. */
    public float blockResistance(BlockGetter level, BlockPos pos, BlockState state) {
        float base = state.getExplosionResistance(level, pos, this);
        Entity source = getDirectSourceEntity();
        // Fluid state is still passed to the entity hook, but the base ignores fluid resistance.
        return source == null ? base : source.getBlockExplosionResistance(this, level, pos, state, state.getFluidState(), base);
    }

    public boolean shouldExplodeBlock(BlockGetter level, BlockPos pos, BlockState state, float power) {
        Entity source = getDirectSourceEntity();
        // With no source entity every block may explode.
        return source == null || source.shouldBlockExplode(this, level, pos, state, power);
    }

    @Override
    public Explosion.BlockInteraction getBlockInteraction() {
        // Without a processor the vanilla type defaults to decaying drops, matching the interface
        // default.
        return handler == null ? Explosion.BlockInteraction.DESTROY_WITH_DECAY : handler.interaction();
    }

    public boolean shouldAffectBlocklikeEntities() {
        return true;
    }

    /**
     * Runs the blast.
     *
     * @return how many cells the selector picked
     */
    public int explode() {
        ServerLevel level = level();
        level.gameEvent(getDirectSourceEntity(), GameEvent.EXPLODE, center());

        float size = radius();
        // Selection runs only when a processor is also set, so selected cells are always
        // processed.
        boolean blocks = selector != null && handler != null;

        if (blocks) {
            adopt(selector.select(this, level, x, y, z, size));
        }

        // Sweep runs before blocks are stripped.
        if (sweep != null) {
            // Entities are swept while blocks still stand, so exposure is measured against the
            // unbroken terrain.
            sweep.sweep(this);
        }

        if (blocks) {
            handler.process(this, level, x, y, z, cells);
        }

        // Knockback for hit players is sent over the wire channel.
        if (sweep != null) {
            // Only filled when a sweep runs, which is why this is gated on the sweep.
            for (Map.Entry<Player, Vec3> hit : getHitPlayers().entrySet()) {
                // Knockback packets are sent only to server players; other player types are
                // skipped.
                if (hit.getKey() instanceof ServerPlayer player) {
                    Vec3 impulse = hit.getValue();
                    PacketWire.sendTo(ExplosionKnockbackLayout.encode(
                            (float) impulse.x, (float) impulse.y, (float) impulse.z), player);
                }
            }
        }

        for (BlastEffect effect : effects) {
            effect.emit(this, level, x, y, z, size);
        }

        // Counts the selector's picks, including cells the processor later found empty, and is
        // zero when no blocks ran.
        return snapshot.size();
    }
}
