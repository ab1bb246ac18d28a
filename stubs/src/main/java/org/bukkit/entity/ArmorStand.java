// Stand-in for Bukkit's ArmorStand; the stand-in world makes none.
package org.bukkit.entity;

public class ArmorStand extends Entity {
}
