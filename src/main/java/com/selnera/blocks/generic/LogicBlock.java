package com.selnera.blocks.generic;

import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.entity.ModNtmEntities;
import com.selnera.items.ModGunItems;
import com.selnera.tileentity.ModDungeonBlockEntities;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A scripted dungeon encounter. Its block entity waits until its condition holds, then runs its
 * action every tick, stepping through the action's phases; using the block runs its interaction.
 * The named actions, conditions and interactions are listed in {@link #ACTIONS},
 * {@link #CONDITIONS} and {@link #INTERACTIONS} (the structure wand cycles through them in that
 * order). The invisible variant has no collision.
 */
public class LogicBlock extends CompatBlock implements TickingBlock {

    /** Actions by name, run each tick once triggered. */
    public static final Map<String, Consumer<Encounter>> ACTIONS = new LinkedHashMap<>();
    /** Conditions by name, which trigger the encounter. */
    public static final Map<String, Predicate<Encounter>> CONDITIONS = new LinkedHashMap<>();
    /** Interactions by name, run when a player uses the block. */
    public static final Map<String, BiConsumer<Encounter, Player>> INTERACTIONS = new LinkedHashMap<>();

    static {
        CONDITIONS.put("EMPTY", e -> false);
        CONDITIONS.put("PLAYER_CUBE_5", e -> e.playersWithin(5));
        CONDITIONS.put("PLAYER_CUBE_25", e -> e.playersWithin(25));

        ACTIONS.put("PHASE_ABERRATOR", LogicBlock::aberrator);
        ACTIONS.put("FODDER_WAVE", LogicBlock::fodderWave);

        INTERACTIONS.put("TEST", (e, player) -> player.sendSystemMessage(Component.literal("Logic block at " + e.pos().toShortString()
                + ": phase " + e.phase + ", timer " + e.timer)));
    }

    private final boolean invisible;

    public LogicBlock(BlockBehaviour.Properties properties, boolean invisible) {
        super(properties);
        this.invisible = invisible;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLogicBlock(pos, state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return invisible ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityLogicBlock logic)) return InteractionResult.PASS;
        BiConsumer<Encounter, Player> interaction = INTERACTIONS.get(logic.interactionID);
        if (interaction == null) return InteractionResult.PASS;
        if (!level.isClientSide()) interaction.accept(logic.encounter, player);
        return InteractionResult.SUCCESS;
    }

    /**
     * The running state of one encounter: its phase, the ticks spent in it and the mobs it spawned.
     * Phase 0 waits for the condition; the action moves the later phases on.
     */
    public static final class Encounter {

        private final BlockEntity owner;
        public int phase;
        public int timer;
        public Direction direction = Direction.NORTH;
        /** The mobs the action spawned; not saved, so a reloaded fight counts them as gone. */
        public final List<Mob> mobs = new ArrayList<>();

        public Encounter(BlockEntity owner) {
            this.owner = owner;
        }

        public ServerLevel level() {
            return (ServerLevel) owner.getLevel();
        }

        public BlockPos pos() {
            return owner.getBlockPos();
        }

        /** Whether a player stands within {@code range} blocks on every axis. */
        public boolean playersWithin(double range) {
            return !level().getEntitiesOfClass(Player.class, new AABB(pos()).inflate(range)).isEmpty();
        }

        /** Moves on to the next phase. */
        public void advance() {
            phase++;
            timer = 0;
            owner.setChanged();
        }

        /** Spawns {@code count} mobs of {@code type} around the block and tracks them. */
        public void spawn(EntityType<? extends Mob> type, int count) {
            ServerLevel level = level();
            for (int i = 0; i < count; i++) {
                Mob mob = type.create(level, EntitySpawnReason.TRIGGERED);
                if (mob == null) continue;
                double angle = Math.PI * 2 * i / count;
                mob.setPos(pos().getX() + 0.5 + Math.cos(angle) * 3, pos().getY() + 1, pos().getZ() + 0.5 + Math.sin(angle) * 3);
                level.addFreshEntity(mob);
                mobs.add(mob);
            }
        }

        /** Whether every tracked mob is dead or gone. */
        public boolean mobsGone() {
            mobs.removeIf(mob -> !mob.isAlive() || mob.isRemoved());
            return mobs.isEmpty();
        }

        /** Ends the encounter by removing its block. */
        public void finish() {
            level().setBlock(pos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }

        /** One tick: waits for the condition in phase 0, otherwise runs the action. */
        void tick(@Nullable Consumer<Encounter> action, @Nullable Predicate<Encounter> condition) {
            if (action == null || condition == null) return;
            if (phase == 0) {
                if (!condition.test(this)) return;
                advance();
            }
            action.accept(this);
            timer++;
        }

        void save(DataOut output) {
            output.putInt("phase", phase);
            output.putInt("timer", timer);
            output.putInt("direction", direction.get3DDataValue());
        }

        void load(DataIn input) {
            phase = input.getIntOr("phase", 0);
            timer = input.getIntOr("timer", 0);
            direction = Direction.from3DDataValue(input.getIntOr("direction", Direction.NORTH.get3DDataValue()));
        }
    }

    /**
     * The aberrator fight: a squad of undead soldiers rises; once all are slain the block gives
     * way to a pedestal bearing the Aberrator.
     */
    static void aberrator(Encounter e) {
        if (e.phase == 1) {
            e.spawn(ModNtmEntities.UNDEAD_SOLDIER.get(), 5);
            e.advance();
        } else if (e.phase == 2 && e.timer % 20 == 0 && e.mobsGone()) {
            ServerLevel level = e.level();
            BlockPos pos = e.pos();
            level.setBlock(pos, ModDungeonBlocks.pedestal.get().defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockEntity(pos) instanceof BlockPedestal.ItemHolder pedestal) {
                pedestal.setItem(new ItemStack(ModGunItems.gun_aberrator.get()));
            }
        }
    }

    /** Five waves of three zombies, a wave every five seconds while the last still lives on. */
    static void fodderWave(Encounter e) {
        if (e.timer % 100 != 0) return;
        if (e.phase > 5) {
            if (e.mobsGone()) e.finish();
            return;
        }
        e.spawn(EntityType.ZOMBIE, 3);
        e.phase++;
        e.timer = 0;
    }

    /** The logic block's encounter and the names of its script. */
    public static class TileEntityLogicBlock extends CompatBlockEntity {

        public String actionID = "PHASE_ABERRATOR";
        public String conditionID = "PLAYER_CUBE_5";
        public String interactionID = "";
        public final Encounter encounter = new Encounter(this);

        public TileEntityLogicBlock(BlockPos pos, BlockState state) {
            super(ModDungeonBlockEntities.LOGIC_BLOCK.get(), pos, state);
        }

        public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityLogicBlock logic) {
            logic.encounter.tick(ACTIONS.get(logic.actionID), CONDITIONS.get(logic.conditionID));
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            actionID = input.getStringOr("actionID", actionID);
            conditionID = input.getStringOr("conditionID", conditionID);
            interactionID = input.getStringOr("interactionID", interactionID);
            encounter.load(input);
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            output.putString("actionID", actionID);
            output.putString("conditionID", conditionID);
            output.putString("interactionID", interactionID);
            encounter.save(output);
        }
    }
}
