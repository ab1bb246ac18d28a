// Stand-in for Bukkit's Material: the blocks and items that the stand-in world uses.
package org.bukkit;

public enum Material {
	AIR, STONE, GLASS, WOODEN_HOE, STONE_HOE, IRON_HOE, GOLDEN_HOE, DIAMOND_HOE
}
