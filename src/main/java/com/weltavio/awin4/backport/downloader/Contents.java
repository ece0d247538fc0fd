/*
 * Wraps parsed ContentData with cache bookkeeping: last access time, the program version it was
 * last used with, a count of loaded pixmaps and a map from package name to index. It is built from
 * raw JSON bytes or restored from a local JSON file, and save writes it back. Its accessors
 * resolve entry URLs through the placeholder map. updateAccess stamps the time and version that
 * timeSinceAccess and programVersionMatch later compare against.
 */
package com.weltavio.awin4.backport.downloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

public class Contents {
    ContentData data;
    long accessTime; // time of the last access
    int pixmapCounter;

    String programVersion;
    String externalVersion;

    Map<String, Integer> sbcPackages;


    public Contents()
    {
        clear();
    }

    public Contents(String externalVersion)
    {
        clear();
        this.externalVersion = externalVersion;
    }

    public void clear()
    {
        data = new ContentData();
        accessTime = 0;
        programVersion = null;
        pixmapCounter = 0;
        sbcPackages = null;
    }

    // valid index means either index file has been loaded or generated (successfully)
    public boolean indexValid()
    {
        // After clear both are -1, so a fresh object reports false until data with a positive size
        // and version is set.
        return data.size > 0 && data.version > 0;
    }

    // valid pixmaps means all pixmap files have been loaded
    public boolean pixmapValid()
    {
        // A fresh object has counter 0 and size -1, so this is false before any data is loaded.
        return pixmapCounter == data.size;
    }

    public long timeSinceAccess()
    {
        // While accessTime is still 0 this is the time since the epoch, so an object that was
        // never accessed looks very old.
        long t = System.currentTimeMillis() - accessTime;
        return t;
    }

    public void updateAccess()
    {
        accessTime = System.currentTimeMillis();
        programVersion = externalVersion;
    }

    public boolean programVersionMatch()
    {
        // True only when updateAccess has run since externalVersion was set, or when the restored
        // programVersion equals it.
        return externalVersion != null && externalVersion.equals(programVersion);
    }

    public Contents(String externalVersion, byte[] data)
    {
        this(externalVersion);
        fromData(data);

    }

    public String targetURL(int idx, boolean useMarketplace)
    {
        String s = null;
        if (idx >= 0 && idx < data.size) {
            ContentEntry e = data.links[idx];

            String url;
            // useMarketplace selects the play URL, otherwise the web URL; an out-of-range index
            // gives null.
            if (useMarketplace) url = e.play; else url = e.web;

            s = data.resolve(url);
        }
        return s;
    }

    public String pixmapURL(int idx)
    {
        String s = null;
        if (idx >= 0 && idx < data.size) {
            ContentEntry e = data.links[idx];
            s = data.resolve(e.img);
        }
        return s;
    }

    public String pixmapFilename(int idx)
    {
        // Expects an in-range index; the name is the last path segment, so "img/icons/a.png" gives
        // "a.png".
        String[] p = pixmapURL(idx).split("/");
        return p[p.length-1];
    }

    public static Contents load(String filename, String externalVersion)
    {
        Contents contents=null;
        FileHandle fh = Gdx.files.local(filename);
        // A missing file yields a fresh object tagged with externalVersion; an existing file is
        // restored field by field from JSON.
        if (!fh.exists())
        {
            Gdx.app.debug(Contents.class.getSimpleName(), "Creating new extra data in load()");
            contents = new Contents(externalVersion);
        }
        else
        {
            String text = fh.readString();
            Gdx.app.debug(Contents.class.getSimpleName(), "Loaded extra data " + fh.name());

            Json json = new Json();
            contents = json.fromJson(Contents.class, text);
        }

        return contents;
    }

    public void save(String filename)
    {
        Json json = new Json();
        String text = json.prettyPrint(this);
        FileHandle fh = Gdx.files.local(filename);
        fh.writeString(text, false);
        Gdx.app.debug(getClass().getSimpleName(), "Wrote file " + fh.name() + " sucess=" + fh.exists() + " @ " + System.currentTimeMillis());
    }

    public int size()
    {
        return data.size;
    }

    private void fromData(byte[] data)
    {
        String text = new String(data);
        this.data = ContentData.fromData(text);

        // map resolved package names to their link index
        generatePackages();
    }

    private void generatePackages()
    {
        sbcPackages = new HashMap<String, Integer>();
        int cnt = 0;
        for(ContentEntry e : data.links)
        {
            String name = data.resolve(e.pkg);
            // Indexes follow link order; if two entries resolve to the same name, the later index
            // replaces the earlier one.
            sbcPackages.put(name, cnt);
            cnt++;
        }
    }

    public int packageIndex(String name)
    {
        if (sbcPackages != null)
        {
            return (sbcPackages.containsKey(name))? sbcPackages.get(name) : -1;
        }

        return -1;
    }

    public void print()
    {
        System.out.println("Contents:");
        System.out.println("  t=" + accessTime + " v=" + programVersion + " cnt="+ pixmapCounter);
        data.print();
    }
}
