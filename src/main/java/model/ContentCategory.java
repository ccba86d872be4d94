/*
 * Leaf category built from one JSON object, holding a thumbnail plus one of three things: an
 * inline list of wallpapers, a link to further JSON, or an ad link.
 */
package model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentCategory extends BaseCategory {
    public String link;
    public List<Wallpaper> wallpapers;
    public boolean isAd=false;
    public String thumbnail;
    public ContentCategory(String label, String icon, String link_content, List<Wallpaper> wallpapers1,
                           String thumb){
     super(label,icon);

     link=link_content;
     thumbnail=thumb;
     wallpapers=wallpapers1;
    }
         /**
          * Only "title" is required; a missing icon defaults to "tab_gallery", and thumbnail and
          * link default to empty strings. The checks run in the order "content", "json_link",
          * "ads_link", so an object with several keys uses the first. For example, an object with
          * both "content" and "ads_link" gives wallpapers and isAd false.
          */
         static public ContentCategory fromJson(JSONObject o){
        try {
            String title = o.getString("title");
            String icon="tab_gallery";
            if(o.has("icon")){
                icon = o.getString("icon");}
         List<Wallpaper> subs = new ArrayList<>();
         String thumb="";
         if(o.has("thumbnail")){
             thumb=o.getString("thumbnail");
         }
         String link="";
         boolean isAd=false;
         if(o.has("content")){
            JSONArray subsJs= o.getJSONArray("content");
            subs=Wallpaper.fromJsonArray(subsJs);
        }
        else if (o.has("json_link")){
            link = o.getString("json_link");

        }
        else if (o.has("ads_link")){
            isAd=true;
            link = o.getString("ads_link");

        }
        ContentCategory c = new ContentCategory(title,icon,link,subs,thumb);
             // isAd is set after construction because the constructor takes no such argument.
             c.isAd=isAd;
        return c;}
            catch (Exception e){
                Log.e("tag1","error while parsein Ucategory "+e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        /**
         * Returns null for text that is not a JSON object, as well as for objects that fromJson
         * rejects.
         */
        static public ContentCategory fromString (String s){
        try{
            JSONObject o = new JSONObject(s);
            return fromJson(o);
        }catch (Exception e){
            Log.e("tag1","error while parseText Ucategory "+e.getMessage());
            e.printStackTrace();
            return null;
        }
        }

    /**
     * Bad entries are skipped; null comes back only when reading the array fails.
     */
    static public List<ContentCategory> fromJsonArray(JSONArray o){
        try {
            List<ContentCategory> categories = new ArrayList<>();
            for(int i=0;i<o.length();i++){
               ContentCategory cat= fromJson(o.getJSONObject(i));
               if (cat!=null){
                   categories.add(cat);
               }
            }
            return categories;}
        catch(Exception e){
            Log.e("tag1","error while parsein bulk Ucategory "+e.getMessage());
            e.printStackTrace();
            return null;}
    }

}
