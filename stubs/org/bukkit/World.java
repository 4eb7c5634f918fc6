package org.bukkit;

/**
 * Stand-in for a Minecraft world: it has a name, and an explosion only prints where it happened.
 */
public class World
  {
   private final String name;
   
   public World(final String name)
    {
     this.name = name;
    }
   
   public String getName()
    {
     return name;
    }
   
   public boolean createExplosion(final double x, final double y, final double z, final float power, final boolean setFire, final boolean breakBlocks)
    {
     System.out.println("Explosion of power " + power + " at " + x + ", " + y + ", " + z + " in " + name);
     return true;
    }
  }
