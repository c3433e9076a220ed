package com.selnera.api.computer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Registry for the computer components of block entities. Each component
 * exposes named methods that can be called on its block entity.
 */
public final class ComputerComponents {

	private ComputerComponents() {}

	/** A method a component exposes. */
	@FunctionalInterface
	public interface Method<BE extends BlockEntity> {

		@Nullable Object[] call(BE machine, Object[] arguments);
	}

	public record Component<BE extends BlockEntity>(Class<BE> type, String name, Map<String, Method<BE>> methods,
		List<Supplier<? extends Block>> blocks) {

		/**
		 * Copies both collections so later changes to the caller's map or list never reach a
		 * registered component; LinkedHashMap keeps the method order.
		 */
		public Component {
			methods = Collections.unmodifiableMap(new LinkedHashMap<>(methods));
			blocks = List.copyOf(blocks);
		}

		public @Nullable Object[] call(BlockEntity machine, String method, Object... arguments) {
			Method<BE> callback = methods.get(method);
			// An unknown method name is an error, not a null result.
			if (callback == null) {
				throw new IllegalArgumentException("No such method " + method);
			}
			// Throws ClassCastException if the machine is not of the component's type.
			return callback.call(type.cast(machine), arguments);
		}
	}

	/**
	 * Guarded by the class lock; every public accessor is synchronized.
	 */
	private static final List<Component<?>> COMPONENTS = new ArrayList<>();

	/**
	 * Registers a component for a block entity type. Each type may only have one
	 * component.
	 */
	@SafeVarargs
	public static synchronized <BE extends BlockEntity> Component<BE> register(Class<BE> type, String name,
		Map<String, Method<BE>> methods, Supplier<? extends Block>... blocks) {
		// Linear scan by exact class; a subclass may still register its own component.
		for (Component<?> component : COMPONENTS) {
			if (component.type() == type) {
				throw new IllegalStateException(type.getName() + " already has a computer component");
			}
		}
		Component<BE> component = new Component<>(type, name, methods, List.of(blocks));
		COMPONENTS.add(component);
		return component;
	}

	public static synchronized List<Component<?>> all() {
		// Returns a snapshot so callers can iterate without holding the lock.
		return List.copyOf(COMPONENTS);
	}

	/** Resolves the component a block entity exposes. Exact type first. else the
	 * nearest registered superclass. */
	public static synchronized @Nullable Component<?> of(BlockEntity machine) {
		// Walks up from the concrete class and stops before BlockEntity, so the most specific
		// registered type wins.
		for (Class<?> c = machine.getClass(); c != null && c != BlockEntity.class; c = c.getSuperclass()) {
			for (Component<?> component : COMPONENTS) {
				if (component.type() == c) {
					return component;
				}
			}
		}
		return null;
	}

	/** Whether any registered component carries the block. */
	public static synchronized boolean carries(Block block) {
		for (Component<?> component : COMPONENTS) {
			for (Supplier<? extends Block> supplier : component.blocks()) {
				// Suppliers are resolved on each call, so blocks may register after the component
				// does.
				if (supplier.get() == block) {
					return true;
				}
			}
		}
		return false;
	}
}
