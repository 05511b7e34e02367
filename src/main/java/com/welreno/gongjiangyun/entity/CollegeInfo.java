/*
 * Describes one college record with an int id, a name, and two coded fields each paired with a
 * display-name field. All accessors pass values straight through.
 */
package com.welreno.gongjiangyun.entity;

public class CollegeInfo {

    /**
     * eduLevel and eduSystem are stored separately from eduLevelName and eduSystemName, so
     * changing a code does not change its name. Callers must set each pair together.
     */
    private String eduLevel;
    private String name;
    private String eduSystem;
    private int id;
    private String eduSystemName;
    private String eduLevelName;

    public String getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEduSystem() {
        return eduSystem;
    }

    public void setEduSystem(String eduSystem) {
        this.eduSystem = eduSystem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEduSystemName() {
        return eduSystemName;
    }

    public void setEduSystemName(String eduSystemName) {
        this.eduSystemName = eduSystemName;
    }

    public String getEduLevelName() {
        return eduLevelName;
    }

    public void setEduLevelName(String eduLevelName) {
        this.eduLevelName = eduLevelName;
    }
}
