// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatSwordItem, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * A sword of a durability, attack damage and attack speed, repaired with the tagged items. The damage and speed are the
 * main hand's attribute modifiers, added to the holder's attack damage and speed.
 */
public class CompatSwordItem extends CompatItem {
    final float attackDamage;
    final float attackSpeed;
    final TagKey<Item> repairs;

    public CompatSwordItem(Properties properties, int durability, float attackDamage, float attackSpeed, TagKey<Item> repairs) {
        super(properties.durability(durability).attributes(new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"),
                        attackDamage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND),
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_SPEED, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_speed"),
                        attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)))));
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        this.repairs = repairs;
    }
}
