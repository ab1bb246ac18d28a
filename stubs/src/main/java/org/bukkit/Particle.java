// Stand-in for Bukkit's Particle.
package org.bukkit;

public enum Particle {
	SMOKE_NORMAL, SMOKE_LARGE, CLOUD
}
