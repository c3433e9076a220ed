// Stand-in for Minecraft: net.minecraft.world.level.block.entity.BaseContainerBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A block entity whose inventory is a fixed list of stacks, saved under "Items". */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> getItems();

    @Override
    public int getContainerSize() { return getItems().size(); }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : getItems()) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return getItems().get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItems().get(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItems().get(slot);
        getItems().set(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * Stores the stack as given; Minecraft's version also trims it to the container's maximum
     * stack size.
     */
    @Override
    public void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() { getItems().replaceAll(s -> ItemStack.EMPTY); }

    /**
     * Reads only the Items list; Minecraft's base container also loads the custom name and lock,
     * and leaves Items to subclasses.
     */
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        getItems().replaceAll(s -> ItemStack.EMPTY);
        for (ValueInput child : input.childrenListOrEmpty("Items")) {
            int slot = child.getByteOr("Slot", (byte) 0) & 255;
            if (slot < getItems().size()) child.read("item", ItemStack.CODEC).ifPresent(stack -> getItems().set(slot, stack));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int slot = 0; slot < getItems().size(); slot++) {
            ItemStack stack = getItems().get(slot);
            if (stack.isEmpty()) continue;
            ValueOutput child = list.addChild();
            child.putByte("Slot", (byte) slot);
            child.store("item", ItemStack.CODEC, stack);
        }
    }
}
