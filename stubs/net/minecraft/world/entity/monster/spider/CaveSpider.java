// Stand-in for Minecraft: net.minecraft.world.entity.monster.spider.CaveSpider, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster.spider;

public class CaveSpider {}
