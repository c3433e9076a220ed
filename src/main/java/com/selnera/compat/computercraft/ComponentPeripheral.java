package com.selnera.compat.computercraft;

import com.selnera.api.computer.ComputerComponents;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * One {@link ComputerComponents.Component} bridged to a Lua peripheral. The method
 * list is fixed; each call resolves its component method by name on the main thread
 * against the machine, so no snapshot is captured.
 */
final class ComponentPeripheral extends SnapshotPeripheral<BlockEntity> implements IDynamicPeripheral {

	private final ComputerComponents.Component<?> component;
	private final String[] names;

	ComponentPeripheral(ComputerComponents.Component<?> component, BlockEntity machine) {
		super(machine, component.name(), 0, 0);
		this.component = component;
		// Method indices Lua passes to callMethod are positions in this array, so its order is
		// fixed once here and must not change while the peripheral lives.
		this.names = component.methods().keySet().toArray(new String[0]);
	}

	@Override
	protected void capture(BlockEntity machine) {
		// Nothing to capture: each method reads the machine on the main thread.
	}

	@Override
	public String[] getMethodNames() {
		// A copy is returned so a caller editing the array cannot change which name an index
		// resolves to.
		return names.clone();
	}

	@Override
	public MethodResult callMethod(IComputerAccess computer, ILuaContext context, int method, IArguments arguments)
			throws LuaException {
		// Indices outside the array become a Lua error instead of an
		// ArrayIndexOutOfBoundsException.
		if (method < 0 || method >= names.length) throw new LuaException("No such method");
		String name = names[method];
		// Arguments are read before the main-thread hop; only the machine access runs on the main
		// thread.
		Object[] args = arguments.getAll();
		return context.executeMainThreadTask(() -> {
			try {
				return component.call(machine(), name, args);
			} catch (IllegalArgumentException e) {
				throw new LuaException(e.getMessage());
			}
		});
	}
}
