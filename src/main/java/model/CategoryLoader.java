/*
 * Loads the category list once and caches it, first from a remote JSON text file and, when that
 * fails, from a bundled asset of the same name. load hands out the cache at once when it is
 * present; otherwise it records the listener and starts the request. readLocalFile and parseJson
 * run their work through TaskRunner and feed each other: a failed download leads to readLocalFile,
 * read text goes to parseJson, and a failed parse goes back to readLocalFile. The pending listener
 * gets onLoaded or onFailed(1) once and is then cleared.
 */
package model;

import android.util.Log;

import com.welneza.cute.App;

import callback.ResultListener;
import callback.TaskCallback;

import util.TaskRunner;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class CategoryLoader {

    // while a server request is running, later callers only replace the listener
    public boolean loading=false;
    /**
     * Cache set by parseJson on success; once it is non-null, load answers from it without any
     * request.
     */
    public List<BaseCategory> categories;
    public ResultListener listener;
    /**
     * A null listener is allowed: with a cache it is simply skipped, otherwise nothing is notified
     * when loading ends.
     */
    public void load(ResultListener listener1){
        if(categories!=null) {
            if(listener1!=null)
            listener1.onLoaded(categories);
            return;
        }
        if(loading) {
            listener=listener1;
            return;
        }
        listener=listener1;
        Log.e("tag1","get data from server");
        loading=true;
        // request builder for the app context
        LoadBuilder<Builders.Any.B> loader = Ion.with(App.instance);
        Builders.Any.B request = loader.load("http://wallpapers.example/wlps_cats_th/main_json_file.txt");
        // Both Ion's own cache and HTTP caching are bypassed, so each load sees the current server
        // file.
        request.noCache().setHeader("Cache-Control","no-cache");
        // body as text, delivered to the callback
        request.asString().setCallback(new FutureCallback() {
                    @Override
                    public void onCompleted(Exception e, Object result) {
                        String s = (String) result;
                        if(e!=null||s==null){
                            Log.e("tag1","cant get data fallback");
                           readLocalFile();
                        }
                        else {
                            Log.e("tag1","data arrived "+s);
                            parseJson(s);
                        }
                        // Reset once the download callback has handed its work off to
                        // readLocalFile or parseJson.
                        loading=false;
                    }
                });
    }
    /**
     * Reads the bundled asset line by line in execute, returning the joined text, or null on an
     * I/O error; onResult reports onFailed(1) for null and otherwise parses the text.
     */
    public void readLocalFile(){
        Log.e("tag1","reading local file");
        new TaskRunner(new TaskCallback() {
            @Override
            public void onResult(Object arg0) {
                if(arg0==null) {
                    Log.e("tag1","fallback null too");
                    if(listener!=null) {
                        listener.onFailed(1);
                        listener=null;
                    }
                }
                else{
                    Log.e("tag1","local gathered start parse");
                    parseJson((String )arg0);
                }
            }

            @Override
            public Object execute(Object arg0) {
                BufferedReader reader = null;
                String s ="";
                try {

                    reader = new BufferedReader(
                            new InputStreamReader(App.instance.getAssets().open("main_json_file.txt")));

                    String mLine;
                    while ((mLine = reader.readLine()) != null) {
                        Log.e("tag2","read line "+mLine);
                        s+=mLine;

                    }
                 return s;

                } catch (IOException e) {
                    return null;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }

            }
        });

    }
    /**
     * Parses the "pages" array of the JSON text into categories and stores them in the cache
     * before returning them. Any exception, including the one from a null list returned by
     * parseList, makes execute return null and triggers the local fallback.
     */
    public final void parseJson(final String s){
        new TaskRunner(new TaskCallback() {
            @Override
            public void onResult(Object arg0) {
                if(arg0==null){
                    Log.e("tag1","null fallback");
                    readLocalFile();
                }
                else {
                    if(listener!=null) {
                    listener.onLoaded((List<BaseCategory>) arg0);
                    listener=null;
                }}
            }

            @Override
            public Object execute(Object arg0) {
                Log.e("tag1","parsing data");
                try {
                    List<BaseCategory> categories = BaseCategory.parseList(new JSONObject(s).getJSONArray("pages"));
                    Log.e("tag1","data parsed size is "+categories.size());
                    CategoryLoader.this.categories=categories;
                    return categories;
                }
                catch (Exception e) {
                    Log.e("tag1","error while parsing UApi response "+e.getMessage());
                    e.printStackTrace();
                    return null;
                }

            }
        });

    }
}
