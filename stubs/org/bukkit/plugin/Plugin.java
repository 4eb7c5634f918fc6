package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

/**
 * Stand-in for the Bukkit API's Plugin.
 */
public interface Plugin
  {
   File getDataFolder();
   
   Server getServer();
  }
