/*
 * Plain holder of a city name and its sort key. The no-argument constructor leaves both null until
 * the setters run.
 */
package cn.com.valmebex.mobapp.view;

/**
 * A-Z城市列表中的一项：城市名称和它的拼音首字母（热门城市为"#"）
 */
public class SortModel {
    private String name;
    /**
     * Read by PinyinComparator and by SortAdapter, whose first character groups rows.
     */
    private String sortLetters;

    public SortModel() {
    }

    public SortModel(String name, String sortLetters) {
        this.name = name;
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
