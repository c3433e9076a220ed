package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionBlockTransform;
import com.selnera.explosion.vanillant.interfaces.ExplosionBlockProcessor;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Strips the selected cells out of the world using a chosen {@link Explosion.BlockInteraction}.
 * Cells are hit in shuffled order; drops are buffered and merge-compatible stacks
 * pop as one entity. An optional {@link ExplosionBlockTransform} is notified per
 * destroyed cell and after the pass.
 */
public final class CellDestruction implements ExplosionBlockProcessor {

    /**
     * Sink that drops stacks on the floor, for cells whose drops are unwanted.
     */
    static final BiConsumer<ItemStack, BlockPos> DISCARD = (stack, pos) -> {};

    private final Explosion.BlockInteraction interaction;
    private final boolean drops;
    private final int fortune;
    private @Nullable ExplosionBlockTransform transform;

    private CellDestruction(Explosion.BlockInteraction interaction, boolean drops, int fortune) {
        this.interaction = interaction;
        this.drops = drops;
        this.fortune = fortune;
    }

    /** Vanilla TNT/Creeper semantics: drops with decay. */
    public static CellDestruction decay() {
        return new CellDestruction(Explosion.BlockInteraction.DESTROY_WITH_DECAY, true, 0);
    }

    /** Everything destroyed drops, nothing decays. */
    public static CellDestruction allDrops() {
        return new CellDestruction(Explosion.BlockInteraction.DESTROY, true, 0);
    }

    /** The matter is annihilated, not scattered: nothing drops. */
    public static CellDestruction noDrops() {
        return new CellDestruction(Explosion.BlockInteraction.DESTROY_WITH_DECAY, false, 0);
    }

    /**
     * Drops rolled from the loot tables as if mined with a tool enchanted with
     * Fortune at {@code level}.
     */
    public static CellDestruction fortune(int level) {
        // Zero or negative levels are refused; use allDrops for plain drops.
        if (level <= 0) {
            throw new IllegalArgumentException("Fortune level " + level + " <= 0");
        }
        return new CellDestruction(Explosion.BlockInteraction.DESTROY, true, level);
    }

    /** Attaches a block-destruction hook; detached by default. */
    public CellDestruction transform(@Nullable ExplosionBlockTransform transform) {
        this.transform = transform;
        return this;
    }

    @Override
    public Explosion.BlockInteraction interaction() {
        return interaction;
    }

    @Override
    public void process(ComposableExplosion blast, ServerLevel level,
                        double x, double y, double z, Set<BlockPos> cells) {
        ObjectArrayList<BlockPos> order = new ObjectArrayList<>(cells);
        // Shuffling keeps block update and drop order from favouring one direction.
        Util.shuffle(order, level.getRandom());

        // With fortune, drops come from the loot roll below and the blast's own drops are discarded.
        Drops collector = drops ? new Drops() : null;
        // With fortune the blast's own drops go to DISCARD, so each block drops only its loot
        // roll.
        BiConsumer<ItemStack, BlockPos> sink = collector != null && fortune <= 0 ? collector : DISCARD;
        ItemStack tool = fortune > 0 ? fortuneTool(level) : ItemStack.EMPTY;
        int kept = 0;

        int n = order.size();
        for (int i = 0; i < n; i++) {
            BlockPos pos = order.get(i);
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                // The cell is dropped from the blast's working set, so later steps and afterPass
                // skip it.
                cells.remove(pos); // nothing to destroy here
                continue;
            }

            // Loot is rolled only for blocks that allow explosion drops; collector is non-null
            // here because fortune always enables drops.
            if (fortune > 0 && state.canDropFromExplosion(level, pos, blast)) {
                BlockEntity blockEntity = state.hasBlockEntity() ? level.getBlockEntity(pos) : null;
                LootParams.Builder loot = new LootParams.Builder(level)
                        .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                        .withParameter(LootContextParams.TOOL, tool)
                        .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity)
                        .withOptionalParameter(LootContextParams.THIS_ENTITY, blast.getDirectSourceEntity());
                for (ItemStack stack : state.getDrops(loot)) {
                    collector.accept(stack, pos);
                }
            }

            state.onExplosionHit(level, pos, blast, sink);
            if (transform != null) {
                transform.afterDestroy(blast, state, pos);
            }
            // Compacts surviving cells to the front of order, reusing the list instead of
            // allocating another.
            order.set(kept++, pos);
        }

        if (collector != null) {
            // Drops pop after all cells are hit, so items do not land in cells still to be
            // destroyed.
            collector.pop(level);
        }
        if (transform == null) {
            return;
        }
        for (int i = 0; i < kept; i++) {
            BlockPos pos = order.get(i);
            // afterPass only sees cells that ended up air, skipping blocks that survived the hit
            // or were replaced.
            if (level.getBlockState(pos).isAir()) {
                transform.afterPass(blast, pos);
            }
        }
    }

    /** A stick enchanted with Fortune at the configured level, used as loot context tool. */
    private ItemStack fortuneTool(ServerLevel level) {
        ItemStack tool = new ItemStack(Items.STICK);
        // Throws if the Fortune enchantment is missing from the registry.
        tool.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE), fortune);
        return tool;
    }

    /**
     * Buffers the blast's item drops so merge-compatible stacks pop as one entity,
     * using vanilla's merge rules with a 16-item cap via
     * {@link ItemEntity#areMergable}/{@link ItemEntity#merge}.
     */
    static final class Drops implements BiConsumer<ItemStack, BlockPos> {

        private final ArrayList<ItemStack> stacks = new ArrayList<>();
        private final ArrayList<BlockPos> origins = new ArrayList<>();

        @Override
        public void accept(ItemStack stack, BlockPos pos) {
            int n = stacks.size();
            for (int i = 0; i < n; i++) {
                ItemStack held = stacks.get(i);
                if (ItemEntity.areMergable(held, stack)) {
                    // merge moves up to 16 items into the held stack and shrinks the incoming
                    // stack.
                    stacks.set(i, ItemEntity.merge(held, stack, 16));
                }
                // Once the incoming stack is fully merged, it does not need its own entity.
                if (stack.isEmpty()) return;
            }
            // Leftover items get a new entry, dropped at the position of the first cell that
            // produced it.
            stacks.add(stack);
            origins.add(pos);
        }

        void pop(ServerLevel level) {
            int n = stacks.size();
            for (int i = 0; i < n; i++) {
                Block.popResource(level, origins.get(i), stacks.get(i));
            }
        }
    }
}
