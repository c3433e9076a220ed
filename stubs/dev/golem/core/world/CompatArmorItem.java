// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatArmorItem, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.Equippable;

/** A wearable armour piece of a material for one slot; it wears out unless its properties were made {@link #unbreakable}. */
public class CompatArmorItem extends CompatItem {
    private static final Set<Properties> UNBREAKABLE = Collections.newSetFromMap(new WeakHashMap<>());

    final GolemArmorMaterial material;
    final ArmorSlot slot;

    public CompatArmorItem(GolemArmorMaterial material, ArmorSlot slot, Properties properties) {
        super(armor(material, slot, properties));
        this.material = material;
        this.slot = slot;
    }

    public static Properties unbreakable(Properties properties) {
        UNBREAKABLE.add(properties);
        return properties;
    }

    private static Properties armor(GolemArmorMaterial material, ArmorSlot slot, Properties p) {
        if (!UNBREAKABLE.contains(p)) p.durability(material.durability() * slot.durability);
        else p.stacksTo(1);
        return p.component(DataComponents.EQUIPPABLE, new Equippable(slot.equipment, Optional.of(ResourceKey.create(
                ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset")),
                Identifier.fromNamespaceAndPath(material.namespace(), material.name())))));
    }
}
