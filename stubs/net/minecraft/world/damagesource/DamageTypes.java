// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageTypes, which no registry serves. Only what the mod calls.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Minecraft declares many more damage type keys, such as freeze and sonic_boom; this stub declares
 * these 23 only, so the fallback registry in DamageSources holds only these.
 */
public final class DamageTypes {
    /** The game's own damage types, which its built-in data registers. */
    static final List<ResourceKey<DamageType>> VANILLA = new ArrayList<>();
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire");
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire");
    public static final ResourceKey<DamageType> LAVA = register("lava");
    public static final ResourceKey<DamageType> IN_WALL = register("in_wall");
    public static final ResourceKey<DamageType> CRAMMING = register("cramming");
    public static final ResourceKey<DamageType> DROWN = register("drown");
    public static final ResourceKey<DamageType> STARVE = register("starve");
    public static final ResourceKey<DamageType> CACTUS = register("cactus");
    public static final ResourceKey<DamageType> FALL = register("fall");
    public static final ResourceKey<DamageType> FALLING_BLOCK = register("falling_block");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world");
    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> MAGIC = register("magic");
    public static final ResourceKey<DamageType> WITHER = register("wither");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack");
    public static final ResourceKey<DamageType> ARROW = register("arrow");
    public static final ResourceKey<DamageType> THROWN = register("thrown");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion");
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill");

    private DamageTypes() {}

    private static ResourceKey<DamageType> register(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        VANILLA.add(key);
        return key;
    }
}
