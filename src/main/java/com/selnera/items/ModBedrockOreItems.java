package com.selnera.items;

import com.selnera.blocks.EnergyBedrockDeclarations;
import com.selnera.blocks.ModProductionBlocks;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.special.BedrockOreType;
import com.selnera.items.special.ItemBedrockOreGraded;
import com.selnera.items.special.ItemBedrockOreGraded.Grade;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * Registry for the graded bedrock ore items. Every non-{@link Grade#BASE} grade gets one
 * {@link ItemBedrockOreGraded} per {@link BedrockOreType}, with an icon from
 * {@link EnergyBedrockDeclarations#gradeModel}, on the {@code HbmTab.MATERIALS} tab.
 * {@link Grade#BASE} items are held by {@code ModProductionBlocks}.
 */
public final class ModBedrockOreItems {
    /**
     * Static holder; it cannot be instantiated.
     */
    private ModBedrockOreItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** Grade -> type -> registered ore item. */
    private static final Map<Grade, Map<BedrockOreType, RegistryObject<ItemBedrockOreGraded>>> GRADED = new EnumMap<>(Grade.class);

    static {
        for (Grade grade : Grade.values()) {
            // No entry is made for BASE in GRADED, so GRADED.get(BASE) stays null; add and get
            // send BASE elsewhere.
            if (grade == Grade.BASE) continue; // BASE items are held by ModProductionBlocks
            // The inner map is concurrent, so add can replace entries while other threads read
            // them.
            Map<BedrockOreType, RegistryObject<ItemBedrockOreGraded>> byType = new ConcurrentHashMap<>();
            for (BedrockOreType type : BedrockOreType.VALUES) {
                // The icon name uses the lowercase grade, matching the id scheme in id().
                byType.put(type, REG.item(id(grade, type), p -> new ItemBedrockOreGraded(p, grade, type))
                        .icon(d -> EnergyBedrockDeclarations.gradeModel(d, grade.name().toLowerCase(Locale.ROOT), type.suffix)));
            }
            GRADED.put(grade, byType);
        }
        // tab entries go type first, then grade
        for (BedrockOreType type : BedrockOreType.VALUES) {
            // The outer loop runs over types, so each type's grades sit next to each other in the
            // tab, for example all grades of one type before the next type.
            for (Grade grade : Grade.values()) {
                if (grade == Grade.BASE) continue;
                ModTabs.addTo(HbmTab.MATERIALS, GRADED.get(grade).get(type));
            }
        }
    }

    /** Stores {@code item} for {@code grade} and {@code type}; BASE items go to {@code ModProductionBlocks}. */
    public static void add(Grade grade, BedrockOreType type, RegistryObject<ItemBedrockOreGraded> item) {
        // An item given here replaces the one from the static block; it does not register
        // anything.
        if (grade == Grade.BASE) ModProductionBlocks.BEDROCK_ORE_BASE.put(type, item);
        else GRADED.get(grade).put(type, item);
    }

    /** The registry id for {@code type} at {@code grade} ("bedrock_ore_&lt;grade&gt;_&lt;type&gt;"). */
    public static String id(Grade grade, BedrockOreType type) {
        // The grade part is lowercased in ROOT locale so the id does not depend on the system
        // locale; a grade named FOO with suffix "iron" gives "bedrock_ore_foo_iron".
        return "bedrock_ore_" + grade.name().toLowerCase(Locale.ROOT) + "_" + type.suffix;
    }

    /** The ore item for {@code grade} and {@code type}. */
    public static ItemBedrockOreGraded get(Grade grade, BedrockOreType type) {
        return grade == Grade.BASE ? ModProductionBlocks.bedrockOreBase(type)
                : GRADED.get(grade).get(type).get();
    }

    /** A stack of {@code amount} of the specific ore item. */
    public static ItemStack make(Grade grade, BedrockOreType type, int amount) {
        // The amount is passed unchanged and is not clamped to the stack limit.
        return new ItemStack(get(grade, type), amount);
    }

    /**
     * A single-item stack of the specific ore.
     */
    public static ItemStack make(Grade grade, BedrockOreType type) {
        return make(grade, type, 1);
    }

    /** Forces class-load (registers all graded ore items). */
    public static void init() {
    }
}
