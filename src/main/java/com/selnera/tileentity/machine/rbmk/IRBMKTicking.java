package com.selnera.tileentity.machine.rbmk;

/** RBMK parts tick through these two calls, once on each side; most need nothing on the client. */
public interface IRBMKTicking {

	default void tickClient() {}

	void tickServer();
}
