/*
 * Base of the parsed category tree, holding a title and an icon drawable name, with static parsers
 * that pick the subclass from each JSON object's "content_type".
 */
package model;

import android.util.Log;

import com.welneza.cute.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseCategory {
    public String title;
    public String icon;
    public BaseCategory(String label,String icon){
    title=label;
        this.icon=icon;
    }
    /**
     * Looks the icon name up as a drawable in the app's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getIconResId(){
        Log.e("tag1","getIcon returned "+icon);
        return App.instance.getResources().getIdentifier
                (icon, "drawable", App.instance.getPackageName());
    }

    /**
     * A "categories" type builds a CategoryGroup and any other type a ContentCategory; a missing
     * "content_type" throws and yields null.
     */
    public static BaseCategory parse(JSONObject o){
    try{String type=o.getString("content_type");
    if(type.equals("categories")||type=="categories")
    return CategoryGroup.fromJson(o)
    ;else return ContentCategory.fromJson(o);}
    catch ( Exception e){
        Log.e("tag1","error while parsing1 category : "+e.getMessage());
        e.printStackTrace();
        return null;
    }
    }
    /**
     * Entries that fail to parse are skipped, so the list may be shorter than the array; null
     * comes back only when reading the array itself fails.
     */
    public static List<BaseCategory> parseList(JSONArray o){
        try {
            List<BaseCategory> categories = new ArrayList<>();
            for(int i=0;i<o.length();i++){
                BaseCategory cat= parse(o.getJSONObject(i));
                if (cat!=null){
                    categories.add(cat);
                }
            }
            return categories;}
        catch(Exception e){
            Log.e("tag1","error while parsing base cat bulk "+e.getMessage());
            e.printStackTrace();
            return null;}
    }
}
