// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatSwordItem, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** A sword of a durability, attack damage and attack speed, repaired with the tagged items. */
public class CompatSwordItem extends CompatItem {
    final float attackDamage;
    final float attackSpeed;
    final TagKey<Item> repairs;

    public CompatSwordItem(Properties properties, int durability, float attackDamage, float attackSpeed, TagKey<Item> repairs) {
        super(properties.durability(durability));
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        this.repairs = repairs;
    }
}
