package com.selnera.items.special;

import com.selnera.items.ModItems;
import com.selnera.registration.OpenRegistry;
import com.selnera.registration.OverridePoint;
import com.selnera.util.RegistryUtil;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
    A named set of bedrock ore kinds. OF picks the set a level uses and can be overridden.
    indexOf gives a kind's position in this set.
 */
public record BedrockOreSet(String id, List<BedrockOreKind> kinds, @Nullable Component origin) {

    /** The NTM-ore set. */
    public static final BedrockOreSet NTM = new BedrockOreSet("hbm", List.of(BedrockOreType.VALUES), null);

    /**
     * Registry of all sets, keyed by id; adding a second set with an id already present depends on
     * OpenRegistry's duplicate handling.
     */
    public static final OpenRegistry<BedrockOreSet> SETS = new OpenRegistry<>("bedrock ore set", BedrockOreSet::id);

    /** Which bedrock ore set a level uses; defaults to NTM and may be overridden. */
    public static final OverridePoint<Function<Level, BedrockOreSet>> OF = OverridePoint.of(
            RegistryUtil.id("bedrock_ore_set"), level -> BedrockOreSet.NTM);

    public BedrockOreSet {
        // Defensive immutable copy, so later changes to the caller's list cannot alter this set;
        // List.copyOf also rejects null kinds.
        kinds = List.copyOf(kinds);
    }

    /** Sample stacks; by default a single bedrock ore base item. */
    public static final OverridePoint<Supplier<List<ItemStack>>> SAMPLES = OverridePoint.of(
            RegistryUtil.id("bedrock_ore_samples"),
            () -> List.of(new ItemStack(ModItems.BEDROCK_ORE_BASE.get())));

    static {
        // Runs after NTM is initialised because static initialisers run in textual order; moving
        // this above NTM would add null.
        SETS.add(NTM);
    }

    /**
     * Position within this set only, so the same kind can have different indices in different
     * sets; -1 when the kind is absent.
     */
    public int indexOf(BedrockOreKind kind) {
        return kinds.indexOf(kind);
    }
}
