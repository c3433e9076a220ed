package com.selnera.items.weapon.grenade;

import dev.golem.core.world.CompatItem;

import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A grenade filling, the part that decides what the grenade does when it goes off.
 */
public class ItemGrenadeFilling extends CompatItem {

	/** The built-in fillings. */
	public enum EnumGrenadeFilling implements GrenadeFillingDefinition {
		/** High explosive: a plain blast. */
		HE(ItemGrenadeShell.EnumGrenadeShell.values()) {
			@Override
			public void detonate(Level level, double x, double y, double z, Entity source) {
				level.explode(source, x, y, z, 3F, Level.ExplosionInteraction.TNT);
			}
		},
		/** Incendiary: a small blast that sets the area alight. */
		INC(ItemGrenadeShell.EnumGrenadeShell.FRAG, ItemGrenadeShell.EnumGrenadeShell.STICK, ItemGrenadeShell.EnumGrenadeShell.TECH) {
			@Override
			public void detonate(Level level, double x, double y, double z, Entity source) {
				level.explode(source, x, y, z, 2F, true, Level.ExplosionInteraction.TNT);
			}
		},
		/** Chlorine: no blast, it poisons what breathes nearby. */
		CHLORINE(ItemGrenadeShell.EnumGrenadeShell.FRAG, ItemGrenadeShell.EnumGrenadeShell.TECH) {
			@Override
			public void detonate(Level level, double x, double y, double z, Entity source) {
				for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(x - 5, y - 5, z - 5, x + 5, y + 5, z + 5))) {
					entity.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 2));
				}
			}
		};

		private final Identifier id = Identifier.fromNamespaceAndPath("hbm", name().toLowerCase(Locale.ROOT));
		/** The shells this filling may be packed into. */
		public final Set<ItemGrenadeShell.EnumGrenadeShell> compatibleShells;

		EnumGrenadeFilling(ItemGrenadeShell.EnumGrenadeShell... shells) {
			this.compatibleShells = Set.of(shells);
		}

		@Override
		public Identifier id() {
			return id;
		}
	}

	public final EnumGrenadeFilling type;

	public ItemGrenadeFilling(Item.Properties properties, EnumGrenadeFilling type) {
		super(properties);
		this.type = type;
	}
}
