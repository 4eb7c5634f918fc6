/*
 * Holds the file-based warp store in warps.yml; the plugin copies Warps into memory at enable and
 * assigns its map back here before save() when MySQL is off.
 */
package com.velreto.warp;

import com.velreto.warp.utils.Config;

import java.io.File;
import java.util.HashMap;

import org.bukkit.plugin.Plugin;

public class WarpsFile extends Config
  {
   public WarpsFile(final Plugin plugin)
	  {
	   CONFIG_FILE = new File(plugin.getDataFolder(), "warps.yml");
       CONFIG_HEADER = "##################################################### #";
       CONFIG_HEADER += "\n               mWarp Configuration                    #";
       CONFIG_HEADER += "\n    See http://dev.bukkit.org/bukkit-plugins/mWarp    #";
       CONFIG_HEADER += "\n              for more informations.                  #";
       CONFIG_HEADER += "\n##################################################### #";
	  }
   
   /**
    * Warp name to the location string written by setwarp.
    */
   public HashMap<String, String> Warps = new HashMap<String, String>();
   /**
    * Sync interval in seconds, read only when MySQL is off.
    */
   public int ReloadDelay = 300;		
  }
