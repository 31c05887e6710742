// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
