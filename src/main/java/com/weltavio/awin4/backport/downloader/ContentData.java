/*
 * JSON-backed description of downloadable entries: a version, an entry count, a placeholder map
 * and the entry array. fromData parses text with libGDX Json, and resolve replaces each $key in a
 * string with its mapped value.
 */
package com.weltavio.awin4.backport.downloader;

import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

public class ContentData {

    public int version;
    public int size;
    public Map<String, String> keys;
    public ContentEntry[] links;

    public ContentData(int size)
    {
        this();

        this.size = size;
        links = new ContentEntry[size];
    }

    public ContentData()
    {
        clear();
    }

    public void clear()
    {
        version = -1;
        size = -1;
        keys = new HashMap<String, String>();
        links = null;
    }

    public static ContentData fromData(String data)
    {

        Json json = new Json();
        ContentData contentData = json.fromJson(ContentData.class, data);

        return contentData;
    }

    public String resolve(String s)
    {
        for(String key: keys.keySet())
        {
            // Keys go into a regex and values into a replacement string, applied in HashMap order;
            // with keys {root: abc}, "$root/x.png" becomes "abc/x.png".
            s = s.replaceAll("\\$" + key, keys.get(key));
        }
        return s;
    }

    public void print()
    {
        System.out.println("ContentData:");
        System.out.println("  v=" + version + " size=" + size);
        for(String s : keys.keySet()) System.out.println("  " + s +" => " + keys.get(s));
        for(ContentEntry e : links) System.out.println("  " + e);
    }
}
