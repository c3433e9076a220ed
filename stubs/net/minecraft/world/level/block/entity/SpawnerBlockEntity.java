// Stand-in for Minecraft: net.minecraft.world.level.block.entity.SpawnerBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Remembers which entity it spawns; the spawning itself is not run. */
public class SpawnerBlockEntity extends BlockEntity {
    private @Nullable EntityType<?> entityType;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.MOB_SPAWNER, pos, state);
    }

    /**
     * Ignores the random argument, unlike Minecraft, which passes it on to its spawner.
     */
    public void setEntityId(EntityType<?> type, RandomSource random) {
        this.entityType = type;
        setChanged();
    }

    public @Nullable EntityType<?> getEntityType() { return entityType; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        entityType = input.getString("EntityId").map(Identifier::tryParse).map(BuiltInRegistries.ENTITY_TYPE::getValue).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes only an EntityId string, not Minecraft's SpawnData compound.
        if (entityType != null) output.putString("EntityId", String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entityType)));
    }
}
