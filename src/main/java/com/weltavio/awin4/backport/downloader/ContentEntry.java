/*
 * One downloadable entry: package name, image URL, web URL and marketplace URL (play), each
 * possibly holding $key placeholders that ContentData.resolve expands.
 */
package com.weltavio.awin4.backport.downloader;

public class ContentEntry {
    String img,play,web,pkg;

    public ContentEntry()
    {
        img = null;
        play = null;
        web = null;
    }

    public ContentEntry(String pkg, String image, String web, String market)
    {
        this.pkg = pkg;
        img = image;
        this.web = web;
        play = market;
    }

    @Override
    public String toString()
    {
        return pkg + ":" + img +" " + play +" " + web;
    }
}
