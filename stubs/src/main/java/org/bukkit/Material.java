// Stand-in for Bukkit's Material: the ones used here.
package org.bukkit;

/**
 * Three values only; Bukkit has hundreds.
 */
public enum Material {
    AIR, BEDROCK, DRAGON_EGG
}
