// Stand-in for AE2: appeng.me.cells.BasicCellInventory, which no registry serves. Only what the mod calls.
package appeng.me.cells;

import java.util.ArrayList;
import java.util.List;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import net.minecraft.world.item.ItemStack;

/** The contents of a storage cell stack, read from it and written back by {@link #persist}. */
public class BasicCellInventory implements MEStorage {
    private final ItemStack i;
    private final KeyCounter stored = new KeyCounter();

    public BasicCellInventory(ItemStack cell) {
        this.i = cell;
        List<GenericStack> held = cell.get(AEComponents.STORAGE_CELL_INV);
        if (held != null) for (GenericStack stack : held) stored.add(stack.what(), stack.amount());
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (mode == Actionable.MODULATE) stored.add(what, amount);
        return amount;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long extracted = Math.min(amount, stored.get(what));
        if (mode == Actionable.MODULATE && extracted > 0) stored.add(what, -extracted);
        return extracted;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        out.addAll(stored);
    }

    /** Writes the contents into the cell stack. */
    public void persist() {
        List<GenericStack> held = new ArrayList<>();
        for (var entry : stored) held.add(new GenericStack(entry.getKey(), entry.getLongValue()));
        if (held.isEmpty()) i.remove(AEComponents.STORAGE_CELL_INV);
        else i.set(AEComponents.STORAGE_CELL_INV, List.copyOf(held));
    }
}
