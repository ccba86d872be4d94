package model;

/**
 * Pairs a timer period in minutes with its label.
 */
public class ResourceEntry {
    public int minutes;
    public String label;
    public ResourceEntry (int minutes,String label){
        this.minutes=minutes;
        this.label = label;

    }
}
