// Stand-in for Minecraft: net.minecraft.world.level.block.entity.BlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Block entity holding type, position, state and leftover components, with Minecraft's save and
 * load entry points; unlike Minecraft's, the components are neither written nor read with the
 * entity's data.
 */
public abstract class BlockEntity implements com.selnera.interfaces.injected.ForeignBridgeHost {
    private final BlockEntityType<?> type;
    protected @Nullable Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    private net.minecraft.core.component.DataComponentMap components = net.minecraft.core.component.DataComponentMap.EMPTY;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
    }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public boolean hasLevel() { return level != null; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState blockState) { this.blockState = blockState; }

    public BlockEntityType<?> getType() { return type; }

    public boolean isValidBlockState(BlockState state) { return type.isValid(state); }

    public boolean isRemoved() { return remove; }

    public void setRemoved() { this.remove = true; }

    public void clearRemoved() { this.remove = false; }

    public void setChanged() {
        if (level != null) setChanged(level, worldPosition, blockState);
    }

    /**
     * Minecraft also updates comparator output for neighbours here when the state is not air; this
     * stub only marks the position changed.
     */
    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        level.blockEntityChanged(pos);
    }

    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}

    public boolean triggerEvent(int id, int param) { return false; }

    public boolean onlyOpCanSetNbt() { return false; }

    protected void loadAdditional(ValueInput input) {}

    protected void saveAdditional(ValueOutput output) {}

    /**
     * Minecraft also reads the stored components map here; this stub only runs loadAdditional.
     */
    public void loadWithComponents(ValueInput input) { loadAdditional(input); }

    public void loadCustomOnly(ValueInput input) { loadAdditional(input); }

    /**
     * Minecraft also writes the components map under "components" here; this stub writes only
     * saveAdditional's data.
     */
    public final void saveWithoutMetadata(ValueOutput output) { saveAdditional(output); }

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveWithoutMetadata(output);
        return output.buildResult();
    }

    public final void saveWithId(ValueOutput output) {
        saveWithoutMetadata(output);
        saveId(output);
    }

    public final CompoundTag saveWithId(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveWithId(output);
        return output.buildResult();
    }

    public final void saveWithFullMetadata(ValueOutput output) {
        saveWithoutMetadata(output);
        saveMetadata(output);
    }

    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        saveWithFullMetadata(output);
        return output.buildResult();
    }

    public final void saveCustomOnly(ValueOutput output) { saveAdditional(output); }

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    private void saveId(ValueOutput output) {
        Identifier id = BlockEntityType.getKey(type);
        if (id == null) throw new IllegalStateException(getClass() + " is missing a mapping");
        output.putString("id", id.toString());
    }

    private void saveMetadata(ValueOutput output) {
        saveId(output);
        output.putInt("x", worldPosition.getX());
        output.putInt("y", worldPosition.getY());
        output.putInt("z", worldPosition.getZ());
    }

    public static @Nullable BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
        String id = tag.getStringOr("id", "");
        BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.tryParse(id));
        if (type == null) return null;
        BlockEntity be = type.create(pos, state);
        if (be != null) be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
        return be;
    }

    protected void applyImplicitComponents(net.minecraft.core.component.DataComponentGetter components) {}

    protected void collectImplicitComponents(net.minecraft.core.component.DataComponentMap.Builder components) {}

    public void removeComponentsFromTag(ValueOutput output) {}

    public final void applyComponentsFromItemStack(net.minecraft.world.item.ItemStack stack) {
        applyComponents(stack.getComponents());
    }

    /** The components the block entity reads while applying them are its own state; only the rest are kept (and dropped again). */
    public final void applyComponents(net.minecraft.core.component.DataComponentMap components) {
        java.util.Set<net.minecraft.core.component.DataComponentType<?>> read = new java.util.HashSet<>();
        applyImplicitComponents(new net.minecraft.core.component.DataComponentGetter() {
            @Override
            public <T> T get(net.minecraft.core.component.DataComponentType<? extends T> type) {
                read.add(type);
                return components.get(type);
            }
        });
        this.components = components.filter(type -> !read.contains(type));
    }

    public final net.minecraft.core.component.DataComponentMap collectComponents() {
        net.minecraft.core.component.DataComponentMap.Builder builder = net.minecraft.core.component.DataComponentMap.builder();
        builder.addAll(components);
        collectImplicitComponents(builder);
        return builder.build();
    }

    public net.minecraft.core.component.DataComponentMap components() { return components; }

    public void setComponents(net.minecraft.core.component.DataComponentMap components) { this.components = components; }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    // The loaders' compile-time interface injection (ForeignBridgeHost); the mod's mixin replaces these at run time.
    public com.selnera.capability.ForeignBridges hbm$bridges() { throw new AbstractMethodError("BlockEntity.hbm$bridges: supplied by the mod's mixin"); }
    public void hbm$sever() { throw new AbstractMethodError("BlockEntity.hbm$sever: supplied by the mod's mixin"); }
    public void hbm$rearm() { throw new AbstractMethodError("BlockEntity.hbm$rearm: supplied by the mod's mixin"); }
    // The field the mod's mixin adds, declared here as the loaders' compile-time injection would; the mixin's copy is discarded in its favour.
    public Object hbm$inventorySources;
}
