// Stand-in for AE2: appeng.crafting.inv.ListCraftingInventory, which no registry serves. Only what the mod calls.
package appeng.crafting.inv;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Materials held by a crafting job; the listener hears of every key whose amount changes. */
public class ListCraftingInventory {
    public final KeyCounter list = new KeyCounter();
    private final ChangeListener listener;

    public ListCraftingInventory(ChangeListener listener) {
        this.listener = listener;
    }

    public void insert(AEKey what, long amount, Actionable mode) {
        if (mode == Actionable.MODULATE && amount > 0) {
            list.add(what, amount);
            listener.onChange(what);
        }
    }

    public long extract(AEKey what, long amount, Actionable mode) {
        long extracted = Math.min(amount, list.get(what));
        if (mode == Actionable.MODULATE && extracted > 0) {
            list.add(what, -extracted);
            listener.onChange(what);
        }
        return extracted;
    }

    public void serialize(ValueOutput.ValueOutputList output) {
        for (var entry : list) output.addChild().store(GenericStack.MAP_CODEC, new GenericStack(entry.getKey(), entry.getLongValue()));
    }

    public void deserialize(ValueInput.ValueInputList input) {
        list.clear();
        for (ValueInput child : input) child.read(GenericStack.MAP_CODEC).ifPresent(stack -> list.add(stack.what(), stack.amount()));
    }

    /** Hears which key's amount changed. */
    @FunctionalInterface
    public interface ChangeListener {
        void onChange(AEKey what);
    }
}
