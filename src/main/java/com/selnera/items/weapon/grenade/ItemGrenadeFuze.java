package com.selnera.items.weapon.grenade;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.item.Item;

/**
 * A grenade fuze, the part that decides when the grenade goes off: after some seconds, or on
 * impact.
 */
public class ItemGrenadeFuze extends CompatItem {

	/** The fuzes and their delay in ticks; the impact fuze has none. */
	public enum EnumGrenadeFuze {
		S3(60), S5(100), S7(140), IMPACT(-1);

		public final int fuseTicks;

		EnumGrenadeFuze(int fuseTicks) {
			this.fuseTicks = fuseTicks;
		}

		public boolean isImpact() {
			return fuseTicks < 0;
		}
	}

	public final EnumGrenadeFuze type;

	public ItemGrenadeFuze(Item.Properties properties, EnumGrenadeFuze type) {
		super(properties);
		this.type = type;
	}
}
