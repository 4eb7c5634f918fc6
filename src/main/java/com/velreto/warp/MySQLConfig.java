/*
 * Holds the database settings kept in mysql.yml in the plugin's data folder; the plugin calls
 * init() once at enable and reads MySQL_Use to choose between database and file storage.
 */
package com.velreto.warp;

import com.velreto.warp.utils.Config;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class MySQLConfig extends Config
  {
   public MySQLConfig(final Plugin plugin)
	  {
	   CONFIG_FILE = new File(plugin.getDataFolder(), "mysql.yml");
       CONFIG_HEADER = "##################################################### #";
       CONFIG_HEADER += "\n               mWarp Configuration                    #";
       CONFIG_HEADER += "\n    See http://dev.bukkit.org/bukkit-plugins/mWarp    #";
       CONFIG_HEADER += "\n              for more informations.                  #";
       CONFIG_HEADER += "\n##################################################### #";
	  }
   
   /**
    * Seconds between syncs in MySQL mode, multiplied by 20 for server ticks; zero or less
    * schedules no sync.
    */
   public int ReloadDelay = 300;
   public boolean MySQL_Use = false;	
   public String MySQL_Host = "localhost";
   public Integer MySQL_Port = 3306;
   public String MySQL_DataBase = "database";
   public String MySQL_User = "YOUR_USER";
   public String MySQL_Password = "YOUR_PASSWORD";
  }
