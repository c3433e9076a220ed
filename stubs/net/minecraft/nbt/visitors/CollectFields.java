// Stand-in for Minecraft: net.minecraft.nbt.visitors.CollectFields, which no registry serves. Only what the mod calls.
package net.minecraft.nbt.visitors;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StreamTagVisitor;
import net.minecraft.nbt.Tag;

/** Keeps only the selected fields of the tag read (with the compounds leading to them). */
public class CollectFields implements StreamTagVisitor {
    private final List<FieldSelector> selectors;
    private Tag result;

    public CollectFields(FieldSelector... selectors) { this.selectors = List.of(selectors); }

    @Override
    public void visitRoot(Tag root) {
        CompoundTag out = new CompoundTag();
        if (root instanceof CompoundTag compound) {
            for (FieldSelector selector : selectors) {
                CompoundTag from = compound;
                CompoundTag to = out;
                for (String step : selector.path()) {
                    from = from == null ? null : from.getCompound(step).orElse(null);
                    if (from == null) break;
                    CompoundTag next = to.getCompound(step).orElseGet(CompoundTag::new);
                    to.put(step, next);
                    to = next;
                }
                Tag value = from == null ? null : from.get(selector.name());
                if (value != null && value.getId() == selector.type().id()) to.put(selector.name(), value.copy());
            }
        }
        result = out;
    }

    public Tag getResult() { return result; }
}
