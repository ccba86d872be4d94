/*
 * Category that holds a list of ContentCategory children parsed from its "content" array.
 */
package model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryGroup extends BaseCategory {

    public List<ContentCategory> subcategories;
    public CategoryGroup(String label, String ic_id, List<ContentCategory> categories){
        super(label,ic_id);
        subcategories=categories;
    }
    /**
     * Needs "title" and "icon", otherwise returns null; without "content" the subcategories stay
     * an empty list, and a null from fromJsonArray is kept as null.
     */
    public static CategoryGroup fromJson(JSONObject o){
        try {
        String title = o.getString("title");
        String icon = o.getString("icon");
        List<ContentCategory> subs = new ArrayList<>();
        if(o.has("content")){
            JSONArray subsJs= o.getJSONArray("content");
            subs=ContentCategory.fromJsonArray(subsJs);
        }
        else if (o.has("json_link")){
            o.getString("json_link");
        }
        return new CategoryGroup(title,icon,subs);}
        catch (Exception e){
            Log.e("tag1","error while parsein Ucategory "+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
