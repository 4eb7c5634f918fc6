package com.velreto.warp.utils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML settings file: every public field of a subclass is one setting, its key the field's name.
 */
public class Config
  {
   protected File CONFIG_FILE;
   protected String CONFIG_HEADER;
   
   /**
    * Takes the values the file holds, then writes it back with every setting.
    */
   public void init() throws Exception
    {
     if(CONFIG_FILE.exists())
      {
       // An empty file loads as null, hence the check below.
       Map<String, Object> values = new Yaml().load(new String(Files.readAllBytes(CONFIG_FILE.toPath()), "UTF-8"));
       for(Field field : getClass().getFields())
        if(values != null && values.containsKey(field.getName()))
         field.set(this, field.getType() == HashMap.class ? new HashMap<Object, Object>((Map<?, ?>) values.get(field.getName())) : values.get(field.getName()));
      }
     // Always saved, so a missing file is created and keys it lacked get their defaults.
     save();
    }
   
   public void save() throws Exception
    {
     Map<String, Object> values = new LinkedHashMap<String, Object>();
     for(Field field : getClass().getFields())
      values.put(field.getName(), field.get(this));
     DumperOptions options = new DumperOptions();
     options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
     CONFIG_FILE.getParentFile().mkdirs();
     Files.write(CONFIG_FILE.toPath(), ("# " + CONFIG_HEADER.replace("\n", "\n# ") + "\n" + new Yaml(options).dump(values)).getBytes("UTF-8"));
    }
  }
