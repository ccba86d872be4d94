/*
 * Image entry with a title, a download link and a thumbnail link, parsed from and written back to
 * JSON. Its local file path is derived from the title inside a fixed folder on external storage.
 */
package model;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Wallpaper {
    public String link;
    public String thumb;
    public String title;
    public boolean selected = false;
    public Wallpaper(String title1, String link1, String thumb1){
        title=title1;link=link1;thumb=thumb1;
    }


    /**
     * "title" and "link" are required, otherwise the result is null; "thumb" defaults to an empty
     * string.
     */
    public static Wallpaper fromJson (JSONObject o){
        try {
            String title = o.getString("title");
            String link = o.getString("link");
            String thumb = "";
            if(o.has("thumb"))
            thumb = o.getString("thumb");
            return new Wallpaper(title,link,thumb);
        } catch (Exception e) {
            Log.e("tag1","error while parsing wallpaper : "+e.getMessage());
            e.printStackTrace();
            return null;
        }

    }


    public static String wallpaperDir(){
        String dir =   Environment.getExternalStorageDirectory().getPath()+"/"+"Kitten Album"+"/";
        return dir;
    }
    public String getFilePath () {

        // A title "cats/tabby" keeps only "tabby" through fileName, giving a file named tabby.jpg
        // in the album folder; a null title gives "null.jpg" through string concatenation.
        String dir =   Environment.getExternalStorageDirectory().getPath()+"/"+"Kitten Album"+"/"+fileName(title)+".jpg";

        return dir;
    }
    public String getCropPath () {

        String dir =   Environment.getExternalStorageDirectory().getPath()+"/"+"Kitten Album"+"/"+fileName(title)+"_croped.jpg";

        return dir;
    }

    /**
     * Drops any directory parts of the name, so the file always sits directly in the album folder.
     */
    private static String fileName(String name) {
        return name == null ? null : new File(name).getName();
    }
    /**
     * Returns an empty string if building the JSON fails.
     */
    public String toJsonString () {
        try{
        JSONObject o = new JSONObject();

            o.put("title",title);
            o.put("link",link);
            o.put("thumb",thumb);
            return o.toString();
        } catch (Exception e){
            Log.e("tag1","exception while getJSONasString "+e.getMessage());
        e.printStackTrace();
        return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Wallpaper){
            Wallpaper wallpaper = (Wallpaper)obj;
            if(wallpaper.link==link||wallpaper.link.equals(link)||wallpaper.getFilePath()==getFilePath()
                    ||wallpaper.getFilePath().equals(getFilePath()))return true;
            return false;
        }
        return false;
    }

    /**
     * Skips entries that fromJson rejects; returns null only when reading the array fails.
     */
    static public List<Wallpaper> fromJsonArray(JSONArray o){
        try {
            List<Wallpaper> wallpapers = new ArrayList<>();
            for(int i=0;i<o.length();i++){
                Wallpaper wallpaper= fromJson(o.getJSONObject(i));
                if (wallpaper!=null){
                    wallpapers.add(wallpaper);
                }
            }
            return wallpapers;}
        catch(Exception e){
            Log.e("tag1","error while parsing bulk wallpaper : "+e.getMessage());
            e.printStackTrace();
            return null;}
    }
}
