// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.GolemArmorMaterial, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

/** An armour material: durability multiplier, defense per slot, enchantability, toughness, knockback resistance and its repair tag (ns:path). */
public record GolemArmorMaterial(String namespace, String name, int durability, int helmet, int chestplate, int leggings, int boots,
                                 int enchantability, float toughness, float knockbackResistance, String repairTag) {}
