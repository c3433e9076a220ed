// Stand-in for Fabric: net.fabricmc.fabric.api.entity.FakePlayer, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.entity;

public class FakePlayer {}
