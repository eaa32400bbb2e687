package com.no.poly.artbook.relax.draw.color.view;

/**
 * One saved work: a row of DRAW_WORK_PROPERTY. clickJson is the JSON list of filled pieces,
 * path the picture's data file.
 */
public class DrawWorkProperty {
    public Long id;
    public String clickJson;
    public String path;
    public String saveFileName;

    public DrawWorkProperty(Long id, String clickJson, String path, String saveFileName) {
        this.id = id;
        this.clickJson = clickJson;
        this.path = path;
        this.saveFileName = saveFileName;
    }

    public DrawWorkProperty(String clickJson, String path, String saveFileName) {
        this(null, clickJson, path, saveFileName);
    }
}
