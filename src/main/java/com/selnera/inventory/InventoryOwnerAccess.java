/*
 * Gives each kind of inventory owner (block entity, entity, or a location that has a carrier) one
 * way to report its server level, server, liveness and position, and to publish changes. `of`
 * picks the constant from the owner's runtime class and caches the choice per class. LOCATION
 * looks up its carrier and dispatches again through `of`, so a location acts as the block entity
 * or entity that carries it. `server` uses `level` by default, so an owner without a ServerLevel
 * has no server unless a constant overrides `server`.
 */
package com.selnera.inventory;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

// Resolves level, liveness and position for the owner of an inventory. Locations delegate to their carrier.
public enum InventoryOwnerAccess {
	BLOCK {
		public ServerLevel level(Object owner) {
			// Returns null when the block entity has no level or its level is not a ServerLevel;
			// the default `server` then returns null as well.
			return ((BlockEntity) owner).getLevel() instanceof ServerLevel level ? level : null;
		}

		public boolean live(Object owner) {
			// A block entity counts as live only while it has registered inventory sources.
			return InventoryChanges.sources((BlockEntity) owner) != null;
		}

		public double x(Object owner) {
			// Adding 0.5 gives the centre of the block: a block at x = 10 reports 10.5. The same
			// applies to y and z.
			return ((BlockEntity) owner).getBlockPos().getX() + 0.5D;
		}

		public double y(Object owner) {
			return ((BlockEntity) owner).getBlockPos().getY() + 0.5D;
		}

		public double z(Object owner) {
			return ((BlockEntity) owner).getBlockPos().getZ() + 0.5D;
		}

		// Marks the block entity dirty, then sends a block update with the same old and new state
		// and flags 3. The cast needs the block entity to be in a ServerLevel.
		public void publish(Object owner) {
			BlockEntity block = (BlockEntity) owner;
			block.setChanged();
			((ServerLevel) block.getLevel()).sendBlockUpdated(block.getBlockPos(), block.getBlockState(), block.getBlockState(), 3);
		}
	},
	ENTITY {
		public ServerLevel level(Object owner) {
			return ((Entity) owner).level() instanceof ServerLevel level ? level : null;
		}

		public boolean live(Object owner) {
			// An entity is live only in a server level whose hbm$unstableFuses reports it as
			// resident; with a null level the result is false without that check.
			ServerLevel level = level(owner);
			return level != null && level.getServer().hbm$unstableFuses().resident((Entity) owner);
		}

		public double x(Object owner) {
			return ((Entity) owner).getX();
		}

		public double y(Object owner) {
			return ((Entity) owner).getY();
		}

		public double z(Object owner) {
			return ((Entity) owner).getZ();
		}
	},
	LOCATION {
		public Object carrier(Object owner) {
			// The carrier may be null. `level` and `live` handle that case, but x, y and z pass
			// the carrier to `of`, which needs a non-null object.
			return ((InventoryLocation) owner).inventoryCarrier();
		}

		public ServerLevel level(Object owner) {
			Object carrier = carrier(owner);
			return carrier == null ? null : of(carrier).level(carrier);
		}

		public MinecraftServer server(Object owner) {
			// An ItemInteriorBackend supplies its own server field, so it has a server even when
			// its carrier gives no level.
			return owner instanceof ItemInteriorBackend backend ? backend.server : super.server(owner);
		}

		public boolean live(Object owner) {
			Object carrier = carrier(owner);
			return carrier != null && of(carrier).live(carrier);
		}

		public double x(Object owner) {
			Object carrier = carrier(owner);
			return of(carrier).x(carrier);
		}

		public double y(Object owner) {
			Object carrier = carrier(owner);
			return of(carrier).y(carrier);
		}

		public double z(Object owner) {
			Object carrier = carrier(owner);
			return of(carrier).z(carrier);
		}
	};

	/**
	 * ClassValue computes the choice once per class. InventoryLocation is tested first, so a block
	 * entity or entity that is also an InventoryLocation is treated as a location and delegates to
	 * its carrier. Any other class throws IllegalArgumentException.
	 */
	private static final ClassValue<InventoryOwnerAccess> ACCESS = new ClassValue<>() {
		protected InventoryOwnerAccess computeValue(Class<?> type) {
			if (InventoryLocation.class.isAssignableFrom(type)) {
				return LOCATION;
			}
			if (BlockEntity.class.isAssignableFrom(type)) {
				return BLOCK;
			}
			if (Entity.class.isAssignableFrom(type)) {
				return ENTITY;
			}
			throw new IllegalArgumentException(type.getName());
		}
	};

	/**
	 * The owner must be non-null because the lookup calls getClass on it.
	 */
	public static InventoryOwnerAccess of(Object owner) {
		return ACCESS.get(owner.getClass());
	}

	/**
	 * By default an owner is its own carrier; only LOCATION resolves a different object.
	 */
	public Object carrier(Object owner) {
		return owner;
	}

	public abstract ServerLevel level(Object owner);
	/**
	 * Does nothing by default; of the three constants only BLOCK overrides it.
	 */
	public void publish(Object owner) {
	}
	public MinecraftServer server(Object owner) {
		ServerLevel level = level(owner);
		return level == null ? null : level.getServer();
	}
	public abstract boolean live(Object owner);
	public abstract double x(Object owner);
	public abstract double y(Object owner);
	public abstract double z(Object owner);
}
