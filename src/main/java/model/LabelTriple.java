/*
 * Plain holder of three public strings, all set by the single constructor.
 */
package model;

public class LabelTriple {
    public String name;
    public String value;
    public String extra;
    public LabelTriple (String title,String val,String opt){
        name=title;
        value=val;
        extra=opt;
    }
}
