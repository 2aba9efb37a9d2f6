/*
 * Holds a tag, its value type, its name and its description, all fixed at construction and only
 * read afterwards.
 */
package com.dorterio.E355.aesdkE355.commonutils;

public class barTagImpl {

    private String tag;
    private String type;
    private String tagName;
    private String tag_description;

    /**
     * Package-private, so only classes in this package can create instances; with no setters, the
     * values passed here are final for the object.
     */
    barTagImpl(String tag, String type, String tagName, String tag_description)
    {
        this.tag = tag;
        this.type = type;
        this.tagName = tagName;
        this.tag_description = tag_description;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTag_description() {
        return tag_description;
    }
}
