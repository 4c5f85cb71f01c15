/*
 * Orders SortModel items by sortLetters and puts every "#" item before all others; two "#" items
 * compare equal.
 */
package cn.com.valmebex.mobapp.view;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"（热门城市）排在最前面；同一字母的保持原来的顺序
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean hot1 = "#".equals(o1.getSortLetters());
        boolean hot2 = "#".equals(o2.getSortLetters());
        if (hot1 || hot2) {
            return hot1 == hot2 ? 0 : (hot1 ? -1 : 1);
        }
        // Throws if a sortLetters value here is null.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
