/*
 * Runs one of LogicBlock's encounters from a spawner block. Each server tick, the block entity
 * takes its type's action and condition names, looks them up in LogicBlock.ACTIONS and
 * LogicBlock.CONDITIONS, and passes them to its Encounter's tick. If a name has no entry, the
 * lookup is null and the encounter's tick does nothing. The type and the encounter's phase, timer
 * and direction persist together in one saved record.
 */
package com.selnera.blocks.generic;

import com.selnera.tileentity.ModDungeonBlockEntities;
import com.selnera.util.SavedIds;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** An unbreakable encounter spawner: it runs one of the fixed {@link LogicBlock} encounters. */
public class DungeonSpawner extends CompatBlock implements TickingBlock {

    public DungeonSpawner(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDungeonSpawner(pos, state);
    }

    /** The encounters a spawner can run, by their action and triggering condition. */
    public enum EnumSpawnerType {
        /**
         * Both names are keys registered in LogicBlock: this spawner fights the aberrator phases
         * once a player is within 5 blocks.
         */
        ABERRATOR("PHASE_ABERRATOR", "PLAYER_CUBE_5");

        public final String action;
        public final String condition;

        EnumSpawnerType(String action, String condition) {
            this.action = action;
            this.condition = condition;
        }
    }

    /** The spawner's encounter. */
    public static class TileEntityDungeonSpawner extends CompatBlockEntity {

        public EnumSpawnerType type = EnumSpawnerType.ABERRATOR;
        /**
         * Owned by this tile, so the encounter's level and position are read from it.
         */
        public final LogicBlock.Encounter encounter = new LogicBlock.Encounter(this);

        public TileEntityDungeonSpawner(BlockPos pos, BlockState state) {
            super(ModDungeonBlockEntities.DUNGEON_SPAWNER.get(), pos, state);
        }

        public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityDungeonSpawner spawner) {
            spawner.encounter.tick(LogicBlock.ACTIONS.get(spawner.type.action), LogicBlock.CONDITIONS.get(spawner.type.condition));
        }

        @Override
        protected void loadData(DataIn input) {
            super.loadData(input);
            // A missing or unreadable type falls back to ABERRATOR.
            type = SavedIds.getEnum(input, "type", EnumSpawnerType.ABERRATOR);
            // The encounter reads "phase", "timer" and "direction" from the same record, so those
            // key names must not clash with "type".
            encounter.load(input);
        }

        @Override
        protected void saveData(DataOut output) {
            super.saveData(output);
            SavedIds.putEnum(output, "type", type);
            encounter.save(output);
        }
    }
}
