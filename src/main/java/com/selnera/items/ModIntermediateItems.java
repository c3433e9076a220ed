/*
 * Registers ore chunks, circuits, expensive items and drives into an "hbm" register at class
 * initialization, one item per enum constant. Each is placed in the materials tab through .tab().
 * Registry objects are kept in EnumMaps keyed by constant, and the accessors read from them, so
 * the static block must have run first.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemDrive;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Mid-tier crafting components: ore chunks, circuits, expensive intermediates
 * and data drives. (Machine parts and ash powders live in
 * {@code ModIngredientItems}.)
 */
public final class ModIntermediateItems {

    private ModIntermediateItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    private static final Map<ItemEnums.EnumChunkType, RegistryObject<Item>> CHUNKS = new EnumMap<>(ItemEnums.EnumChunkType.class);
    private static final Map<ItemEnums.EnumCircuitType, RegistryObject<Item>> CIRCUITS = new EnumMap<>(ItemEnums.EnumCircuitType.class);
    private static final Map<ItemEnums.EnumExpensiveType, RegistryObject<Item>> EXPENSIVE = new EnumMap<>(ItemEnums.EnumExpensiveType.class);
    private static final Map<ItemDrive.EnumDriveType, RegistryObject<ItemDrive>> DRIVES = new EnumMap<>(ItemDrive.EnumDriveType.class);

    static {
        // Each loop registers through reg(); the resulting map entry is what chunk(), circuit()
        // and expensive() later look up.
        for (ItemEnums.EnumChunkType v : ItemEnums.EnumChunkType.VALUES) CHUNKS.put(v, reg("chunk_ore", v.name()));
        for (ItemEnums.EnumCircuitType v : ItemEnums.EnumCircuitType.VALUES) CIRCUITS.put(v, reg("circuit", v.name()));
        for (ItemEnums.EnumExpensiveType v : ItemEnums.EnumExpensiveType.VALUES) EXPENSIVE.put(v, reg("item_expensive", v.name()));

        // Drives walk values() and build ItemDrive with the constant itself, so they use their own
        // factory instead of reg(), which makes plain items.
        for (ItemDrive.EnumDriveType v : ItemDrive.EnumDriveType.values()) {
            String name = v.name().toLowerCase(Locale.US);
            DRIVES.put(v, REG.item("drive_" + name, p -> new ItemDrive(p, v))
                    .transform(Presets.sprite("hbm:items/drive." + name))
                    .tab(HbmTab.MATERIALS));
        }
    }

    private static RegistryObject<Item> reg(String base, String variant) {
        // Lowercased with Locale.US; for base "circuit" and a constant FOO the id is circuit_foo
        // and the sprite hbm:items/circuit.foo.
        String name = variant.toLowerCase(Locale.US);
        return REG.item(base + "_" + name)
                .transform(Presets.sprite("hbm:items/" + base + "." + name))
                .tab(HbmTab.MATERIALS);
    }

    /**
     * A null constant, or one not in VALUES, makes the lookup return null and the call fail with
     * NullPointerException; the count overloads wrap the same item in a new stack.
     */
    public static Item chunk(ItemEnums.EnumChunkType v) { return CHUNKS.get(v).get(); }
    public static ItemStack chunk(ItemEnums.EnumChunkType v, int count) { return new ItemStack(chunk(v), count); }

    public static Item circuit(ItemEnums.EnumCircuitType v) { return CIRCUITS.get(v).get(); }
    public static ItemStack circuit(ItemEnums.EnumCircuitType v, int count) { return new ItemStack(circuit(v), count); }

    public static Item expensive(ItemEnums.EnumExpensiveType v) { return EXPENSIVE.get(v).get(); }
    public static ItemStack expensive(ItemEnums.EnumExpensiveType v, int count) { return new ItemStack(expensive(v), count); }

    public static ItemDrive drive(ItemDrive.EnumDriveType v) { return DRIVES.get(v).get(); }

    /** Class-init trigger: calling it runs the registrations above. */
    public static void init() {
    }
}
