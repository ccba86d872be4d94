package model;

/**
 * Pairs an icon resource id with a label.
 */
public class ResourceEntry {
    public int iconRes;
    public String label;
    public ResourceEntry (int ic,String label){
        this.iconRes=ic;
        this.label = label;

    }
}
