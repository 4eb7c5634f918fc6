package org.bukkit;

/**
 * Stand-in for the Bukkit API's chat colours: as text, each is its colour code.
 */
public enum ChatColor
  {
   GREEN('a'), RED('c'), GOLD('6');
   
   private final char code;
   
   ChatColor(final char code)
    {
     this.code = code;
    }
   
   @Override
   public String toString()
    {
     return "\u00a7" + code;
    }
  }
