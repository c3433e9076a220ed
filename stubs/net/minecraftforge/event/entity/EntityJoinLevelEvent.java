// Stand-in for Forge: net.minecraftforge.event.entity.EntityJoinLevelEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {}
